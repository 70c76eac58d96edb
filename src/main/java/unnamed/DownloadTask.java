/*
 * Runs on its own thread once startDownload is called. It resolves the stream address, copies the
 * response into songtmp while reporting percentages, then renames the file. Every thrown error
 * lands in one catch that reports Failed at zero percent, including the errors raised for
 * unsupported caching, a short body or a failed rename. The finally block removes the entry from
 * AppManager.mDownloadSongList whether the download ended in Done or Failed.
 */
package unnamed;

import com.google.android.gms.ads.internal.Utils;
import com.pribero.MainActivity;
import com.pribero.views.PlaylistSongsView;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Caches one online track: resolves its stream address as the player does, moving to the next
 * key when one has no requests left, and writes mp3_data/&lt;id&gt;/songtmp under APP_FOLDER,
 * renamed to track.mp3 once complete. Progress goes to the open playlist.
 */
public class DownloadTask extends Thread {
	private final DownloadSongInfo _info;

	public DownloadTask(DownloadSongInfo info) {
		_info = info;
	}

	public void startDownload() {
		start();
	}

	@Override
	public void run() {
		try {
			// Entries not marked downloadable fail before any request is made, and so does a null
			// APP_FOLDER when storage is not mounted.
			if (!_info.isAbleToDownload || Constants.APP_FOLDER == null) {
				throw new IllegalStateException("Caching is not supported");
			}
			String mp3Url = resolveStreamUrl();
			File folder = new File(Utils.combinePaths(Constants.APP_FOLDER, "mp3_data", _info.id));
			folder.mkdirs();
			File tmpFile = new File(folder, "songtmp");

			HttpURLConnection connection = (HttpURLConnection) new URL(mp3Url).openConnection();
			// The length is -1 when the server sends none; then no Downloading percentages are
			// reported and the completeness check after the loop is skipped.
			int length = connection.getContentLength();
			InputStream input = connection.getInputStream();
			FileOutputStream output = new FileOutputStream(tmpFile);
			byte[] buffer = new byte[16384];
			int total = 0;
			int n;
			while ((n = input.read(buffer)) > 0) {
				output.write(buffer, 0, n);
				total += n;
				if (length > 0) {
					// Gives the percent of the known length by integer division: 4096 of 16384
					// bytes gives 25.
					report(total * 100 / length, Constants.CacheStatus.Downloading);
				}
			}
			output.close();
			input.close();
			connection.disconnect();

			// A stream that ends early against a known length counts as a failure, so songtmp is
			// never renamed.
			if (length > 0 && total < length) {
				throw new IllegalStateException("Incomplete download");
			}
			if (!tmpFile.renameTo(new File(folder, "track.mp3"))) {
				throw new IllegalStateException("Can not keep the download");
			}
			report(100, Constants.CacheStatus.Done);
		} catch (Throwable ex) {
			ex.printStackTrace();
			report(0, Constants.CacheStatus.Failed);
		} finally {
			AppManager.mDownloadSongList.remove(_info);
		}
	}

	private String resolveStreamUrl() throws Exception {
		Signal signal = AppManager.getSignal();
		// Keys are tried in the order of the comma-separated list. A 429 answer or a body holding
		// maxRequestMark moves on to the next key, while any other failed answer or empty field
		// stops the search at once.
		for (String key : signal.keyIds.split("[,]")) {
			final Object[] answer = new Object[2];
			// Run on this thread: the callback has the answer once run returns.
			new HttpGetFile(new DownloadCallback() {
				public void onDone(Object state, byte[] result, DownloadResult resultType) {
					answer[0] = result;
					answer[1] = resultType;
				}
			}, String.format(signal.urlParseMp3 + key, _info.id)).run();
			if (answer[1] == DownloadCallback.DownloadResult.ManyRequests) {
				continue;
			}
			if (answer[1] != DownloadCallback.DownloadResult.Done) {
				throw new IllegalStateException("The track can not be streamed");
			}
			String body = new String((byte[]) answer[0], "UTF-8");
			if (body.contains(signal.maxRequestMark)) {
				continue;
			}
			Object mp3Url = Utils.getPropValue(new JSONObject(body), signal.mp3FieldMark);
			if (mp3Url == null || Utils.isNullOrEmpty(mp3Url.toString())) {
				throw new IllegalStateException("The track can not be streamed");
			}
			return mp3Url.toString();
		}
		throw new IllegalStateException("No key has requests left");
	}

	/**
	 * The status field is set even when no playlist screen is open, so the entry carries its
	 * latest state either way.
	 */
	private void report(int percentage, Constants.CacheStatus cacheStatus) {
		_info.cacheStatus = cacheStatus;
		MainActivity activity = MainActivity.getInstance();
		PlaylistSongsView playlistDetails = activity == null ? null : activity.mPlaylistDetails;
		if (playlistDetails != null) {
			playlistDetails.updateProgress(_info.id, percentage, cacheStatus);
		}
	}
}
