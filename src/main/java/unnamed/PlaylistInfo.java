package unnamed;

import java.util.ArrayList;

public class PlaylistInfo {
	public String id;
	public String name;
	public Constants.PlaylistType type;
	/** Filled when the playlist is read from the store. */
	public ArrayList<SongInfo> songList = new ArrayList<SongInfo>();
}
