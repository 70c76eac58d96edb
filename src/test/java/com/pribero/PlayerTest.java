/*
 * Tests playback through MainActivity's controls, queue panel, foreground notification,
 * lock-screen client, media-button broadcasts and phone call state. setUp installs the device and
 * starts the activity on the Songs tab. The play and tap helpers advance the looper and wait 50 ms
 * so that the player and views settle before asserting. The state of the service and of its remote
 * control client is read by reflection through Device.field. Device.player gives the shadowed
 * MediaPlayer for injecting errors and reading its data source.
 */
package com.pribero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hteck.pribero.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.AppManager;

/** The player, its queue, the notification and media buttons, phone calls and restore. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Device.install();
		activity = Device.start();
	}

	/** Plays the Songs tab's row; the songs are Alpha Wave, Blue Sky, Cold Rain. */
	void play(int row) {
		Device.tapRow(LibraryTest.body(activity), row);
		Device.idleFor(100);
		Device.waitFor(50);
	}

	void tap(int id) {
		activity.findViewById(id).performClick();
		Device.idle();
		Device.waitFor(50);
	}

	String playing() {
		return LibraryTest.playing(activity);
	}

	int background(int id) {
		// The drawable resource a background was created from, compared with R.drawable constants
		// to read a button's state.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void playPauseSeekTimeAndNextOnCompletion() {
		play(1);
		assertEquals("Alpha Wave.mp3", playing());
		assertEquals("Ben", ((TextView) activity.findViewById(R.id.tv_song_artist)).getText().toString());
		assertTrue(activity.mPlayerControlView.isMediaPlaying());
		// While playing, the play button shows the pause drawable, and the reverse when paused.
		assertEquals(R.drawable.button_pause, background(R.id.button_play));

		tap(R.id.button_play);
		assertFalse(activity.mPlayerControlView.isMediaPlaying());
		assertEquals(R.drawable.button_play, background(R.id.button_play));
		tap(R.id.button_play);
		assertTrue(activity.mPlayerControlView.isMediaPlaying());

		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seek_bar_progress);
		// Seeks on touch release. For this 3:00 track, progress 75 shows "1:15", i.e. 75 s.
		seekBar.setProgress(75);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		Device.waitFor(1200);
		assertEquals("1:15", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("3:00", ((TextView) activity.findViewById(R.id.tv_duration)).getText().toString());

		// From 75 s, 105 s remain of 180 s, so 106000 ms passes the end and completion starts the
		// next song.
		Device.idleFor(106000);
		assertEquals("Blue Sky.mp3", playing());
	}

	@Test
	public void nextAndPreviousFollowRepeatAndShuffleWhichAreKeptAcrossStarts() throws Exception {
		play(3);
		// Cold Rain is last, so next wraps to Alpha Wave and previous returns to it.
		tap(R.id.button_next);
		assertEquals("Alpha Wave.mp3", playing());
		tap(R.id.button_previous);
		assertEquals("Cold Rain.mp3", playing());

		tap(R.id.button_repeat);
		assertEquals(R.drawable.button_repeat_one, background(R.id.button_repeat));
		// With one tap of repeat, next replays Cold Rain.
		tap(R.id.button_next);
		assertEquals("Cold Rain.mp3", playing());
		tap(R.id.button_repeat);
		// After a second tap, next still gives Cold Rain, while previous gives Blue Sky.
		tap(R.id.button_next);
		assertEquals("Cold Rain.mp3", playing());
		tap(R.id.button_previous);
		assertEquals("Blue Sky.mp3", playing());

		tap(R.id.button_shuffle);
		assertEquals(R.drawable.button_shuffle_on, background(R.id.button_shuffle));
		activity = Device.restart();
		play(1);
		// After a restart the repeat button reads off while shuffle stays on.
		assertEquals(R.drawable.button_repeat_off, background(R.id.button_repeat));
		assertEquals(R.drawable.button_shuffle_on, background(R.id.button_shuffle));
	}

	@Test
	public void playerErrorToastsAndSkipsToTheNextSong() {
		// Every source reports 180000 ms, so the error path runs on a song of known length.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(180000, -1));
		play(1);
		shadowOf(Device.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals("This song is disabled for streaming! next song will be play now.", Device.toast());
		Device.waitFor(2300);
		// The error toast is followed by a skip to the next song, seen once 2300 ms have passed.
		assertEquals("Blue Sky.mp3", playing());
	}

	@Test
	public void queueHighlightsTapsRemovesAndReorders() {
		play(2);
		tap(R.id.img_playlist);
		ListView queue = Device.shownList(activity.findViewById(R.id.layout_track_list));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_track_list).getVisibility());
		// The playing song (queue row 1) is the one given a highlight background.
		assertNotEquals(null, queue.getAdapter().getView(1, null, queue).getBackground());

		queue.getAdapter().getView(1, null, queue).findViewById(R.id.button_item_action).performClick();
		Device.chooseItem("Remove");
		// Removing the playing song is refused with a toast.
		assertEquals(activity.getString(R.string.can_not_remove_from_playing_list), Device.toast());
		Device.tapRow(queue, 0);
		assertEquals("Alpha Wave.mp3", playing());
		queue.getAdapter().getView(2, null, queue).findViewById(R.id.button_item_action).performClick();
		Device.chooseItem("Remove");
		// Cold Rain, queue row 2, is removed once it is not playing.
		assertEquals("[Alpha Wave.mp3, Blue Sky.mp3]", LibraryTest.queueTitles().toString());

		// Dragging row 0 to 1 swaps the two remaining songs in the queue itself.
		Device.drag(queue, 0, 1);
		assertEquals("[Blue Sky.mp3, Alpha Wave.mp3]", LibraryTest.queueTitles().toString());

		activity.onBackPressed();
		Device.idle();
		// Back shows the Songs tab, still with the header and all 3 songs, so queue removal leaves
		// the library alone.
		assertEquals(4, LibraryTest.body(activity).getAdapter().getCount());
	}

	@Test
	public void notificationLockScreenAndMediaButtonsDriveThePlayer() throws Exception {
		play(1);
		Object lockScreen = Device.field(Device.service, "remoteControlClient");
		assertEquals("Alpha Wave.mp3", ((android.os.Bundle) Device.field(lockScreen, "mMetadata"))
				.getString(String.valueOf(android.media.MediaMetadataRetriever.METADATA_KEY_TITLE)));
		assertTrue(Device.field(lockScreen, "mOriginalArtwork") != null);
		// The notification's big view is inflated into a FrameLayout so its texts and buttons can
		// be read and clicked.
		View shown = shadowOf(Device.service).getLastForegroundNotification().bigContentView
				.apply(activity, new FrameLayout(activity));
		assertEquals("Alpha Wave.mp3 | Ben | Prev | Pause | Next | Close", Device.texts(shown));

		shown.findViewById(R.id.btnNext).performClick();
		Device.idle();
		Device.waitFor(50);
		assertEquals("Blue Sky.mp3", playing());
		// Skipping from the notification also updates the lock-screen title.
		assertEquals("Blue Sky.mp3", ((android.os.Bundle) Device.field(lockScreen, "mMetadata"))
				.getString(String.valueOf(android.media.MediaMetadataRetriever.METADATA_KEY_TITLE)));
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS)));
		Device.idle();
		assertEquals("Alpha Wave.mp3", playing());
		// HEADSETHOOK toggles play and pause; the notification then offers Play instead of Pause.
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
		Device.idle();
		Device.waitFor(50);
		assertFalse(activity.mPlayerControlView.isMediaPlaying());
		shown = shadowOf(Device.service).getLastForegroundNotification().bigContentView.apply(activity, new FrameLayout(activity));
		assertEquals("Alpha Wave.mp3 | Ben | Prev | Play | Next | Close", Device.texts(shown));

		shown.findViewById(R.id.btnDelete).performClick();
		Device.idle();
		// The close button in the notification finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ringingPausesAndIdleResumesOnlyWhatTheCallPaused() throws Exception {
		play(1);
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(activity.mPlayerControlView.isMediaPlaying());
		// Ringing pauses, and idle resumes a song the call paused.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(activity.mPlayerControlView.isMediaPlaying());

		tap(R.id.button_play);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// A song paused by the user stays paused after the call ends.
		assertFalse(activity.mPlayerControlView.isMediaPlaying());

		Device.controller.recreate();
		// After recreate, the telephony shadow still holds exactly one phone-state registration.
		assertEquals(1, ((java.util.Map<?, ?>) Device.field(shadowOf(telephony), "phoneStateRegistrations")).size());
	}

	@Test
	public void backShowsNowPlayingAndANewStartRestoresTheQueue() throws Exception {
		play(2);
		activity.onBackPressed();
		Device.idle();
		// The first back opens the now-playing bar; the second does not finish the activity.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_next).getVisibility());
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		android.os.Handler waveTicker = (android.os.Handler) Device.field(Device.field(activity, "_anim"), "_ticker");
		activity = Device.restart();
		// The old activity's wave animation ticker must hold no pending message 0 after restart.
		assertFalse(waveTicker.hasMessages(0));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_next).getVisibility());
		// After restart, AppManager.mPlayingInfo is null, yet the now-playing bar is shown.
		assertEquals(null, AppManager.mPlayingInfo);
		tap(R.id.layout_right_header);
		Device.idleFor(100);
		// Tapping the right header restores the saved queue and plays Blue Sky, the song last
		// played.
		assertEquals("Blue Sky.mp3", playing());
		assertEquals("[Alpha Wave.mp3, Blue Sky.mp3, Cold Rain.mp3]", LibraryTest.queueTitles().toString());
	}
}
