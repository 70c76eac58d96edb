package unnamed;

/** A set (an online playlist) of the service. */
public class SetInfo {
	public String id;
	public String title;
}
