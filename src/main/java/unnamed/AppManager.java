/*
 * Holds static state shared across the app: the playing queue, the song chosen for a playlist
 * screen, and the download list. The version and signal values load from the stored config on
 * first read. setConfig replaces both and stores the text for the next start, and fill copies
 * matching JSON properties into public fields by reflection. The class also runs the rate prompt,
 * requeues uncached offline songs and deletes a song's cached folder.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.internal.ConfigSwitches;
import com.google.android.gms.ads.internal.FileUtils;
import com.google.android.gms.ads.internal.Utils;
import com.google.android.gms.ads.internal.js.PlaylistStore;
import com.pribero.MainActivity;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Vector;

/**
 * The app's shared state: the queue, the downloads, and the config document's values, which are
 * kept across starts.
 */
public class AppManager {
	public static PlayingInfo mPlayingInfo;
	public static boolean mRefreshPlayingSongList;
	public static SongInfo selectedSongInfo;
	/**
	 * A Vector synchronizes each single call on it.
	 */
	public static Vector<DownloadSongInfo> mDownloadSongList = new Vector<DownloadSongInfo>();

	private static VersionInfo _versionInfo;
	private static Signal _signal;

	public static synchronized VersionInfo getVersionInfo() {
		if (_versionInfo == null) {
			// loadConfig fills both objects, so whichever getter runs first loads the other one
			// too.
			loadConfig();
		}
		return _versionInfo;
	}

	public static synchronized Signal getSignal() {
		if (_signal == null) {
			loadConfig();
		}
		return _signal;
	}

	private static void loadConfig() {
		// Fresh objects are set before parsing, so a missing or unreadable config leaves default
		// values rather than null.
		_versionInfo = new VersionInfo();
		_signal = new Signal();
		try {
			// Reading preferences needs MainActivity, so it must exist on the first read.
			String config = Utils.getSharedPrefValue("config", "");
			if (!Utils.isNullOrEmpty(config)) {
				setConfig(config);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/** Applies a config document and keeps it for the next start. */
	public static synchronized void setConfig(String config) throws Exception {
		JSONObject json = new JSONObject(config);
		// Both objects are filled before either is published, so a failure partway through leaves
		// the previous values and the stored text unchanged.
		VersionInfo versionInfo = new VersionInfo();
		Signal signal = new Signal();
		fill(versionInfo, json.optJSONObject("version"));
		fill(signal, json.optJSONObject("signal"));
		_versionInfo = versionInfo;
		_signal = signal;
		// The text is stored only after it parsed and filled, so the next start loads a document
		// that has already worked once.
		Utils.setSharedPrefValue("config", config);
	}

	private static void fill(Object target, JSONObject json) throws Exception {
		if (json == null) {
			return;
		}
		// getFields returns public fields, including inherited ones. Only fields with a matching
		// JSON name change, and the rest keep their defaults.
		for (Field field : target.getClass().getFields()) {
			if (!json.has(field.getName())) {
				continue;
			}
			Class<?> type = field.getType();
			if (type == int.class) {
				// The typed getters throw on a value they cannot convert, which fails the whole
				// setConfig.
				field.setInt(target, json.getInt(field.getName()));
			} else if (type == long.class) {
				field.setLong(target, json.getLong(field.getName()));
			} else if (type == boolean.class) {
				field.setBoolean(target, json.getBoolean(field.getName()));
			} else {
				// Any other field type is set from the property's string; a field that cannot hold
				// a String makes set throw.
				field.set(target, json.getString(field.getName()));
			}
		}
	}

	/** Counts the starts of the app. */
	public static void initNumOfPlays() {
		Utils.increaseValue("num_of_plays", 1);
	}

	/**
	 * Asks for a rating once the kept usage time reaches the config's threshold, until the user
	 * has answered. True when the prompt was shown.
	 */
	public static boolean showRateAndReview() {
		// Either answer button sets rate_answered. Later saves nothing, so the prompt returns on a
		// later call while total_time stays at or above rateAfterTime.
		if (Utils.getSharedPrefValue("rate_answered", 0) != 0
				|| Utils.getSharedPrefValue("total_time", 0) < getVersionInfo().rateAfterTime) {
			return false;
		}

		final MainActivity activity = MainActivity.getInstance();
		new AlertDialog.Builder(activity)
				.setTitle("Rate " + activity.getAppName())
				.setMessage("Do you enjoy " + activity.getAppName() + "? Please rate it.")
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Utils.setSharedPrefValue("rate_answered", 1);
						try {
							// The rating screen opens through a market: URI; if nothing can handle
							// it, the throw is caught, and the answer has already been saved.
							activity.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + activity.getPackageName())));
						} catch (Throwable ex) {
							ex.printStackTrace();
						}
					}
				})
				.setNeutralButton("Later", null)
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Utils.setSharedPrefValue("rate_answered", 1);
					}
				}).show();
		return true;
	}

	/** Starts again the caching of every track of an offline playlist that is not cached yet. */
	public static void resumeDownloads() {
		try {
			for (PlaylistInfo playlist : PlaylistStore.getAllPlaylists(Constants.PlaylistType.Offline)) {
				for (SongInfo song : playlist.songList) {
					// Local songs are skipped, and so are songs whose track.mp3 already exists
					// under the app folder. With no app folder, isFileExist is false and the song
					// is queued.
					if (song.getSongType() == Constants.SongType.Local
							|| FileUtils.isFileExist(Constants.APP_FOLDER, Utils.combinePaths("mp3_data", song.id, "track.mp3"))) {
						continue;
					}
					boolean found = false;
					// Every queued entry is checked by id, so a song that is already queued is not
					// started twice.
					for (DownloadSongInfo info : mDownloadSongList) {
						found |= info.id.equals(song.id);
					}
					if (!found) {
						DownloadSongInfo info = new DownloadSongInfo();
						info.id = song.id;
						info.title = song.title;
						info.queueTime = new Date().getTime();
						info.cacheStatus = Constants.CacheStatus.Queue;
						// Each entry records whether downloads were supported at the moment it was
						// queued.
						info.isAbleToDownload = ConfigSwitches.isSupportDownload();
						mDownloadSongList.add(info);
						new DownloadTask(info).startDownload();
					}
				}
			}
		} catch (Throwable ex) {
			// Any failure ends the whole pass, and the songs after it are not queued.
			ex.printStackTrace();
		}
	}

	/** Removes the song's cached files. */
	public static void deleteSong(SongInfo songInfo) {
		// With no app folder there is nothing cached to delete.
		if (Constants.APP_FOLDER == null) {
			return;
		}
		File folder = new File(Utils.combinePaths(Constants.APP_FOLDER, "mp3_data", songInfo.id));
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			// Only the files directly inside the song's folder are deleted; folder.delete then
			// removes the folder only if it ended up empty.
			files[i].delete();
		}
		folder.delete();
	}
}
