/*
 * Stores the shuffle and repeat modes in the shared preferences by enum ordinal and reads them
 * back by indexing values(), defaulting to Off and RepeatAll.
 */
package com.google.android.gms.ads.internal.js;

import com.google.android.gms.ads.internal.Utils;

import unnamed.Constants;

/** The player's saved shuffle and repeat modes. */
public class PlayerSettings {

	public static Constants.ShuffleMode getShuffleType() {
		// A stored ordinal is used as an index as it stands, so reordering or removing enum
		// constants changes or breaks what saved values map to.
		return Constants.ShuffleMode.values()[Utils.getSharedPrefValue("shuffle_mode",
				Constants.ShuffleMode.Off.ordinal())];
	}

	public static Constants.RepeatMode getRepeatType() {
		return Constants.RepeatMode.values()[Utils.getSharedPrefValue("repeat_mode",
				Constants.RepeatMode.RepeatAll.ordinal())];
	}

	public static void SavePlayerShuffleSetting(Constants.ShuffleMode shuffleMode) {
		Utils.setSharedPrefValue("shuffle_mode", shuffleMode.ordinal());
	}

	public static void SavePlayerRepeatSetting(Constants.RepeatMode repeatMode) {
		Utils.setSharedPrefValue("repeat_mode", repeatMode.ordinal());
	}
}
