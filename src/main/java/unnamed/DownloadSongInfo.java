package unnamed;

/** A track queued for caching on the device. */
public class DownloadSongInfo {
	public String id;
	public String title;
	public long queueTime;
	public Constants.CacheStatus cacheStatus;
	public boolean isAbleToDownload;
}
