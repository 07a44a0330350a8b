/*
 * Stand-in for Google Mobile Ads' AdView, which no registry here serves. It is a plain empty view:
 * there is no ad network here, so loadAd takes the request and no banner ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void setAdListener(AdListener adListener) {
	}
}
