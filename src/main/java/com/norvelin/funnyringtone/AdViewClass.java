/*
 * Keeps one banner AdView in static fields and moves it from one activity's adsLayout to the next.
 * getInstance(Activity) builds a smart-size banner with the AdMobId string as its unit id and
 * starts loading it. setSingletonAdview then removes the banner from the previously recorded
 * activity's layout, records the new activity, installs a listener that reveals adsLayout once an
 * ad loads, and adds the banner to the new layout. The banner, the recorded activity and the
 * loaded flag are static, so every instance works on the same state.
 */
package com.norvelin.funnyringtone;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashSet;
import java.util.Set;

public class AdViewClass {
	private AdViewClass(){
		
	}
	 LinearLayout llayout;
	 /**
	  * Set true the first time any banner load completes, so later attaches show adsLayout at once
	  * instead of waiting for another load event.
	  */
	 public static boolean IsAdloaded=false;
	static AdView Aview;
	public static AdViewClass getInstance(){
		return new AdViewClass();
	}
	/**
	 * Replaces the shared banner with a fresh one and starts its load; any banner already attached
	 * to a layout is no longer referenced by the static field.
	 */
	public static AdViewClass getInstance(Activity activity){
	AdViewClass singleton=getInstance();
Aview=new AdView(activity);
Aview.setAdSize(AdSize.SMART_BANNER);
Aview.setAdUnitId(activity.getResources().getString(R.string.AdMobId));
AdRequest adRequest = new AdRequest.Builder().build();

     Aview.loadAd(adRequest);
     singleton.setAdView(Aview);
	 return singleton;
}
	public void setSingletonAdview(final Activity activity){
		if(activity!=null)
		{
			try{
     if (IsAdloaded) {
	((LinearLayout) activity.findViewById(R.id.adsLayout)).setVisibility(View.VISIBLE);
     }
     // Builds and loads a banner only when none exists yet; the returned instance is not needed
     // because the banner is kept statically.
     if(Aview == null) AdViewClass.getInstance(activity);
     // Detach the shared banner from the previously attached activity.
     if(getActivity()!=null){
    	  ((LinearLayout)getActivity().findViewById(R.id.adsLayout)).removeView(getAdView());
     }
     
	 setActivity(activity);
     // The listener is replaced on each attach so that a later load reveals the layout of the
     // activity being attached now.
     Aview.setAdListener(new AdListener() {
	@Override
	public void onAdLoaded() {
	     super.onAdLoaded();
	     ((LinearLayout) activity.findViewById(R.id.adsLayout)).setVisibility(View.VISIBLE);
	     IsAdloaded = true;
	          }
	                                     });
      // Add the AdView to the view hierarchy. The view will have zero size
     // until the ad is loaded.
      ((LinearLayout) activity.findViewById(R.id.adsLayout)).addView(getAdView());
      
    }catch(Exception ex){
     // Any failure, such as a layout without adsLayout, is printed and the attach is skipped.
     ex.printStackTrace();
    }
   }
	  }
	 private static void setActivity(Activity activity2) {
	  activity = activity2;
	 }

	 private static Activity getActivity() {
	  return activity;
	 }

	 private static AdView getAdView() {
	  return Aview;
	 }

	 private static void setAdView(AdView Aview2) {
	  Aview = Aview2;
	 }

	 /**
	  * Builds a new set with one fixed id on each call.
	  */
	 public static Set<String> getTestIds() {
	  Set<String> testIds = new HashSet<String>();
	  testIds.add("30F006057C36E5R7EFF33C0AA01A04BE");
	  return testIds;
	 }

	 /**
	  * The activity whose adsLayout holds the banner; null until the first setSingletonAdview
	  * call.
	  */
	 static Activity activity;
	}
