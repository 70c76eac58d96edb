/*
 * Exercises the device's music library under Robolectric. Each test reinstalls the fake device,
 * starts MainActivity, clicks views or taps list rows, and advances the looper with Device.idle or
 * idleFor before asserting. It checks the shown row text, the queue handed to the player in
 * AppManager.mPlayingInfo, and that the media store cursors were closed. The static helpers here
 * are also used by the other test classes to read the shown list, the queue and the now-playing
 * title.
 */
package com.pribero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hteck.pribero.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppManager;
import unnamed.SongInfo;

/** The device's music: the Songs and Folders tabs, and a file opened from another app. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test starts from a freshly installed device rather than
		// from what an earlier test left.
		Device.install();
	}

	/**
	 * Whatever list Device.shownList finds under the content frame, so callers reach the current
	 * tab's or screen's list without knowing which screen holds it.
	 */
	static ListView body(MainActivity activity) {
		return Device.shownList(activity.findViewById(R.id.content_frame));
	}

	/**
	 * Keeps queue order. This dereferences AppManager.mPlayingInfo, which PlayerTest shows can be
	 * null after a restart, so call it only once something has been played.
	 */
	static List<String> queueTitles() {
		List<String> titles = new ArrayList<String>();
		for (SongInfo song : AppManager.mPlayingInfo.playingSongList) {
			titles.add(song.title);
		}
		return titles;
	}

	/**
	 * Reads the title view, so this is what the screen shows; for a file outside the library it is
	 * the raw path.
	 */
	static String playing(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.tv_song_title)).getText().toString();
	}

	/**
	 * Passes trivially when the provider has recorded no cursors.
	 */
	static void assertCursorsClosed() {
		for (android.database.Cursor cursor : Device.MediaStoreProvider.cursors) {
			assertTrue(cursor.isClosed());
		}
	}

	static void tapSort(MainActivity activity, int button) {
		// The sort buttons sit in child 0, the header row, so this needs that header laid out
		// first; Device.idle lets the re-sort settle before rows are read.
		body(activity).getChildAt(0).findViewById(button).performClick();
		Device.idle();
	}

	@Test
	public void songsSortKeptAcrossStartsAndTapPlaysTheShownList() {
		MainActivity activity = Device.start();
		// The header suffix is stripped so that only the song order is compared.
		assertEquals("[Name A-Z, Alpha Wave.mp3 | Ben | ..., Blue Sky.mp3 | Anna | ..., Cold Rain.mp3 | Cara | ...]",
				Device.rows(body(activity)).toString().replace(" | Date: newest", ""));

		tapSort(activity, R.id.button_sort_name);
		assertEquals("Cold Rain.mp3 | Cara | ...", Device.rows(body(activity)).get(1));
		tapSort(activity, R.id.button_sort_date);
		assertEquals("Blue Sky.mp3 | Anna | ...", Device.rows(body(activity)).get(1));
		tapSort(activity, R.id.button_sort_date);
		assertEquals("Alpha Wave.mp3 | Ben | ...", Device.rows(body(activity)).get(1));

		// A second start must show "Date: oldest" and the order from the last tap, so the chosen
		// sort outlives the activity.
		MainActivity again = Device.start();
		List<String> rows = Device.rows(body(again));
		assertEquals("Name A-Z | Date: oldest", rows.get(0));
		assertEquals("Alpha Wave.mp3 | Ben | ...", rows.get(1));
		assertEquals("Cold Rain.mp3 | Cara | ...", rows.get(2));

		Device.tapRow(body(again), 2);
		Device.idleFor(100);
		assertEquals("Now Playing", Device.title(again));
		assertEquals("Cold Rain.mp3", playing(again));
		// Row 2 is Cold Rain, and the queue copies the shown order (Alpha, Cold, Blue), not name
		// order; idleFor(100) gives the player time to start.
		assertEquals("[Alpha Wave.mp3, Cold Rain.mp3, Blue Sky.mp3]", queueTitles().toString());
		assertTrue(again.mPlayerControlView.isMediaPlaying());
		assertCursorsClosed();
	}

	@Test
	public void foldersHeaderSelectsItsSongsAndASongPlaysItsFolder() {
		MainActivity activity = Device.start();
		activity.findViewById(R.id.tab_folders).performClick();
		Device.idle();
		// Row 1 is the Music folder header; tapping it lists its two songs under it.
		Device.tapRow(body(activity), 1);
		assertEquals("[Notifications | 1 tracks, Music | 2 tracks, Blue Sky.mp3 | Anna | ..., Alpha Wave.mp3 | Ben | ..., Download | 1 tracks]",
				Device.rows(body(activity)).toString());

		Device.tapRow(body(activity), 3);
		Device.idleFor(100);
		assertEquals("Alpha Wave.mp3", playing(activity));
		// Only the tapped song's folder is queued, in shown order: Blue Sky, then Alpha Wave.
		assertEquals("[Blue Sky.mp3, Alpha Wave.mp3]", queueTitles().toString());
		assertCursorsClosed();
	}

	@Test
	public void noSongsShowsNoTrackFound() {
		// Emptying the audio table before start gives an empty library for both tabs.
		Device.MediaStoreProvider.db.delete("audio", null, null);
		MainActivity activity = Device.start();
		assertTrue(Device.texts(activity.findViewById(R.id.content_frame)).contains("No Track found"));
		activity.findViewById(R.id.tab_folders).performClick();
		Device.idle();
		assertTrue(Device.texts(activity.findViewById(R.id.content_frame)).contains("No Track found"));
	}

	@Test
	public void fileOpenedFromAnotherAppPlaysWithinTheDeviceSongs() {
		Device.start();
		// A path resolving to a library song plays it with all three library songs queued.
		MainActivity opened = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW).putExtra("filePath", "/sdcard/download/cold rain.mp3")).setup().get();
		Device.idleFor(100);
		assertEquals("Cold Rain.mp3", playing(opened));
		assertEquals(3, AppManager.mPlayingInfo.playingSongList.size());
		assertTrue(opened.mPlayerControlView.isMediaPlaying());

		MainActivity unknown = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW).putExtra("filePath", "/sdcard/other/song.mp3")).setup().get();
		Device.idleFor(100);
		// A path under an unknown folder plays alone, with its path as title.
		assertEquals("/sdcard/other/song.mp3", playing(unknown));
		assertEquals("[/sdcard/other/song.mp3]", queueTitles().toString());
	}
}
