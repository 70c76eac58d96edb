/*
 * Tests playlists, Favourites, the song actions menu and the history. Setup is through the UI or
 * by writing straight to PlaylistStore. A fresh store holds one playlist, Favourites, whose id is
 * the string "Favourites". createPlaylist taps the Playlists tab's row 0, names the playlist and
 * confirms with the online type chosen. addSongToPlaylist opens a Songs row's action menu; with a
 * non-negative playlistRow it expects the "Select Playlist" picker and taps that row. Results are
 * checked in both the shown rows and the store.
 */
package com.pribero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.internal.js.PlaylistStore;
import com.hteck.pribero.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import unnamed.Constants;
import unnamed.PlaylistInfo;
import unnamed.SongInfo;

/** Playlists, Favourites, the song actions menu and the history. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Device.install();
		activity = Device.start();
	}

	ListView body() {
		return LibraryTest.body(activity);
	}

	void tab(int id) {
		activity.findViewById(id).performClick();
		Device.idle();
	}

	void createPlaylist(String name) {
		Device.tapRow(body(), 0);
		assertEquals("Create new Playlist", shadowOf(Device.dialog()).getTitle());
		((EditText) Device.dialog().findViewById(R.id.editTextName)).setText(name);
		Device.dialog().findViewById(R.id.radio_button_online).performClick();
		Device.press(AlertDialog.BUTTON_POSITIVE);
	}

	/** Adds the Songs tab's row to a playlist through its actions menu and the picker. */
	void addSongToPlaylist(int songRow, String action, int playlistRow) {
		tab(R.id.tab_songs);
		body().getAdapter().getView(songRow, null, body()).findViewById(R.id.button_item_action).performClick();
		Device.chooseItem(action);
		// A negative row means the action completes without a picker, as Add to Favourites does.
		if (playlistRow >= 0) {
			assertEquals("Select Playlist", Device.title(activity));
			Device.tapRow(body(), playlistRow);
		}
	}

	@Test
	public void createRenameAndDeletePlaylists() {
		tab(R.id.tab_playlists);
		createPlaylist("Road");
		// An empty name is accepted; its row shows only "0 tracks | Edit | Remove".
		createPlaylist("");
		assertEquals("[+ Create new Playlist, Favourites | 0 tracks | Edit | Remove, Road | 0 tracks | Edit | Remove, 0 tracks | Edit | Remove]",
				Device.rows(body()).toString());

		// Row 2 is Road, renamed Trip; row 3, the unnamed playlist, is then removed after the
		// "Confirmation" dialog.
		body().getAdapter().getView(2, null, body()).findViewById(R.id.button_item_edit).performClick();
		assertEquals("Edit Playlist", shadowOf(Device.dialog()).getTitle());
		((EditText) Device.dialog().findViewById(R.id.editTextName)).setText("Trip");
		Device.press(AlertDialog.BUTTON_POSITIVE);
		body().getAdapter().getView(3, null, body()).findViewById(R.id.button_item_remove).performClick();
		assertEquals("Confirmation", shadowOf(Device.dialog()).getTitle());
		Device.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("[+ Create new Playlist, Favourites | 0 tracks | Edit | Remove, Trip | 0 tracks | Edit | Remove]",
				Device.rows(body()).toString());

		Device.start();
		// After a new start the store keeps 2 playlists: Favourites and Trip.
		assertEquals(2, PlaylistStore.getAllPlaylists().size());
	}

	@Test
	public void songActionsAddToFavouritesAndToAPlaylistOnce() {
		activity = Device.start();
		assertEquals(1, PlaylistStore.getAllPlaylists().size());
		tab(R.id.tab_playlists);
		createPlaylist("Road");

		addSongToPlaylist(1, "Add to Favourites", -1);
		assertEquals("Added to Favourites", Device.toast());
		// Picker row 2 leads to the playlist stored second, which ends holding Blue Sky.
		addSongToPlaylist(2, "Add to playlist", 2);
		assertEquals("Added", Device.toast());
		assertEquals("Songs", Device.title(activity));

		Device.tapRow(body(), 3);
		// Tapping row 3 plays Cold Rain; the right header's menu adds the playing song to
		// Favourites.
		activity.findViewById(R.id.layout_right_header).performClick();
		Device.chooseItem("Add to Favourites");
		assertEquals("[Alpha Wave.mp3, Cold Rain.mp3]", titles(PlaylistStore.getSongsInPlaylist("Favourites")));
		assertEquals("[Blue Sky.mp3]", titles(PlaylistStore.getSongsInPlaylist(PlaylistStore.getAllPlaylists().get(1).id)));
	}

	@Test
	public void openedPlaylistPlaysRemovesAndReordersItsTracks() {
		tab(R.id.tab_playlists);
		for (int row = 1; row <= 3; row++) {
			addSongToPlaylist(row, "Add to Favourites", -1);
		}
		tab(R.id.tab_playlists);
		Device.tapRow(body(), 1);
		assertEquals("Favourites", Device.title(activity));

		// Dragging 0 to 2 turns [Alpha, Blue, Cold] into [Blue, Cold, Alpha], saved in the store
		// order.
		Device.drag(body(), 0, 2);
		assertEquals("[Blue Sky.mp3, Cold Rain.mp3, Alpha Wave.mp3]", titles(PlaylistStore.getSongsInPlaylist("Favourites")));

		body().getAdapter().getView(1, null, body()).findViewById(R.id.button_item_action).performClick();
		Device.chooseItem("Remove");
		assertEquals("Remove track 'Cold Rain.mp3'?", shadowOf(Device.dialog()).getMessage());
		Device.press(AlertDialog.BUTTON_POSITIVE);
		// Removing Cold Rain leaves [Blue, Alpha]; dragging 1 to 0 gives [Alpha, Blue] in rows and
		// store.
		Device.drag(body(), 1, 0);
		assertEquals("[Alpha Wave.mp3 | Ben | ..., Blue Sky.mp3 | Anna | ...]", Device.rows(body()).toString());
		assertEquals("[Alpha Wave.mp3, Blue Sky.mp3]", titles(PlaylistStore.getSongsInPlaylist("Favourites")));

		Device.tapRow(body(), 0);
		assertEquals("Alpha Wave.mp3", LibraryTest.playing(activity));
		// A track tapped in a playlist queues that playlist in its shown order.
		assertEquals("[Alpha Wave.mp3, Blue Sky.mp3]", LibraryTest.queueTitles().toString());

		activity.onBackPressed();
		Device.idle();
		activity.onBackPressed();
		Device.idle();
		assertEquals("Playlists", Device.title(activity));
	}

	@Test
	public void deletingAnOfflinePlaylistRemovesCachedTracksNoOtherOfflinePlaylistHolds() throws Exception {
		// Both playlists hold the shared song; the own song is held only by "a".
		SongInfo shared = online("1"), own = online("2");
		File sharedFile = cache(shared), ownFile = cache(own);
		saveOffline("a", shared, own);
		saveOffline("b", shared);

		tab(R.id.tab_playlists);
		// Row 2 is "Offline a", after the create row and Favourites; deleting it removes only the
		// file no other offline playlist holds.
		body().getAdapter().getView(2, null, body()).findViewById(R.id.button_item_remove).performClick();
		Device.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(sharedFile.exists());
		assertFalse(ownFile.exists());
	}

	@Test
	public void historyListsPlayedSongsPlaysThemAndClearsAfterConfirming() {
		Device.tapRow(body(), 1);
		// Previous from Alpha Wave wraps to Cold Rain, so history gets two entries.
		activity.findViewById(R.id.button_previous).performClick();
		activity.onBackPressed();
		Device.idle();
		tab(R.id.tab_settings);
		Device.tapRow(body(), 0);
		assertEquals("History", Device.title(activity));
		// History lists the most recent song first, under a "Clear history" row.
		assertEquals("[Clear history, Cold Rain.mp3 | Cara | ..., Alpha Wave.mp3 | Ben | ...]", Device.rows(body()).toString());

		Device.tapRow(body(), 2);
		assertEquals("Alpha Wave.mp3", LibraryTest.playing(activity));
		// Playing from history queues the history in its shown order.
		assertEquals("[Cold Rain.mp3, Alpha Wave.mp3]", LibraryTest.queueTitles().toString());
		activity.onBackPressed();
		Device.idle();

		Device.tapRow(body(), 0);
		assertEquals("Clear History?", shadowOf(Device.dialog()).getMessage());
		Device.press(AlertDialog.BUTTON_POSITIVE);
		// Clearing after confirmation leaves the "No track" message.
		assertTrue(Device.texts(activity.findViewById(R.id.content_frame)).contains("No track"));
	}

	static String titles(java.util.List<SongInfo> songs) {
		java.util.List<String> titles = new java.util.ArrayList<String>();
		for (SongInfo song : songs) {
			titles.add(song.title);
		}
		return titles.toString();
	}

	/**
	 * Only id and title are set, enough for PlaylistStore and cache paths.
	 */
	static SongInfo online(String id) {
		SongInfo song = new SongInfo();
		song.id = id;
		song.title = "Track " + id;
		return song;
	}

	static File cache(SongInfo song) throws Exception {
		// An empty file at the path the app checks for a cached track, mp3_data/<id>/track.mp3
		// under APP_FOLDER.
		File file = new File(Constants.APP_FOLDER, "mp3_data/" + song.id + "/track.mp3");
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	/**
	 * Writes an Offline playlist straight to the store and adds each song to it by id, without the
	 * UI.
	 */
	static void saveOffline(String id, SongInfo... songs) {
		PlaylistInfo playlist = new PlaylistInfo();
		playlist.id = id;
		playlist.name = "Offline " + id;
		playlist.type = Constants.PlaylistType.Offline;
		PlaylistStore.savePlaylistInfo(playlist);
		for (SongInfo song : songs) {
			PlaylistStore.addSongToPlaylist(song, id);
		}
	}
}
