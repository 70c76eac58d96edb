/*
 * Holds one setting as three strings: key, name and value.
 */
package unnamed;

public class SettingInfo {
	public String key;
	public String name;
	public String value;
}
