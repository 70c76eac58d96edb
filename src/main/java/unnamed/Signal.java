package unnamed;

/**
 * The service part of the config document: its addresses, client ids, the stream keys and the
 * marks read in its answers. An address holds %s where the id, the words or the client id go.
 */
public class Signal {
	/** Stream address of a track: the id goes in %s and a key of keyIds is appended. */
	public String urlParseMp3 = "";
	/** Comma-separated keys, used in turn when one has no requests left. */
	public String keyIds = "";
	/** Text of an answer that says the key has no requests left. */
	public String maxRequestMark = "";
	/** Field of the stream answer that holds the media address. */
	public String mp3FieldMark = "";
	public int cacheType = Constants.CacheType.Downloadable;
	public String clientId = "";
	public String clientIdAdvanced = "";
	/** A set with its tracks: set id, then client id. */
	public String playlistDetailsAPIUrl_v300 = "";
	/** Sets and tracks matching words: words, then client id. */
	public String searchUrl = "";
	/** Sets and tracks of a genre: genre, then client id. */
	public String genreUrl = "";
}
