/*
 * Drives MainActivity under Robolectric and checks what it visibly does: rows built by the static
 * customAdapter, the state of the adapter's MediaPlayer, shared preferences, files copied to
 * external storage, content-resolver inserts and updates, toasts, dialogs and started intents.
 * Each test builds the activity in setUp and then works through the static fields MainActivity
 * exposes (gv, lv, customAdapter, prefrencesPlay), so those fields must point at the current
 * instance. A track's end is reached by advancing the main looper by the one second that every
 * media source reports.
 */
package com.norvelin.funnyringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs, run through MainActivity, its views and its RingtoneAdapter. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Asset file of row 0, used both under the "ringtones/" asset folder and as the name of the
	 * copies made under FunnyRingtones.
	 */
	private static final String FIRST = "01-Tone 220 Hz.mp3";
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/**
	 * Every media source reports 1000 ms and no preparation delay, which is why endTrack advances
	 * exactly 1000 ms to reach a track's end. MainActivity.gridLayout is static, so it is reset
	 * before each build rather than left at whatever an earlier toggle wrote.
	 */
	@Before
	public void setUp() {
		// The device's part: each ringtone lasts one second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainActivity.gridLayout = false;
		// setup runs create, start and resume, so the grid and the adapter exist when each test
		// begins.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void gridShowsEachRingtoneWithItsPictureNameAndFont() {
		// 32 rows. Position 31 is the last one and shows drawable ringtone_32, so pictures are
		// numbered from 1 while positions start at 0. The expected name has none of the "NN-"
		// prefix and ".mp3" ending that the asset file names carry.
		assertEquals(32, MainActivity.gv.getAdapter().getCount());
		View row = row(31);
		assertEquals(R.drawable.ringtone_32, shadowOf(picture(row).getDrawable()).getCreatedFromResId());
		TextView name = row.findViewById(R.id.songName);
		assertEquals("Tone 1319 Hz", name.getText().toString());
		assertEquals(assetFont(), name.getTypeface());
	}

	@Test
	public void tapPlaysPausesResumesAndSwitchesRowsUntilDestroyed() {
		// Tapping either the name or the picture toggles playback. Two layers mark the playing
		// row, and the other rows stay plain.
		row(0).findViewById(R.id.songName).performClick();
		ShadowMediaPlayer player = shadowOf(MainActivity.customAdapter.mp);
		assertTrue(MainActivity.customAdapter.mp.isPlaying());
		assertEquals("ringtones/" + FIRST, MainActivity.customAdapter.pathRepeat);
		assertEquals(2, layers(row(0)));
		assertEquals(0, layers(row(1)));

		// A second tap on the same row pauses it and leaves one layer. Tapping its picture then
		// resumes the same player from PAUSED to STARTED.
		row(0).findViewById(R.id.songName).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		assertEquals(1, layers(row(0)));
		picture(row(0)).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		// Tapping another row plays that row's own file, and pathRepeat follows it.
		picture(row(1)).performClick();
		assertTrue(MainActivity.customAdapter.mp.isPlaying());
		assertEquals("ringtones/02-Tone 233 Hz.mp3", MainActivity.customAdapter.pathRepeat);

		// The player captured at the first tap reaches END on teardown, and the adapter drops its
		// reference to it.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		assertNull(MainActivity.customAdapter.mp);
	}

	@Test
	public void overflowSwitchesBetweenGridAndList() {
		// Each click on the overflow image toggles the mode: the first hides the grid and shows
		// the list, the second restores the grid. Both views share the one adapter, and the row's
		// orientation follows the current mode even though row() always passes gv as the parent.
		View toggle = activity.findViewById(R.id.imageOverflow);
		toggle.performClick();
		assertEquals(View.GONE, MainActivity.gv.getVisibility());
		assertEquals(View.VISIBLE, MainActivity.lv.getVisibility());
		assertSame(MainActivity.customAdapter, MainActivity.lv.getAdapter());
		LinearLayout listRow = (LinearLayout) row(0);
		assertEquals(LinearLayout.HORIZONTAL, listRow.getOrientation());
		assertEquals(assetFont(), ((TextView) listRow.findViewById(R.id.songName)).getTypeface());

		toggle.performClick();
		assertEquals(View.VISIBLE, MainActivity.gv.getVisibility());
		assertEquals(View.GONE, MainActivity.lv.getVisibility());
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) row(0)).getOrientation());
	}

	@Test
	public void repeatFlipsPreferenceAndIconAndReplaysTheTrackAtItsEnd() {
		// Repeat starts off. Each click flips "play_in_loop" in prefrencesPlay and swaps the icon.
		ImageView repeat = activity.findViewById(R.id.imageView_repeat);
		assertEquals(R.drawable.repeat_false, shadowOf(repeat.getDrawable()).getCreatedFromResId());
		repeat.performClick();
		assertTrue(MainActivity.prefrencesPlay.getBoolean("play_in_loop", false));
		assertEquals(R.drawable.repeat_true, shadowOf(repeat.getDrawable()).getCreatedFromResId());
		picture(row(0)).performClick();
		// With repeat on, the track starts again at its end after 1000 ms. Once repeat is switched
		// off, the next 1000 ms reaches the end of that replay, and playback stops.
		endTrack();
		assertTrue(MainActivity.customAdapter.mp.isPlaying());

		repeat.performClick();
		assertFalse(MainActivity.prefrencesPlay.getBoolean("play_in_loop", true));
		assertEquals(R.drawable.repeat_false, shadowOf(repeat.getDrawable()).getCreatedFromResId());
		endTrack();
		assertFalse(MainActivity.customAdapter.mp.isPlaying());
	}

	@Test
	public void seekBarAndVolumeKeysSetTheMusicVolume() {
		SeekBar bar = activity.findViewById(R.id.seekBar_play_progress);
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Bar progress maps one-to-one onto the STREAM_MUSIC volume: 5 gives 5, volume up moves
		// both to 6, and volume down brings the volume back to 5.
		bar.setProgress(5);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		pressKey(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(6, bar.getProgress());
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		pressKey(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// A device whose music stream has 25 steps gets a bar with 25 steps.
		ActivityController<MainActivity> loud = Robolectric.buildActivity(MainActivity.class);
		// The activity is built but not yet set up, so the shadow's maximum of 25 is already in
		// place when onCreate sizes the bar.
		shadowOf((AudioManager) loud.get().getSystemService(Context.AUDIO_SERVICE))
				.setStreamMaxVolume(25);
		SeekBar loudBar = loud.setup().get().findViewById(R.id.seekBar_play_progress);
		assertEquals(25, loudBar.getMax());
	}

	@Test
	public void setAsCopiesTheRingtoneInsertsItAndMakesItTheDefault() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each entry holds the menu item index, the folder name under FunnyRingtones (also the end
		// of the toast), and the Settings.System key expected to change. Item 2 (contact ringtone)
		// and item 4 (play on loop) have their own tests.
		String[][] choices = { { "0", "Ringtone", Settings.System.RINGTONE },
				{ "1", "Notification", Settings.System.NOTIFICATION_SOUND },
				{ "3", "Alarm", Settings.System.ALARM_ALERT } };
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		for (String[] choice : choices) {
			chooseFromMenu(0, Integer.parseInt(choice[0]));
			File copy = new File(Environment.getExternalStorageDirectory(), "FunnyRingtones/" + choice[1] + "/" + FIRST);
			// The copy holds the asset's full byte length.
			assertEquals(activity.getAssets().openFd("ringtones/" + FIRST).getLength(), copy.length());
			// Insert statements pile up across the passes of this loop, so only the last one
			// belongs to the current choice.
			ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements()
					.get(resolver.getInsertStatements().size() - 1);
			ContentValues values = insert.getContentValues();
			assertEquals(copy.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
			assertEquals("audio/mpeg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
			assertEquals(activity.getString(R.string.app_name), values.getAsString(MediaStore.MediaColumns.ARTIST));
			// The setting holds the inserted URI followed by a further path segment.
			assertTrue(Settings.System.getString(activity.getContentResolver(), choice[2])
					.startsWith(insert.getUri() + "/"));
			assertEquals("Set as " + choice[1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void longPressWithoutCardShowsNoMenu() {
		// With the card unmounted, a long-press only shows a toast, and no item dialog opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		picture(row(0)).performLongClick();
		assertEquals("Please check your sdcard", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void contactRingtoneIsSetOnlyForAPickedContact() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// Item 2 on row 2 starts a contact pick for a result. A cancelled result writes nothing.
		chooseFromMenu(2, 2);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(Phone.CONTENT_URI, pick.intent.getData());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertTrue(resolver.getUpdateStatements().isEmpty());

		chooseFromMenu(2, 2);
		pick = shadowOf(activity).getNextStartedActivityForResult();
		// Contact id 7 with lookup key "lookup7". The cursor below gives these for columns 0 and
		// 1, and -1 or null for any other column.
		Uri contact = Uri.withAppendedPath(Phone.CONTENT_URI, "7");
		// The picked contact's row: _ID, then LOOKUP_KEY.
		resolver.setCursor(contact, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public long getLong(int column) {
				return column == 0 ? 7 : -1;
			}

			@Override
			public String getString(int column) {
				return column == 1 ? "lookup7" : null;
			}

			@Override
			public void close() {
			}
		});
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
		// The update targets the lookup URI built from those two values. It stores the path of row
		// 2's file, "03-Tone 247 Hz.mp3", as copied under contact_ringtone.
		ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().get(0);
		assertEquals(Contacts.getLookupUri(7, "lookup7"), update.getUri());
		File copy = new File(Environment.getExternalStorageDirectory(), "FunnyRingtones/contact_ringtone/03-Tone 247 Hz.mp3");
		assertTrue(copy.length() > 0);
		assertEquals(copy.getAbsolutePath(), update.getContentValues().getAsString(Contacts.CUSTOM_RINGTONE));
		assertEquals("Set as contact ringtone", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playOnLoopRepeatsTheRowUntilTheNextTap() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Item 4 on row 4 plays "05-Tone 277 Hz.mp3" on loop, so its end restarts it. Tapping row
		// 6 replaces it, and that track stops at its end.
		chooseFromMenu(4, 4);
		assertEquals("ringtones/05-Tone 277 Hz.mp3", MainActivity.customAdapter.pathRepeat);
		assertEquals(2, layers(row(4)));
		endTrack();
		assertTrue(MainActivity.customAdapter.mp.isPlaying());

		picture(row(6)).performClick();
		endTrack();
		assertFalse(MainActivity.customAdapter.mp.isPlaying());
	}

	@Test
	public void moreRingtonesAndRateUsOpenTheStore() {
		// Both images start ACTION_VIEW intents: the more-ringtones URL followed by the publisher
		// string, and the rate URL followed by the package name.
		activity.findViewById(R.id.imageView_ringtone).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(Uri.parse(Utility.MORE_RINGTONE_URL + activity.getString(R.string.moreAppsPublisher)), more.getData());
		activity.findViewById(R.id.imageView_rate).performClick();
		assertEquals(Uri.parse(Utility.RATE_US_URL + "com.norvelin.funnyringtone"),
				shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void bannerStandsInThisScreensAdsLayout() {
		// The banner view held in AdViewClass.Aview is attached inside this screen's adsLayout.
		assertSame(activity.findViewById(R.id.adsLayout), AdViewClass.Aview.getParent());
	}

	@Test
	public void tapsAreCountedAcrossLaunches() {
		// Two taps, a full teardown, then a fresh activity and one more tap give a count of 3, so
		// the count lives in the preferences file, not in the activity instance.
		picture(row(0)).performClick();
		picture(row(1)).performClick();
		controller.pause().stop().destroy();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		picture(row(2)).performClick();
		assertEquals(3, activity.getSharedPreferences(MainActivity.PREFRENCES_CHECK_STATUS, Context.MODE_PRIVATE)
				.getInt("no_of_clicked", 0));
	}

	@Test
	public void backClosesTheScreenWhenNoExitAdIsLoaded() {
		// InterstitialAd.isLoaded always returns false here, so Back is expected to close the
		// screen at once.
		pressKey(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ringtoneInterfacePausesAndResumes() {
		picture(row(0)).performClick();
		// customAdapter is a RingtoneInterface: RingUpdate pauses the playing track and RingResume
		// starts it again.
		MainActivity.RingtoneInterface ring = MainActivity.customAdapter;
		ring.RingUpdate();
		assertFalse(MainActivity.customAdapter.mp.isPlaying());
		ring.RingResume();
		assertTrue(MainActivity.customAdapter.mp.isPlaying());
	}

	/**
	 * Builds a fresh row with no recycled view, so it shows the adapter's state at the moment of
	 * the call rather than an earlier rendering.
	 */
	private View row(int position) {
		return MainActivity.customAdapter.getView(position, null, MainActivity.gv);
	}

	private static ImageView picture(View row) {
		return row.findViewById(R.id.imgPlayPause);
	}

	/** Layers of the row's picture: 2 with the playing overlay, 1 paused, 0 for a plain picture. */
	private static int layers(View row) {
		Drawable drawable = picture(row).getDrawable();
		return drawable instanceof LayerDrawable ? ((LayerDrawable) drawable).getNumberOfLayers() : 0;
	}

	/**
	 * The long-press opens the row's item dialog, and item is the index clicked in that list.
	 */
	private void chooseFromMenu(int position, int item) {
		picture(row(position)).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private void endTrack() {
		// 1000 ms equals the duration every source reports, so one call reaches the current
		// track's end.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	private void pressKey(int keyCode) {
		// A down event followed by an up event makes one full key press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	private Typeface assetFont() {
		// The reference font, loaded from the assets' fonts folder under the name held in the
		// All_text_style string.
		return Typeface.createFromAsset(activity.getAssets(), "fonts/" + activity.getString(R.string.All_text_style));
	}
}
