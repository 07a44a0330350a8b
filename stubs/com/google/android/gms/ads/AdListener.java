/* Stand-in for Google Mobile Ads' AdListener: the app overrides onAdLoaded, which nothing here calls. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
