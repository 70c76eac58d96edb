package unnamed;

import java.util.ArrayList;

/**
 * The queue the player runs through and the song it is on.
 */
public class PlayingInfo {
	public SongInfo currentSongInfo;
	public ArrayList<SongInfo> playingSongList = new ArrayList<SongInfo>();

	/** The current song's place in the queue, found by id; -1 when it is not there. */
	public int getIndex() {
		for (int i = 0; currentSongInfo != null && i < playingSongList.size(); i++) {
			if (playingSongList.get(i) == currentSongInfo) {
				return i;
			}
		}
		for (int i = 0; currentSongInfo != null && i < playingSongList.size(); i++) {
			if (playingSongList.get(i).id.equals(currentSongInfo.id)) {
				return i;
			}
		}
		return -1;
	}
}
