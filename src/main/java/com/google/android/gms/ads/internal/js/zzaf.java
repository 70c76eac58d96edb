package com.google.android.gms.ads.internal.js;

import unnamed.Constants;

/** The player's saved shuffle and repeat modes. */
public class zzaf {

	public static Constants.ShuffleMode getShuffleType() {
		return Constants.ShuffleMode.values()[com.google.android.gms.ads.internal.zzaf.getSharedPrefValue("shuffle_mode",
				Constants.ShuffleMode.Off.ordinal())];
	}

	public static Constants.RepeatMode getRepeatType() {
		return Constants.RepeatMode.values()[com.google.android.gms.ads.internal.zzaf.getSharedPrefValue("repeat_mode",
				Constants.RepeatMode.RepeatAll.ordinal())];
	}

	public static void SavePlayerShuffleSetting(Constants.ShuffleMode shuffleMode) {
		com.google.android.gms.ads.internal.zzaf.setSharedPrefValue("shuffle_mode", shuffleMode.ordinal());
	}

	public static void SavePlayerRepeatSetting(Constants.RepeatMode repeatMode) {
		com.google.android.gms.ads.internal.zzaf.setSharedPrefValue("repeat_mode", repeatMode.ordinal());
	}
}
