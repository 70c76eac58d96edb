package com.pribero;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.security.Permission;

/**
 * The parts of a phone that the host gives the app: a media store with songs in two folders,
 * media info for the player, and a process whose exit is only noted. Also the app's start from
 * a clean process, and reading the screen.
 */
public class Device {
	public static int exitCount;
	/** The notification service that the app asked to start, and the last media player made. */
	public static com.pribero.player.BackgroundNotificationService service;
	public static android.media.MediaPlayer player;

	/** The media store's audio table. */
	public static class MediaStoreProvider extends ContentProvider {
		static SQLiteDatabase db;
		/** Each cursor the app was given, to see that it closed it. */
		public static java.util.List<Cursor> cursors;

		@Override
		public boolean onCreate() {
			cursors = new java.util.ArrayList<Cursor>();
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, duration INTEGER,"
					+ " _display_name TEXT, artist TEXT, date_modified INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			Cursor cursor = db.query("audio", projection, selection, args, null, null, sortOrder);
			cursors.add(cursor);
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return Uri.withAppendedPath(uri, Long.toString(db.insert("audio", null, values)));
		}

		@Override
		public String getType(Uri uri) {
			return "audio/mpeg";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete("audio", selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A clean process with a phone's media store of four songs (one without duration). */
	public static void install() throws Exception {
		reset();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		addSong("/sdcard/Music/Blue Sky.mp3", "Anna", 200000, 300);
		addSong("/sdcard/Music/Alpha Wave.mp3", "Ben", 150000, 100);
		addSong("/sdcard/Download/Cold Rain.mp3", "Cara", 180000, 200);
		addSong("/sdcard/Notifications/Beep.ogg", "System", 0, 400);
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(180000, 10);
			}
		});
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(android.media.MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
				player = mediaPlayer;
			}
		});
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
					if (frame.getClassName().equals(MainActivity.class.getName())) {
						exitCount++;
						throw new SecurityException("exit noted");
					}
				}
			}
		});
	}

	public static void addSong(String path, String artist, int duration, long modified) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.DATA, path);
		values.put(MediaStore.Audio.Media.SIZE, 1000);
		values.put(MediaStore.Audio.Media.DURATION, duration);
		values.put(MediaStore.Audio.Media.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
		values.put(MediaStore.Audio.Media.ARTIST, artist);
		values.put(MediaStore.Audio.Media.DATE_MODIFIED, modified);
		MediaStoreProvider.db.insert("audio", null, values);
	}

	/** What a new process has: the app's static state as the class loader first made it. */
	static void reset() throws Exception {
		for (ActivityController<MainActivity> started : controllers) {
			MainActivity activity = started.get();
			cancel(field(activity, "timer"));
			cancel(field(activity, "_timer"));
			cancel(field(activity, "_timerAds"));
			if (activity.mPlayerControlView != null) {
				cancel(field(activity.mPlayerControlView, "_timer"));
			}
			try {
				started.pause().stop().destroy();
			} catch (Throwable ex) {
				// finished already
			}
		}
		controllers.clear();
		shadowOf(Looper.getMainLooper()).idle();
		java.util.Vector<?> callbacks = (java.util.Vector<?>) getStatic("com.pribero.MainActivity", "mTimerCallback");
		for (Object task : callbacks == null ? new java.util.Vector<Object>() : new java.util.Vector<Object>(callbacks)) {
			((java.util.TimerTask) task).cancel();
		}
		setStatic("com.pribero.MainActivity", "mTimerCallback", null);
		exitCount = 0;
		service = null;
		player = null;
		setStatic("com.pribero.MainActivity", "_instance", null);
		setStatic("unnamed.AppManager", "mPlayingInfo", null);
		setStatic("unnamed.AppManager", "mRefreshPlayingSongList", false);
		setStatic("unnamed.AppManager", "selectedSongInfo", null);
		setStatic("unnamed.AppManager", "_versionInfo", null);
		setStatic("unnamed.AppManager", "_signal", null);
		((java.util.Vector<?>) getStatic("unnamed.AppManager", "mDownloadSongList")).clear();
		setStatic("com.google.android.gms.ads.internal.js.AppDatabase", "_instance", null);
		setStatic("com.google.android.gms.ads.internal.NotificationHandler", "SONG_CHANGE_HANDLER", null);
	}

	/** Ends a timer of an earlier start, as the end of its process would. */
	private static void cancel(Object timer) {
		if (timer != null) {
			((java.util.Timer) timer).cancel();
		}
	}

	static Object getStatic(String className, String name) throws Exception {
		Field field = Class.forName(className).getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	/** A field of an object, as the system would see it. */
	public static Object field(Object target, String name) throws Exception {
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException ex) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	static void setStatic(String className, String name, Object value) throws Exception {
		Field field = Class.forName(className).getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The controller of the last started activity, for pausing and resuming it. */
	public static ActivityController<MainActivity> controller;
	private static final java.util.List<ActivityController<MainActivity>> controllers = new java.util.ArrayList<ActivityController<MainActivity>>();

	public static MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		controllers.add(controller);
		idle();
		return controller.get();
	}

	/** Runs what is due on the main looper, and starts the services that the app asked for. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		android.content.Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
		if (intent != null) {
			service = Robolectric.buildService(com.pribero.player.BackgroundNotificationService.class, intent).create().startCommand(0, 1).get();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the app again as a new process would, with what the device kept. */
	public static MainActivity restart() throws Exception {
		reset();
		return start();
	}

	/** Lets the given time pass on the main looper's clock. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
		idle();
	}

	/** Taps the list's row. */
	public static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		idle();
	}

	/** Long-presses the list's row and drags it onto another row, then lets go. */
	public static void drag(ListView list, int from, int to) {
		idleFor(100);
		float x = list.getWidth() / 2f;
		float fromY = middle(list, from);
		float toY = middle(list, to);
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
		idleFor(android.view.ViewConfiguration.getLongPressTimeout() * 2);
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 700, android.view.MotionEvent.ACTION_MOVE, x, toY, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 800, android.view.MotionEvent.ACTION_UP, x, toY, 0));
		idleFor(100);
	}

	private static float middle(ListView list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return (row.getTop() + row.getBottom()) / 2f;
	}

	/** The dialog on top. */
	public static android.app.AlertDialog dialog() {
		return (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
	}

	/** Taps the item of the list dialog on top that has the label. */
	public static void chooseItem(String label) {
		android.app.AlertDialog dialog = dialog();
		ListView items = dialog.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (label.equals(items.getAdapter().getItem(i).toString())) {
				shadowOf(dialog).clickOnItem(i);
				idle();
				return;
			}
		}
		throw new AssertionError("No item " + label + " in " + rows(items));
	}

	/** Taps the dialog's button. */
	public static void press(int whichButton) {
		dialog().getButton(whichButton).performClick();
		idle();
	}

	public static String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** Lets the app's threads and the main looper run until the condition holds, ten seconds at most. */
	public static void until(java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			waitFor(50);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("Timed out");
		}
	}

	/** Lets the app's timers and threads run for a while, then runs what they posted. */
	public static void waitFor(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ex) {
			throw new RuntimeException(ex);
		}
		idle();
	}

	public static String title(MainActivity activity) {
		return ((TextView) activity.findViewById(com.hteck.pribero.R.id.tv_title)).getText().toString();
	}

	/** The shown list under the view that lies on top. */
	public static ListView shownList(View view) {
		if (view instanceof ListView && view.isShown()) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				ListView list = shownList(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	/** The texts of the list's rows, a row's texts joined by " | ". */
	public static java.util.List<String> rows(ListView list) {
		java.util.List<String> rows = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	public static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String child = texts(((ViewGroup) view).getChildAt(i));
				if (child.length() > 0) {
					text.append(text.length() > 0 ? " | " : "").append(child);
				}
			}
		}
		return text.toString();
	}
}
