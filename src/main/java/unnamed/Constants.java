package unnamed;

/**
 * App-wide constants and the enums shared by the views, the player and the stores.
 */
public class Constants {

	/** The app's folder on external storage; null when storage is not mounted. */
	public static String APP_FOLDER;

	public enum CacheStatus {
		Queue, Downloading, Done, Failed
	}

	public enum LeftTitleType {
		Back, CustomIcon
	}

	public enum ListMode {
		Normal, Player, PlayerList, Playlist_Online, Playlist_Offline, Playlist_Favourite
	}

	public enum PlaylistType {
		Online, Offline
	}

	public enum RepeatMode {
		RepeatAll, RepeatOne, Off
	}

	public enum ShuffleMode {
		On, Off
	}

	public enum SongType {
		Local, Online
	}

	/** Its ordinal is what the "sort_type" setting stores. */
	public enum SortType {
		NameAsc, NameDesc, ModifiedAsc, ModifiedDesc
	}

	public static class CacheType {
		public static final int Normal = 0;
		public static final int Downloadable = 2;
	}
}
