/*
 * Registers the StartApp ads with the running activity and reads the ad and download switches from
 * the config values AppManager holds, which load on the first read.
 */
package com.google.android.gms.ads.internal;

import com.pribero.MainActivity;
import com.startapp.android.publish.StartAppAd;

import unnamed.AppManager;

/** Ad registration and the ad and download switches of the config document. */
public class ConfigSwitches {

	public static void registerAds(String devId, String appId) {
		StartAppAd.init(MainActivity.getInstance(), devId, appId);
	}

	public static boolean isShowIntersitialAdsWhenStart() {
		return AppManager.getVersionInfo().showIntersitialAdsWhenStart;
	}

	public static boolean isShowIntersitialAdsWhenExit() {
		return AppManager.getVersionInfo().showIntersitialAdsWhenExit;
	}

	public static boolean isStartAppInterstitalAdsShowInRunning() {
		return AppManager.getVersionInfo().startAppInterstitalAdsShowInRunning;
	}

	public static boolean isSupportDownload() {
		// Downloads count as supported only while the loaded signal's cache type is Downloadable;
		// with no config stored, the answer rests on the default of a fresh Signal.
		return AppManager.getSignal().cacheType == unnamed.Constants.CacheType.Downloadable;
	}
}
