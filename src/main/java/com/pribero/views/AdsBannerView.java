package com.pribero.views;

import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.internal.Utils;
import com.pribero.MainActivity;

import java.util.Date;

import unnamed.AppManager;

/**
 * The banner slot. With banners enabled it shows the AdMob banner of the given unit id; while
 * rotation is on, each song change loads a new banner once rotateAdsTime seconds have passed
 * since the last one.
 */
public class AdsBannerView extends FrameLayout {
	private final MainActivity _activity;
	private AdView _adView;
	private boolean _isRotating = true;
	private long _loadedTime;

	public AdsBannerView(MainActivity activity, boolean enableBannerAds, String admobAdUnitId, long smaatoPublisherId,
			long smaatoAdspaceId, String bannerTypes, boolean enableCustomAds) {
		super(activity);
		_activity = activity;
		if (enableBannerAds && !Utils.isNullOrEmpty(admobAdUnitId)) {
			_adView = new AdView(activity);
			_adView.setAdUnitId(admobAdUnitId);
			addView(_adView, new LayoutParams(LayoutParams.MATCH_PARENT, Utils.pointToPixels(50)));
			loadAd();
		}
	}

	private void loadAd() {
		_adView.loadAd(new AdRequest.Builder().build());
		_loadedTime = new Date().getTime();
	}

	public void destroy() {
		if (_adView != null) {
			_adView.destroy();
			removeAllViews();
			_adView = null;
		}
	}

	/** Turns the banner's rotation on or off. */
	public void rotateCheckingCondition(boolean enable) {
		_isRotating = enable;
	}

	/** Loads a new banner when rotation is on, ads may show, and the last one is old enough. */
	public void processAudoShowAds() {
		if (_adView != null && _isRotating && _activity.isReadyToShowAds()
				&& new Date().getTime() - _loadedTime >= AppManager.getVersionInfo().rotateAdsTime * 1000L) {
			loadAd();
		}
	}
}
