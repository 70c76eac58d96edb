/*
 * Stand-in for the AdMob SDK's AdRequest (an ad service, not rebuilt here): it carries nothing,
 * and no ad is fetched from the network.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
