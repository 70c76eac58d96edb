/*
 * Drives the online features against a local MusicService started before each test and stopped
 * after it. startApp restarts the activity and waits until the fetched config fills
 * AppManager.getSignal().urlParseMp3 or a toast appears, so the test continues whether the fetch
 * succeeds or fails. Tests stop and restart the server mid-run to force network errors, or change
 * it through put or its _keys map. They then check toasts, rows, the retry overlay, player state
 * and cached files.
 */
package com.pribero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.hteck.pribero.R;
import com.startapp.android.publish.StartAppAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.MusicService;
import unnamed.AppManager;
import unnamed.Constants;

/** The online service, through its stand-in: config, search and sets, streams, caching and art. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	/**
	 * Set to null once a test stops the server for good, so tearDown does not stop it a second
	 * time.
	 */
	MusicService server;
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Device.install();
		server = MusicService.start(MusicService.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	void startApp() throws Exception {
		activity = Device.restart();
		// The wait ends on either outcome, so a failed fetch still lets the test assert its toast.
		Device.until(() -> !AppManager.getSignal().urlParseMp3.isEmpty() || Device.toast() != null);
	}

	ListView body() {
		return LibraryTest.body(activity);
	}

	void search(String words) {
		activity.findViewById(R.id.tab_search).performClick();
		Device.idle();
		((EditText) activity.findViewById(R.id.edit_search)).setText(words);
		activity.findViewById(R.id.button_search).performClick();
		// The Search tab first lists genres starting with "Electronic". The wait ends when the
		// first row is no longer that genre, meaning results arrived, or when a toast reports
		// failure.
		Device.until(() -> body().getAdapter().getCount() > 0 && !"Electronic".equals(body().getAdapter().getItem(0))
				|| Device.toast() != null);
	}

	void tapRow(String text) {
		ListView list = body();
		// Asserts first, with the message listing the rows. On duplicate texts the first match is
		// tapped.
		assertTrue(text + " in " + Device.rows(list), Device.rows(list).contains(text));
		Device.tapRow(list, Device.rows(list).indexOf(text));
	}

	@Test
	public void configIsFetchedAppliedAndKeptAndANewerVersionIsOffered() throws Exception {
		startApp();
		// The stream URL now points at the local service, and the fetched developer id has been
		// handed to StartAppAd.devId.
		assertTrue(AppManager.getSignal().urlParseMp3.startsWith("http://127.0.0.1:18765/streams/"));
		assertEquals("dev-1", StartAppAd.devId);
		activity.findViewById(R.id.tab_search).performClick();
		Device.idle();
		assertEquals("[Electronic, Pop, Rock]", Device.rows(body()).toString());

		// With versionCode raised to 2, the next start must offer a dialog titled "Update".
		server.put("versionCode", "2");
		startApp();
		Device.until(() -> Device.dialog() != null && "Update".equals(shadowOf(Device.dialog()).getTitle()));

		server.stop();
		server = null;
		// With no server, the start toasts "Network error!" and the signal's maxRequestMark reads
		// "rate_limit_reached".
		startApp();
		assertEquals("Network error!", Device.toast());
		assertEquals("rate_limit_reached", AppManager.getSignal().maxRequestMark);
	}

	@Test
	public void searchPlaysTracksOpensSetsRotatesKeysAndSkipsARemovedTrack() throws Exception {
		startApp();
		search("night");
		assertEquals("[Set: Night Mix, Night Drive | dj_lumen | ..., Night Rain | dj_lumen | ...]", Device.rows(body()).toString());

		tapRow("Night Drive | dj_lumen | ...");
		Device.until(() -> activity.mPlayerControlView.isMediaPlaying());
		assertEquals("Night Drive", LibraryTest.playing(activity));
		ImageView art = (ImageView) activity.findViewById(R.id.img_thumb);
		// Waits for a thumbnail wider than 96 px, then for the lock-screen art to be 300 px wide.
		// The art is read by reflection from the service's remoteControlClient.
		Device.until(() -> ((android.graphics.drawable.BitmapDrawable) art.getDrawable()).getBitmap().getWidth() > 96);
		Device.until(() -> {
			try {
				Bitmap lockScreenArt = (Bitmap) Device.field(Device.field(Device.service, "remoteControlClient"), "mOriginalArtwork");
				return lockScreenArt.getWidth() == 300;
			} catch (Exception ex) {
				// The lambda cannot throw the checked reflection exceptions, so they are rethrown
				// unchecked.
				throw new RuntimeException(ex);
			}
		});

		activity.onBackPressed();
		Device.idle();
		tapRow("Set: Night Mix");
		assertEquals("Night Mix", Device.title(activity));
		// The set loads 3 tracks; row 1 is one the server reports as removed.
		Device.until(() -> body().getAdapter().getCount() == 3);
		Device.tapRow(body(), 1);
		Device.until(() -> "This song has been removed from SoundCloud!".equals(Device.toast()));
		// After the removal toast the app moves on to Night Rain and plays it.
		Device.until(() -> "Night Rain".equals(LibraryTest.playing(activity)) && activity.mPlayerControlView.isMediaPlaying());

		activity.onBackPressed();
		Device.idle();
		activity.onBackPressed();
		Device.idle();
		// Two backs leave the set and return to Search with the results kept, the set row still
		// first.
		assertEquals("Search", Device.title(activity));
		assertEquals("Set: Night Mix", Device.rows(body()).get(0));

		((java.util.Map<?, ?>) Device.field(server, "_keys")).remove("good");
		startApp();
		search("night");
		Device.until(() -> Device.rows(body()).contains("Night Drive | dj_lumen | ..."));
		tapRow("Night Drive | dj_lumen | ...");
		Device.until(() -> "Network error!".equals(Device.toast()));
		assertFalse(activity.mPlayerControlView.isPlaying());
	}

	@Test
	public void searchAndSetWithTheServiceDownShowRetryWhichLoadsOnceItIsUp() throws Exception {
		startApp();
		server.stop();
		search("pop");
		assertEquals("Network error!", Device.toast());
		server = MusicService.start(MusicService.DEFAULT_PORT);
		// The failed search leaves the retry overlay; touching it once the server is back loads
		// the results.
		touchRetry();
		Device.until(() -> Device.rows(body()).contains("Set: Pop Hits"));

		server.stop();
		tapRow("Set: Pop Hits");
		// Opening a set with the server down shows the same retry text inside the content frame.
		Device.until(() -> findText(activity.findViewById(R.id.content_frame), "Network error. Touch to retry.") != null);
		server = MusicService.start(MusicService.DEFAULT_PORT);
		touchRetry();
		Device.until(() -> Device.rows(body()).toString().contains("Morning Light"));
	}

	/** Touches the retry overlay, which the text fills. */
	void touchRetry() {
		// Only an ACTION_DOWN at (10, 10) is sent, with no ACTION_UP, so the retry reacts to the
		// down event on the text's parent.
		android.view.View text = findText(activity.findViewById(R.id.content_frame), "Network error. Touch to retry.");
		((android.view.View) text.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	/**
	 * Depth-first search in child index order for the first TextView whose whole text equals the
	 * given string; null when none matches.
	 */
	static android.view.View findText(android.view.View view, String text) {
		if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				android.view.View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void offlinePlaylistCachesTracksResumesAndPlaysThemFromTheFile() throws Exception {
		startApp();
		// The same cache path layout mp3_data/<id>/track.mp3 that PlaylistsTest.cache builds.
		File track = new File(Constants.APP_FOLDER, "mp3_data/t1/track.mp3");
		search("drive");
		body().getAdapter().getView(0, null, body()).findViewById(R.id.button_item_action).performClick();
		Device.chooseItem("Add to offline playlist");
		// Row 0 of the picker creates a new playlist, here named Travel; row 1 is then the
		// playlist the track is added to.
		Device.tapRow(body(), 0);
		((EditText) Device.dialog().findViewById(R.id.editTextName)).setText("Travel");
		Device.press(AlertDialog.BUTTON_POSITIVE);
		Device.tapRow(body(), 1);
		assertEquals("Added to cache", Device.toast());
		Device.until(() -> track.length() == 150000);
		// A complete download is 150000 bytes and leaves no "songtmp" file behind in the track's
		// folder.
		assertFalse(new File(track.getParentFile(), "songtmp").exists());

		track.delete();
		activity = Device.restart();
		// With the file deleted, a restart downloads it again.
		Device.until(() -> track.length() == 150000);

		activity.findViewById(R.id.tab_playlists).performClick();
		Device.idle();
		// Row 2 of Playlists is Travel, after the create row and Favourites.
		Device.tapRow(body(), 2);
		body().getAdapter().getView(0, null, body()).findViewById(R.id.button_item_action).performClick();
		Device.chooseItem("Add to offline playlist");
		Device.tapRow(body(), 1);
		// Adding a track whose file is already present only toasts that it is cached.
		assertEquals("This song has been cached.", Device.toast());

		track.delete();
		body().getAdapter().getView(0, null, body()).findViewById(R.id.button_item_action).performClick();
		Device.chooseItem("Add to offline playlist");
		Device.tapRow(body(), 1);
		assertEquals("Added to cache", Device.toast());
		// After the file is deleted, the same action caches again, and the row shows "Done" when
		// finished.
		Device.until(() -> Device.rows(body()).get(0).contains("Done"));

		server.stop();
		server = null;
		Device.tapRow(body(), 0);
		Device.idleFor(100);
		assertTrue(activity.mPlayerControlView.isMediaPlaying());
		// With the server stopped, playback still starts, and the player's data source is the
		// cached file's path.
		assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(track.getPath()), shadowOf(Device.player).getDataSource());
	}
}
