/*
 * Main screen that shows ringtone assets in a grid or list backed by one shared RingtoneAdapter.
 * onCreate lists the assets folder, pairs each file with an entry of SongsClass.image_path, and
 * wires the store links, the grid/list toggle and the loop preference. A seek bar mirrors the
 * music stream volume and the volume keys move it. One banner and two interstitials are managed:
 * the regular one is shown through show_interstitial_ads_task, the exit one on back. setringtone
 * opens the contact picker and onActivityResult passes the chosen contact and remembered file name
 * to the adapter.
 */
package com.norvelin.funnyringtone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
	/**
	 * True while the list view is showing and false while the grid is showing.
	 */
	static boolean gridLayout;
	static GridView gv;
	static ListView lv;
	static RingtoneAdapter customAdapter;
	ImageView imageRateUs, imageRepeat, imageMoreRingtone, imageShare,imageChangeView;
	boolean isComingFromInterstitial=false;
	AudioManager am;
	/**
	 * show_interstitial_ads_task tries to show an ad whenever the stored click counter is a
	 * multiple of this value.
	 */
	public static int CLICKS = 7;
	public static String PREFRENCES_CHECK_STATUS = "prefrencesCheckStatus";
	public static String PREFRENCES_PLAY = "prefrencesPlay";
	/**
	 * Static so the static interstitial methods can reach them; both are assigned in onCreate and
	 * are null before it runs.
	 */
	public static SharedPreferences prefrencesInterstitialAds , prefrencesPlay;
	private static InterstitialAd interstitial, interstitialExit;
	static AdRequest adRequest;
	LinearLayout llBottomAds;
	SeekBar seekbarSongs;
	
	String[] files;
	String fileName;
	ArrayList<Files> rowItems = new ArrayList<Files>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		prefrencesInterstitialAds = getSharedPreferences(PREFRENCES_CHECK_STATUS, Context.MODE_PRIVATE);
		prefrencesPlay = getSharedPreferences(PREFRENCES_PLAY, Context.MODE_PRIVATE);
		gv = (GridView) findViewById(R.id.gridView1);
		lv = (ListView) findViewById(R.id.listView1);
		imageRateUs = (ImageView) findViewById(R.id.imageView_rate);
		imageRepeat = (ImageView) findViewById(R.id.imageView_repeat);
		imageMoreRingtone = (ImageView) findViewById(R.id.imageView_ringtone);
		imageChangeView = (ImageView) findViewById(R.id.imageOverflow);
		llBottomAds = (LinearLayout) findViewById(R.id.adsLayout);
		seekbarSongs = (SeekBar) findViewById(R.id.seekBar_play_progress);
		// This range is replaced at the end of onCreate by the music stream's maximum volume.
		seekbarSongs.setMax(15);
		seekbarSongs.setOnSeekBarChangeListener(this);
		customAdapter = new RingtoneAdapter(this, this , seekbarSongs);

		// Leaves files null when listing the folder throws.
		all_assets_mp3();

		// Rows are built only when the asset count equals the image count, pairing file i with
		// image i; with 20 files and 19 images no rows are added and the adapter gets an empty
		// list.
		if (files != null && files.length == SongsClass.image_path.length) {
			for (int i = 0; i < SongsClass.image_path.length; i++) {
				Files fl_helper = new Files();
				fl_helper.setFileName(files[i]);
				
				// The audio path is the assets folder name plus "/" plus the file name, so it is
				// relative to the assets root.
				fl_helper.setaudioPath(getResources().getString(
						R.string.assestFileNameForRingtones)
						+ "/" + files[i]);
				fl_helper.setimagepath(SongsClass.image_path[i]);
				rowItems.add(fl_helper);
			}
		}

		customAdapter.setListarray(rowItems);
		gv.setAdapter(customAdapter);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
			}

		});

		imageMoreRingtone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The publisher name from resources is appended to the base URL and opened by
				// whatever app handles ACTION_VIEW.
				String more_app_url = Utility.MORE_RINGTONE_URL
						+ getResources().getString(
								R.string.moreAppsPublisher);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(more_app_url));
				startActivity(i);
			}

		});

		imageRateUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String rate_us_url = Utility.RATE_US_URL
						+ getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(rate_us_url));
				startActivity(i);
			}

		});
		
		imageChangeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (gv != null && lv !=null) {
					// The adapter is attached again on each switch so the newly visible view shows
					// the same rows.
					if( gv.getVisibility()==View.VISIBLE ){
						gridLayout = true ;
						gv.setVisibility(View.GONE) ;
						lv.setVisibility(View.VISIBLE) ;
						lv.setAdapter(customAdapter);
					}
					else{
					gridLayout = false ;
					lv.setVisibility(View.GONE) ;
					gv.setVisibility(View.VISIBLE) ;
					gv.setAdapter(customAdapter);
					}

					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
							
						}

					});
				}
			}
		});

		imageRepeat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the stored loop flag, writing it synchronously with commit, and swaps the
				// icon to match.
				if (prefrencesPlay.getBoolean("play_in_loop", false) == true ) {
					prefrencesPlay.edit().putBoolean("play_in_loop", false).commit();
					imageRepeat.setImageResource(R.drawable.repeat_false);
				} else {
					prefrencesPlay.edit().putBoolean("play_in_loop", true).commit();
					imageRepeat.setImageResource(R.drawable.repeat_true);	
				}

			}
		}); 
		
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Range and position come from STREAM_MUSIC, so seek bar progress equals the stream's
		// volume index.
		seekbarSongs.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seekbarSongs.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));
		
		// Creates and starts loading the banner; it is attached to the layout later in onResume.
		AdViewClass.getInstance(this);
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstitialAdsId));
		// One request object is reused for every interstitial load and reload.
		adRequest = new AdRequest.Builder().build();
				
		interstitialExit = new InterstitialAd(this);
		interstitialExit.setAdUnitId(getString(R.string.interstitialAdsOnExitId));
		
		seekbarSongs.setOnSeekBarChangeListener(this);
		
		Main mClass = new Main();
		mClass.setFont(findViewById(R.id.main_relativeLayout1),MainActivity.this);
		
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the loop flag was never written, its default comes from the R.bool.loop resource.
		if(prefrencesPlay.getBoolean("play_in_loop",getResources().getBoolean(R.bool.loop)) == true){
			imageRepeat.setImageResource(R.drawable.repeat_true);	
		}
		else{
			imageRepeat.setImageResource(R.drawable.repeat_false);
		}
		
		// Moves the shared banner into this activity's layout on every resume.
		AdViewClass.getInstance().setSingletonAdview(this);
		// Reloads any interstitial that is not ready, including one that has just been shown.
		if ( interstitial.isLoaded() == false )
			interstitial.loadAd(adRequest);
		if ( interstitialExit.isLoaded() == false )
			interstitialExit.loadAd(adRequest);
		// After the exit interstitial closes the activity resumes, and this finishes it as the
		// back press would have.
		if( isComingFromInterstitial == true )
			finish();
	}

	public static interface RingtoneInterface {
		public void RingUpdate();
		public void RingResume();
	}
	
	
	/**
	 * On IOException files keeps its previous value, which is null on the first call.
	 */
	public void all_assets_mp3() {
		AssetManager assetManager = getAssets();
		try {
			files = assetManager.list(getResources().getString(R.string.assestFileNameForRingtones));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Request code 100 is matched in onActivityResult; the file name is kept in the field because
	 * the result arrives later.
	 */
	public void setringtone(String fileName) {
		Intent i = new Intent(Intent.ACTION_PICK,
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		startActivityForResult(i, 100);
		this.fileName = fileName;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {

			if (resultCode == Activity.RESULT_OK) {
				// The returned URI identifies the phone row the user picked, and is given to the
				// adapter with the remembered file name.
				Uri uri = data.getData();
				customAdapter.SetRingtone_for_contact(uri,fileName);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Flags 0 change the volume without showing the system volume panel; progress 7 sets music
		// volume index 7.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}
	
	/**
	 * With CLICKS 7 and a stored 0, the first call shows an ad and stores 1; the counter then
	 * grows by one per call and the next ad is tried at 7, 14 and so on, so every seventh call.
	 * The reset to 0 is overwritten straight away by value+1.
	 */
	public static void show_interstitial_ads_task() {
		int value = prefrencesInterstitialAds.getInt("no_of_clicked", 0);
		if (value % (CLICKS) == 0) {
			displayInterstitial();
			prefrencesInterstitialAds.edit().putInt("no_of_clicked", 0).commit();
		}
		prefrencesInterstitialAds.edit().putInt("no_of_clicked", (value+1)).commit();
	}
	
	/**
	 * When the ad is not ready, nothing is shown this time and a load is started for a later call.
	 */
	public static void displayInterstitial() {
		if ( interstitial.isLoaded() )
			interstitial.show();
		else
			interstitial.loadAd(adRequest);
	}
	
	@Override
	protected void onDestroy() {
		// Stops and releases the adapter's player so playback does not outlive the activity. mp is
		// cleared so later checks see no player.
		if(customAdapter.mp != null ) {
			customAdapter.mp.pause();
			customAdapter.mp.stop();
			customAdapter.mp.release();
		}
		customAdapter.mp = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// A loaded exit ad shows first; onResume finishes the activity when the user comes back.
		if (interstitialExit.isLoaded()) {
			// Read by onResume, which finishes the activity when the user returns from the ad.
			isComingFromInterstitial = true;
			interstitialExit.show();
		} else
			super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		// The volume up and down keys move the seek bar one step, and onProgressChanged then
		// sets the volume. Returning true keeps the system from also handling the key.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			int index = seekbarSongs.getProgress();
			// SeekBar keeps progress within 0 to max, so at the top or bottom the key has no
			// effect on the volume.
			seekbarSongs.setProgress(index + 1);
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			int index = seekbarSongs.getProgress();
			seekbarSongs.setProgress(index - 1);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	

}
