/*
 * Stand-in for the AdMob SDK's banner AdView (an ad service, not rebuilt here): a plain strip
 * that says "Ad"; loading records a load and fetches nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	/** How many banner ads were loaded in this process. */
	public static int loadedCount;

	private String _adUnitId;

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(255, 241, 118));
	}

	public void setAdUnitId(String adUnitId) {
		_adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return _adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		loadedCount++;
	}

	public void destroy() {
	}
}
