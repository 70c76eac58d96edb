/*
 * A folder whose name heads a row above its tracks.
 */
package unnamed;

import java.util.ArrayList;

public class FolderInfo {
	public String name;
	public String path;
	public int index;
	public ArrayList<SongInfo> tracks;
}
