/*
 * Stand-in for the StartApp SDK's StartAppAd (an ad service, not rebuilt here): init records the
 * ids, loading marks the ad ready at once, without network, and showing records that it was
 * shown.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	/** The ids of the last init, and how many interstitials were loaded and shown. */
	public static String devId, appId;
	public static int loadedCount, shownCount;

	private boolean _isReady;

	public StartAppAd(Context context) {
	}

	public static void init(Context context, String devId, String appId) {
		StartAppAd.devId = devId;
		StartAppAd.appId = appId;
	}

	public void loadAd() {
		_isReady = true;
		loadedCount++;
	}

	public boolean isReady() {
		return _isReady;
	}

	public void showAd() {
		if (_isReady) {
			_isReady = false;
			shownCount++;
		}
	}

	/** Shows the exit ad as the app is left. */
	public void onBackPressed() {
		showAd();
	}
}
