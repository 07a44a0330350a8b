/*
 * Backs the ringtone list. Each row shows a picture and a title cut from the file name, and
 * clicking the title or the picture plays, pauses or resumes that asset's MP3 through one shared
 * MediaPlayer. The field pos marks the row last clicked, and getView draws an overlay on that
 * row's picture while the player runs, so every click sets pos and calls notifyDataSetChanged to
 * redraw. A long press opens a Set as dialog whose choices copy the asset to external storage and
 * register it as a default sound, hand the contact choice to MainActivity, or replay the row in a
 * loop. setListarray must be called before the list asks for its count.
 */
package com.norvelin.funnyringtone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RingtoneAdapter extends BaseAdapter implements MainActivity.RingtoneInterface {

	/**
	 * Rows to show; null until setListarray runs, so getCount and getView need it set first.
	 */
	List<Files> rowItems;
	private LayoutInflater inflater = null;
	Context context;
	Activity activity;
	int progress;
	ImageView iv;
	String time, filePath, pathRepeat;
	int posRepeat;
	/**
	 * One player shared by all rows; play_audio resets and reloads it, so only one sound plays at
	 * a time.
	 */
	MediaPlayer mp;
	/**
	 * Set by the dialog's Play on loop choice and cleared by each row click; the completion
	 * listener replays while it or the loop preference is true.
	 */
	boolean playLoop = false;
	/**
	 * Index of the row last clicked or looped; it starts at 2222 so that, in a shorter list, no
	 * row matches and none gets the overlay.
	 */
	int pos = 2222, seekbarPos = 0;

	@SuppressWarnings("static-access")
	public RingtoneAdapter(Context context,
							Activity activity,
							SeekBar skbar_mediaplayer) 
	{
		inflater = (LayoutInflater) context
				.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		/*** ATTACHING MEDIA PLAYER ***/
		mp = new MediaPlayer();
		this.activity = activity;

		// When a track ends, the listener replays posRepeat and pathRepeat, the values play_audio
		// stored, if the play_in_loop preference (default from R.bool.loop) or playLoop is true;
		// otherwise the player stays stopped.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				boolean isPlayLoop = MainActivity.prefrencesPlay
						.getBoolean("play_in_loop",
								context.getResources()
										.getBoolean(R.bool.loop));
				if (isPlayLoop) {
					play_audio(posRepeat, pathRepeat);
				} else if (playLoop) {
					play_audio(posRepeat, pathRepeat);
				}
			}
		});
	}

	public void setListarray(List<Files> rowItems)
	{
		this.rowItems = rowItems;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	/**
	 * Returns the position itself rather than the Files entry; code that needs row data reads
	 * rowItems.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		// A new row is inflated only when no recycled view is given, and the ViewHolder tag lets
		// recycled rows skip findViewById; MainActivity.gridLayout picks the layout only at
		// inflation time.
		if (convertView == null) {
			if (!MainActivity.gridLayout) {
				convertView = inflater.inflate(R.layout.list_view, null);
			} else {
				convertView = inflater.inflate(R.layout.list_view2, null);
			}
			Main mClass = new Main();
			mClass.setFont(convertView.findViewById(R.id.list_items), context);

			holder = new ViewHolder();
			holder.imgPlayPause = (ImageView) convertView.findViewById(R.id.imgPlayPause);
			holder.songName = (TextView) convertView.findViewById(R.id.songName);
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only the row at pos gets a LayerDrawable; with the player running the overlay image sits
		// on top of the row picture, and when paused the picture alone is wrapped.
		if (position == pos) {
			if (mp.isPlaying()) {
				Drawable[] layers = new Drawable[] {
						context.getResources().getDrawable(
								rowItems.get(position).getimagepath()),
								context.getResources().getDrawable(R.drawable.overlay_image) };
				LayerDrawable layerDrawable = new LayerDrawable(
						layers);
				holder.imgPlayPause.setImageDrawable(layerDrawable);
			} else {
				Drawable[] layers = new Drawable[] { context
						.getResources().getDrawable(
								rowItems.get(position).getimagepath()) };
				LayerDrawable layerDrawable = new LayerDrawable(
						layers);
				holder.imgPlayPause.setImageDrawable(layerDrawable);
			}
		} else {
			holder.imgPlayPause.setImageDrawable(context.getResources().getDrawable(
							rowItems.get(position).getimagepath()));
		}
		
		// Same row and playing pauses, same row and paused resumes from the current point, and any
		// other row loads and starts its own asset.
		holder.songName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mp.isPlaying() && pos == position) {
					mp.pause();
				} else if (!mp.isPlaying() && pos == position) {
					mp.start();
				} else {
					play_audio(position, rowItems.get(position).getaudioPath());
				}

				// Draws the overlay at once; setting pos and calling notifyDataSetChanged then
				// redraws all rows, so the row clicked before loses its overlay and a row just
				// paused drops it too.
				Drawable[] layers = new Drawable[] { context.getResources()
						.getDrawable(rowItems.get(position).getimagepath()),
						context.getResources().getDrawable(
								R.drawable.overlay_image) };
				LayerDrawable layerDrawable = new LayerDrawable(layers);
				holder.imgPlayPause.setImageDrawable(layerDrawable);

				pos = position;
				notifyDataSetChanged();

				MainActivity.show_interstitial_ads_task();
				// A manual click ends any Play on loop run, though the loop preference can still
				// repeat the track.
				playLoop = false;
			}
		});

		// Picture clicks behave exactly like title clicks.
		holder.imgPlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mp.isPlaying() && pos == position) {
					mp.pause();
				} else if (!mp.isPlaying() && pos == position) {
					mp.start();
				} else {
					play_audio(position, rowItems.get(position).getaudioPath());
				}

				Drawable[] layers = new Drawable[] { context.getResources()
						.getDrawable(rowItems.get(position).getimagepath()),
						context.getResources().getDrawable(
								R.drawable.overlay_image) };
				LayerDrawable layerDrawable = new LayerDrawable(layers);
				holder.imgPlayPause.setImageDrawable(layerDrawable);

				pos = position;
				notifyDataSetChanged();

				MainActivity.show_interstitial_ads_task();
				playLoop = false;
			}
		});

		// The Set as dialog opens only when external storage is mounted, since the Ringtone,
		// Notification and Alarm choices copy files there. Returning false leaves the event
		// unconsumed.
		holder.imgPlayPause.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (issdcardpresent()) {
					show_alertbox(position,
							rowItems.get(position).getFileName());
				} else {
					Toast.makeText(context, "Please check your sdcard",
							Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});

		// The title is the text between the first dash and .mp3: for example 01-Funny Dog.mp3
		// gives Funny Dog. Without a dash the start index is -1 and the title begins at character
		// 0; the name must contain .mp3 after that point or substring throws.
		int starting_index_of_songname = rowItems.get(position).getFileName()
				.indexOf("-");
		int ending_index_of_songname = rowItems.get(position).getFileName()
				.indexOf(".mp3");
		holder.songName.setText(rowItems
				.get(position)
				.getFileName()
				.substring(starting_index_of_songname + 1,
						ending_index_of_songname));
		
		
		return convertView;
	}

	/****** THIS METHOD WILL PLAY THE RINGTONE ON ONE CLICK **********/
	public void play_audio(int pos, String mp3_path) {

		// Path and position are stored first so the completion listener can replay them. reset
		// returns the player to the idle state that setDataSource requires, whatever it was doing
		// before.
		if (mp != null) {

			pathRepeat = mp3_path;
			posRepeat = pos;

			mp.reset();
			try {
				// openFd gives the asset's byte range inside the APK, so the offset and length
				// select just this file; it works only for assets stored uncompressed. The player
				// no longer needs the descriptor once setDataSource returns, and prepare loads
				// synchronously before start. On IOException the player stays reset and silent.
				AssetFileDescriptor mp3file = context.getAssets().openFd(
						mp3_path);
				mp.setDataSource(mp3file.getFileDescriptor(),
						mp3file.getStartOffset(), mp3file.getLength());
				mp3file.close();
				mp.prepare();
				mp.start();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	public void setSeekbar(SeekBar SkBar_mediaplayer, TextView length_ofMedia,
			ImageView play_pause) {
		// Keeps the play/pause image in iv and redraws the rows.
		this.iv = play_pause;
		notifyDataSetChanged();

	}

	/*** THIS IS THE METHOD WHICH DOWNLOAD THE RINGTONES ON THE SELECTED CATEGORY ***/
	public void Download_sdcard_Ringtone_notification_alarm(String category,
			String song_name) {
		// create a directory on sdcard
		filePath = Environment.getExternalStorageDirectory() + "/"
				+ context.getResources().getString(R.string.mp3FileName);

		// The target folder is the external storage root plus R.string.mp3FileName, with one
		// subfolder per category; mkdirs returns false without throwing when a folder already
		// exists, so repeat downloads reuse it.
		File main_folder = new File(filePath);
		try {
			main_folder.mkdirs();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// create a sub_folders on sdcard
		String category_folder_path = new StringBuilder(filePath)
				.append("/").append(category).toString();
		File category_folder = new File(category_folder_path);
		try {
			category_folder.mkdirs();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// store the ringtones on perticular folder path
		File newSoundFile = new File(category_folder_path, song_name);

		// Read the file from assets and Write the files in byte
		AssetManager assetManager = context.getAssets();
		// The source is the asset of the same file name under the
		// R.string.assestFileNameForRingtones folder; if opening fails, in stays null.
		InputStream in = null;
		try {
			in = assetManager.open(new StringBuilder(context.getResources()
					.getString(R.string.assestFileNameForRingtones)).append("/")
					.append(song_name).toString());
		} catch (Exception e1) {
		}

		// Both streams are closed when the copy ends or fails.
		try (InputStream fis = in;
				FileOutputStream fos = new FileOutputStream(newSoundFile)) {
			// Copies in 1024-byte chunks, writing only the i bytes each read returned, until read
			// gives -1; a 2500-byte asset is written as 1024, 1024 and 452 bytes.
			byte[] readData = new byte[1024];
			int i = fis.read(readData);
			while (i != -1) {
				fos.write(readData, 0, i);
				i = fis.read(readData);
			}
		} catch (IOException io) {
		}

		// The category strings are the dialog labels Ringtone, Notification and Alarm, passed on
		// unchanged as the type; Contact_ringtone sets nothing.
		if (category.equals("Ringtone")) {
			set_Ringtone_notification_alarm(newSoundFile.getAbsolutePath(),
					"Ringtone", song_name);
		} else if (category.equals("Alarm")) {
			set_Ringtone_notification_alarm(newSoundFile.getAbsolutePath(),
					"Alarm", song_name);
		} else if (category.equals("Notification")) {
			set_Ringtone_notification_alarm(newSoundFile.getAbsolutePath(),
					"Notification", song_name);
		} else if (category.equals("Contact_ringtone")) {
		}

	}

	/*******
	 * THIS IS METHOD WHICH SETS THE RINGTONES AS RINGTINE,NOTIFICATION OR
	 * ALARM
	 ******/
	public void set_Ringtone_notification_alarm(String path, String type,
			String song_name) {

		File file_audio = new File(path);
		// The MediaStore row gets the ringtone, notification and alarm flags all set and the app
		// name as artist, whatever type is requested.
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file_audio.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, song_name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		values.put(MediaStore.MediaColumns.SIZE, file_audio.length());
		values.put(MediaStore.MediaColumns.ARTIST,
				context.getString(R.string.app_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		// getContentUriForPath picks the internal or external audio table from the file path.
		Uri source_path = MediaStore.Audio.Media.getContentUriForPath(file_audio
				.getAbsolutePath());

		Uri newUri = context.getContentResolver().insert(source_path, values);
		// A failed insert or a refused setting changes no default and shows a failure toast.
		try {
			// A null insert is thrown so it reaches the same failure toast. Types other than
			// Ringtone, Alarm and Notification set no default yet still show the Set as toast.
			if (newUri == null) {
				throw new IllegalStateException("Not inserted: " + path);
			} else if (type.equals("Ringtone")) {
				RingtoneManager.setActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_RINGTONE, newUri);
			} else if (type.equals("Alarm")) {
				RingtoneManager.setActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_ALARM, newUri);
			} else if (type.equals("Notification")) {
				RingtoneManager.setActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_NOTIFICATION, newUri);
			}
		} catch (Throwable t) {
			Toast.makeText(context, "Could not set as " + type, Toast.LENGTH_SHORT).show();
			return;
		}

		Toast.makeText(context, "Set as " + type, Toast.LENGTH_SHORT).show();
	}

	/*******
	 * THIS IS METHOD WHICH SETS THE RINGTONES AS RINGTONE FOR PERTICULAR
	 * CONTACT
	 *******/
	public void SetRingtone_for_contact(Uri data, String name) {

		// The contact's _ID and LOOKUP_KEY are read to build the lookup URI that the final update
		// targets.
		String[] PROJECTION = new String[] {
				ContactsContract.Contacts._ID,
				ContactsContract.Contacts.LOOKUP_KEY };

		Cursor c = context.getContentResolver().query(data, PROJECTION, null,
				null, null);
		c.moveToFirst();

		Uri custom_ringtone_uri = null;
		// Any read error is swallowed and leaves custom_ringtone_uri null; the finally closes the
		// cursor on every path, including the early return.
		try {
			long id = c.getLong(0);
			String key = c.getString(1);
			custom_ringtone_uri = ContactsContract.Contacts.getLookupUri(id,
					key);
			if (custom_ringtone_uri == null) {
				return;
			}
		} catch (Exception e) {
		} finally {
			c.close();
		}
		
		// create a directory on sdcard
		filePath = Environment.getExternalStorageDirectory() + "/"
				+ context.getResources().getString(R.string.mp3FileName);

		// The asset is copied into a contact_ringtone subfolder of the app folder, in the same way
		// as the category download.
		File main_folder = new File(filePath);
		try {
			main_folder.mkdirs();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// create an another folder inside app's folder
		String fl = new StringBuilder(filePath).append("/")
				.append("contact_ringtone").toString();
		File file = new File(fl);
		try {
			file.mkdirs();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// creating a mp3 file
		File newSoundFile = new File(fl, name);
		AssetManager assetManager = context.getAssets();
		InputStream in = null;
		try {
			in = assetManager.open(new StringBuilder(context.getResources()
					.getString(R.string.assestFileNameForRingtones)).append("/")
					.append(name).toString());
		} catch (Exception e1) {
		}

		try (InputStream fis = in;
				FileOutputStream fos = new FileOutputStream(newSoundFile)) {
			byte[] readData = new byte[1024];
			int i = fis.read(readData);
			while (i != -1) {
				fos.write(readData, 0, i);
				i = fis.read(readData);
			}
		} catch (IOException io) {
		}

		// The contact's CUSTOM_RINGTONE is set to the copied file's absolute path rather than a
		// MediaStore URI, and the toast shows however many rows the update changed.
		ContentValues localContentValues = new ContentValues();
		localContentValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
				newSoundFile.getAbsolutePath());
		context.getContentResolver().update(custom_ringtone_uri, localContentValues,
				null, null);
		Toast.makeText(context, "Set as contact ringtone", Toast.LENGTH_SHORT)
				.show();

	}

	/**********************
	 * THIS IS A METHOD WHICH DISPLAY'S ALERT BOX WITH CATEGORIES.Ringtone,
	 * Notification, Contact Ringtone, Alarm, Play on loop, Cancel
	 ********************/
	public void show_alertbox(int set_as_position, final String file_name) {
		// Dialog indexes are 0 Ringtone, 1 Notification, 2 Contact Ringtone, 3 Alarm, 4 Play on
		// loop and 5 Cancel; the branches test these numbers, so reordering items means changing
		// them too. Items 0, 1 and 3 pass their label as the download category.
		final CharSequence[] items = { "Ringtone", "Notification",
				"Contact Ringtone", "Alarm", "Play on loop", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Set as");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 5) {
					builder.create().dismiss();
				} else if (item == 2) {
					((MainActivity) activity).setringtone(file_name);
				} else if (item == 4) {
					// Loop mode marks the row as current so it gets the overlay, then plays its
					// asset; posRepeat becomes 2222, but only pathRepeat decides what the listener
					// replays.
					playLoop = true;
					pos = set_as_position;
					notifyDataSetChanged();
					play_audio(2222, rowItems.get(set_as_position).getaudioPath());
				} else {
					Download_sdcard_Ringtone_notification_alarm(items[item]
							.toString(), file_name);
				}
			}

		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 
	 * @return storage status
	 */

	public boolean issdcardpresent() {
		// True only in the mounted read-write state; read-only or removed storage gives false.
		return Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Resumes the shared player when it is not playing, while RingUpdate pauses it; both act on
	 * whatever track play_audio last loaded.
	 */
	@Override
	public void RingResume() {
		if (mp != null && !mp.isPlaying())
			mp.start();
	}

	@Override
	public void RingUpdate() {
		mp.pause();
	}
	

	/**
	 * Caches a row's picture and title views in the row's tag.
	 */
	static class ViewHolder {
		ImageView imgPlayPause;
		TextView songName;
	}
}
