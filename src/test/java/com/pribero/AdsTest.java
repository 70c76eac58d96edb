/*
 * Checks ad behaviour driven by the fetched config. Each test first puts config values on the
 * local server, then starts the app with startApp, which waits until the config's signal address
 * and the StartAppAd dev id have arrived. It then plays songs, pauses, resumes or presses back and
 * counts shown interstitials or loaded banners. Show counts are static and shared across tests, so
 * each test compares against a count taken at its start. The last two tests cover the usage clock
 * and the rate prompt it triggers.
 */
package com.pribero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.internal.Utils;
import com.hteck.pribero.R;
import com.startapp.android.publish.StartAppAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.MusicService;
import unnamed.AppManager;

/** Ads through the stand-ins, with the config's timings; the rate prompt and the usage time. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	MusicService server;
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Device.install();
		// Started after Device.install so each test gets a clean process state and its own server,
		// which tearDown stops.
		server = MusicService.start(MusicService.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void startApp() throws Exception {
		activity = Device.restart();
		// Signal's urlParseMp3 starts empty, so a non-empty value shows the fetched config has
		// been applied.
		Device.until(() -> !AppManager.getSignal().urlParseMp3.isEmpty());
		// Set once the app has registered its StartAppAd ids from the config.
		Device.until(() -> StartAppAd.devId != null);
	}

	void next() {
		activity.findViewById(R.id.button_next).performClick();
		Device.idle();
	}

	@Test
	public void startUpInterstitialIsShownOnceThenTheTimerStops() throws Exception {
		server.put("showIntersitialAdsWhenStart", "true");
		// Taken before startApp because the start-up ad can appear during the start itself.
		int shown = InterstitialAd.shownCount;
		startApp();
		Device.until(() -> InterstitialAd.shownCount == shown + 1);
		// A further 2.5 s with no second showing shows the start-up timer does not repeat.
		Device.waitFor(2500);
		assertEquals(shown + 1, InterstitialAd.shownCount);
	}

	@Test
	public void timedInterstitialOnPlayWaitsItsTimesAndNotInTheBackground() throws Exception {
		server.put("startAppInterstitalAdsShowInRunning", "true");
		server.put("showAdsInRunningTime", "1500");
		server.put("showAdsInRunningRepeatTime", "3000");
		startApp();
		int shown = StartAppAd.shownCount;
		// Row 0 is the sort row, so row 1 plays the first song, and playing alone shows no ad.
		Device.tapRow(LibraryTest.body(activity), 1);
		assertEquals(shown, StartAppAd.shownCount);
		Device.waitFor(1600);
		next();
		// 1.6 s has passed the 1.5 s first delay, so this song change shows the first ad.
		assertEquals(shown + 1, StartAppAd.shownCount);
		Device.waitFor(1600);
		next();
		// Only 1.6 s of the 3 s repeat has passed, so no ad yet.
		assertEquals(shown + 1, StartAppAd.shownCount);
		Device.waitFor(1600);
		Device.controller.pause();
		next();
		// 3.2 s has passed the repeat time, but while paused the app shows nothing.
		assertEquals(shown + 1, StartAppAd.shownCount);
		Device.controller.resume();
		next();
		// Once resumed, the next song change shows the overdue ad.
		assertEquals(shown + 2, StartAppAd.shownCount);
	}

	@Test
	public void exitInterstitialIsShownOnLeavingTheApp() throws Exception {
		server.put("showIntersitialAdsWhenExit", "true");
		startApp();
		int shown = StartAppAd.shownCount;
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(shown + 1, StartAppAd.shownCount);
	}

	@Test
	public void bannerSitsInTheHomeSlotHidesUnderThePlayerAndRotatesOnSongChanges() throws Exception {
		server.put("enableBannerAds", "true");
		server.put("admobAdUnitId", "banner-1");
		server.put("rotateAdsTime", "1");
		startApp();
		View banner = activity.getBannerAds();
		assertEquals(R.id.layout_banner_ads, ((View) banner.getParent()).getId());
		// The banner's only visible text is "Ad".
		assertEquals("Ad", Device.texts(banner));

		Device.tapRow(LibraryTest.body(activity), 1);
		Device.waitFor(50);
		assertEquals(View.GONE, banner.getVisibility());
		int loaded = AdView.loadedCount;
		Device.waitFor(1100);
		next();
		Device.waitFor(50);
		// rotateAdsTime is 1 s, so after 1.1 s a song change loads one more banner.
		assertEquals(loaded + 1, AdView.loadedCount);

		activity.onBackPressed();
		Device.idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Leaving the player shows the banner again in the same home slot.
		assertEquals(R.id.layout_banner_ads, ((View) banner.getParent()).getId());
	}

	@Test
	public void ratePromptComesWithEnoughUseReplacesTheStartUpAdAndNotOnceAnswered() throws Exception {
		// Two seconds of use are enough for the rate prompt.
		server.put("rateAfterTime", "2");
		server.put("rotateAdsTime", "1");
		server.put("showIntersitialAdsWhenStart", "true");
		startApp();
		// The usage clock ticks at the kept config's rotateAdsTime, so from the second start on.
		startApp();
		Device.until(() -> Utils.getSharedPrefValue("total_time", 0) >= 2);
		// Pausing stops the clock before the count is read.
		Device.controller.pause();

		int shown = InterstitialAd.shownCount;
		startApp();
		assertEquals("Rate Pribero", shadowOf(Device.dialog()).getTitle());
		Device.waitFor(1500);
		// The start-up interstitial is enabled, yet while the rate prompt shows, none appears
		// within 1.5 s.
		assertEquals(shown, InterstitialAd.shownCount);
		Device.press(AlertDialog.BUTTON_NEGATIVE);

		AlertDialog answered = Device.dialog();
		startApp();
		// After an answer, the next start brings no new rate prompt: either no dialog at all or a
		// different one is on top.
		assertTrue(Device.dialog() == answered || !"Rate Pribero".equals(shadowOf(Device.dialog()).getTitle()));
	}

	@Test
	public void usageTimeCountsWholeForegroundSecondsOnly() throws Exception {
		startApp();
		Device.waitFor(1200);
		Device.controller.pause();
		int used = Utils.getSharedPrefValue("total_time", 0);
		// 1.2 s in the foreground counts at least one whole second.
		assertNotEquals(0, used);
		Device.waitFor(1200);
		Device.controller.resume();
		Device.controller.pause();
		// Resuming and pausing at once adds no whole second, and the 1.2 s spent paused counts
		// nothing.
		assertEquals(used, Utils.getSharedPrefValue("total_time", 0));
	}
}
