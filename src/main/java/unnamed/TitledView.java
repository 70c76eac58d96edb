package unnamed;

public interface TitledView {
	/** Keeps what the user changed in the view, such as a new order of its rows. */
	void saveChanges();
}
