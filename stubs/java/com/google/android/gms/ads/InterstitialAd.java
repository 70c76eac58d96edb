/*
 * Stand-in for the AdMob SDK's InterstitialAd (an ad service, not rebuilt here): loading marks the
 * ad ready at once, without network, and showing records that it was shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	/** How many AdMob interstitials were loaded and shown in this process. */
	public static int loadedCount, shownCount;

	private String _adUnitId;
	private boolean _isLoaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		_adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return _adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		_isLoaded = true;
		loadedCount++;
	}

	public boolean isLoaded() {
		return _isLoaded;
	}

	/** An ad is shown once; it must be loaded again for the next showing. */
	public void show() {
		if (_isLoaded) {
			_isLoaded = false;
			shownCount++;
		}
	}
}
