/*
 * Stand-in for Google Mobile Ads' InterstitialAd. There is no ad network here, so loadAd takes the
 * request and nothing loads: isLoaded stays false and show shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
