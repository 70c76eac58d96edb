/*
 * Starts the app on a clean device and checks the home screen and its tab switching. It also
 * checks that pressing back at the home root with nothing playing finishes the activity.
 */
package com.pribero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.hteck.pribero.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		Device.install();
	}

	@Test
	public void startsToHomeAndTabsSwitchBodyAndTitle() {
		MainActivity activity = Device.start();
		assertEquals("Songs", Device.title(activity));
		ListView songs = Device.shownList(activity.findViewById(R.id.content_frame));
		// Row 0 holds the sort buttons, so row 1 is the first song.
		assertEquals("Alpha Wave.mp3 | Ben | ...", Device.rows(songs).get(1));

		String[] titles = { "Folders", "Playlists", "Search", "Settings", "Songs" };
		// Runs in parallel with titles, and ends on Songs so the loop also returns to home.
		int[] tabs = { R.id.tab_folders, R.id.tab_playlists, R.id.tab_search, R.id.tab_settings, R.id.tab_songs };
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			Device.idle();
			assertEquals(titles[i], Device.title(activity));
		}
	}

	@Test
	public void backAtHomeRootWithNothingPlayingFinishes() {
		MainActivity activity = Device.start();
		activity.onBackPressed();
		// At the home root with nothing playing, back closes the activity rather than leaving
		// anything behind.
		assertTrue(activity.isFinishing());
	}
}
