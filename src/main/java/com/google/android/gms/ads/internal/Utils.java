/*
 * Gathers static helpers used across the app, most of which reach the UI, preferences and
 * resources through MainActivity.getInstance(). Toasts move to the UI thread and are dropped while
 * no activity exists. Saved values live in the private "pribero" preferences, and each write is
 * committed synchronously. The queue converts to and from a JSON object with "list" and "index".
 * The song menu builds its action list on each call and dispatches on the chosen label.
 */
package com.google.android.gms.ads.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pribero.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppManager;
import unnamed.Constants;
import unnamed.DownloadCallback;
import unnamed.HttpGetFile;
import unnamed.LocalPlaylistsFragment;
import unnamed.PlayingInfo;
import unnamed.SongEventListener;
import unnamed.SongInfo;

/**
 * The app's shared helpers: messages, saved values, sizes, paths, JSON, downloads and the song
 * actions menu.
 */
public class Utils {

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static int getInt(String value, int defaultValue) {
		try {
			// Any failure gives the default, including a null value, whose trim throws, and
			// non-numeric text; surrounding spaces are trimmed first, so " 42 " gives 42.
			return Integer.parseInt(value.trim());
		} catch (Throwable ex) {
			return defaultValue;
		}
	}

	public static void promptMessageToast(final String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	public static void promptLongMessageToast(final String message) {
		showToast(message, Toast.LENGTH_LONG);
	}

	public static void promptErrorMessage(Exception ex) {
		ex.printStackTrace();
		promptMessageToast(ex.getMessage());
	}

	private static void showToast(final String message, final int length) {
		final MainActivity activity = MainActivity.getInstance();
		// With no activity there is no UI to show on, so the message is dropped silently.
		if (activity == null) {
			return;
		}
		// Toasts must be made on the UI thread, so worker threads can call these helpers.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, length).show();
			}
		});
	}

	private static SharedPreferences getPreferences() {
		return MainActivity.getInstance().getSharedPreferences("pribero", Context.MODE_PRIVATE);
	}

	public static String getSharedPrefValue(String key, String defaultValue) {
		return getPreferences().getString(key, defaultValue);
	}

	public static int getSharedPrefValue(String key, int defaultValue) {
		return getPreferences().getInt(key, defaultValue);
	}

	public static void setSharedPrefValue(String key, String value) {
		// commit writes synchronously, so the calling thread waits until the value is stored.
		getPreferences().edit().putString(key, value).commit();
	}

	public static void setSharedPrefValue(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static synchronized void increaseValue(String key, int value) {
		// A missing key reads as 0, so the first call stores value itself, e.g. 0 + 1 gives 1. The
		// lock covers only calls of this method.
		setSharedPrefValue(key, getSharedPrefValue(key, 0) + value);
	}

	public static int pointToPixels(float points) {
		// Multiplying by density and adding 0.5 before truncating rounds to the nearest pixel: 50
		// points at density 2.75 give 137.5 + 0.5 = 138.
		return (int) (points * MainActivity.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth() {
		return MainActivity.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static String combinePaths(String... paths) {
		// Each later part is joined under the one before it, so ("a", "b", "c") gives "a/b/c".
		// paths[0] is read unconditionally, so at least one part is required.
		File file = new File(paths[0]);
		for (int i = 1; i < paths.length; i++) {
			file = new File(file, paths[i]);
		}
		return file.getPath();
	}

	public static String getFolderPath(String filePath) {
		// Null or empty input gives null, and so does a bare name with no folder part, through
		// getParent.
		return isNullOrEmpty(filePath) ? null : new File(filePath).getParent();
	}

	public static String getFolderName(String folderPath) {
		return isNullOrEmpty(folderPath) ? null : new File(folderPath).getName();
	}

	public static Object getPropValue(JSONObject jsonObject, String propName) {
		// isNull is true both for a missing property and for a JSON null, so both return null
		// rather than JSONObject.NULL.
		return jsonObject.isNull(propName) ? null : jsonObject.opt(propName);
	}

	/** 75 seconds give "1:15". */
	public static String secondToStringWithTrim(int seconds) {
		// Minutes are not wrapped into hours, so 3725 seconds give "62:05".
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	public static String toJSON(PlayingInfo playingInfo) throws Exception {
		JSONArray list = new JSONArray();
		for (SongInfo song : playingInfo.playingSongList) {
			list.put(song.toJSON());
		}
		JSONObject json = new JSONObject();
		json.put("list", list);
		// Only the songs and the current index are written, which are the two keys that toObject
		// reads back.
		json.put("index", playingInfo.getIndex());
		return json.toString();
	}

	public static PlayingInfo toObject(String strJsonData) throws Exception {
		JSONObject json = new JSONObject(strJsonData);
		JSONArray list = json.getJSONArray("list");
		PlayingInfo playingInfo = new PlayingInfo();
		for (int i = 0; i < list.length(); i++) {
			playingInfo.playingSongList.add(SongInfo.fromJSON(list.getJSONObject(i)));
		}
		// Math.max turns a negative index into the first song, and optInt gives 0 for a missing
		// one; an empty list or an index past the end makes get throw to the caller.
		playingInfo.currentSongInfo = playingInfo.playingSongList.get(Math.max(0, json.optInt("index")));
		return playingInfo;
	}

	public static HttpGetFile download(DownloadCallback callback, String url) {
		HttpGetFile httpGetFile = new HttpGetFile(callback, url);
		// start is called before the handle is returned, so the download is already running when
		// the caller receives it.
		httpGetFile.start();
		return httpGetFile;
	}

	public static HttpGetFile downloadJSON(DownloadCallback callback, String url) {
		// Sends the same request as download; nothing here parses the JSON.
		return download(callback, url);
	}

	public static View createNoItem(ViewGroup parent, String text) {
		TextView textView = new TextView(parent.getContext());
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		setFullScreen(textView);
		return textView;
	}

	public static void setFullScreen(View view) {
		view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static void hideKeyboard() {
		MainActivity activity = MainActivity.getInstance();
		// With no activity or no focused view there is no window token to hide the keyboard from,
		// so the call is skipped.
		View focus = activity == null ? null : activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * The song's actions: add to Favourites, to a playlist, to an offline playlist where downloads
	 * are supported, and remove where the list allows it.
	 */
	public static void showActionMenu(View anchor, Constants.ListMode listMode, final SongEventListener listener, final SongInfo songInfo) {
		// Built per call; the click handler looks labels up in this list by index, so the labels
		// compared below must match the ones added here.
		final ArrayList<String> actions = new ArrayList<String>();
		actions.add("Add to Favourites");
		actions.add("Add to playlist");
		if (ConfigSwitches.isSupportDownload()) {
			actions.add("Add to offline playlist");
		}
		// Remove appears only when there is a listener to report to, and never in the Normal or
		// Player list modes.
		if (listener != null && listMode != Constants.ListMode.Normal && listMode != Constants.ListMode.Player) {
			actions.add("Remove");
		}

		new AlertDialog.Builder(anchor.getContext())
				.setTitle(songInfo.title)
				.setItems(actions.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String action = actions.get(which);
						if (action.equals("Add to Favourites")) {
							MainActivity.getInstance().addSongToFavourites(songInfo);
						} else if (action.equals("Remove")) {
							listener.onEvent(songInfo, SongEventListener.SongEventType.REMOVE);
						} else {
							// The song is stored in AppManager.selectedSongInfo before the
							// playlist screen opens. Both playlist actions reach here, with Online
							// for "Add to playlist" and Offline for the offline action.
							AppManager.selectedSongInfo = songInfo;
							MainActivity.getInstance().addView(LocalPlaylistsFragment.newInstance(
									action.equals("Add to playlist") ? Constants.PlaylistType.Online : Constants.PlaylistType.Offline));
						}
					}
				}).show();
	}
}
