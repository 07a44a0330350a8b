package com.norvelin.funnyringtone;

public class SongsClass {

	/**
	 * Holds the 32 ringtone pictures, in the order of the asset files. Readers index it directly,
	 * so order and length matter.
	 */
	public static int[] image_path = {
			R.drawable.ringtone_01, R.drawable.ringtone_02, R.drawable.ringtone_03,
			R.drawable.ringtone_04, R.drawable.ringtone_05, R.drawable.ringtone_06,
			R.drawable.ringtone_07, R.drawable.ringtone_08, R.drawable.ringtone_09,
			R.drawable.ringtone_10, R.drawable.ringtone_11, R.drawable.ringtone_12,
			R.drawable.ringtone_13, R.drawable.ringtone_14, R.drawable.ringtone_15,
			R.drawable.ringtone_16, R.drawable.ringtone_17, R.drawable.ringtone_18,
			R.drawable.ringtone_19, R.drawable.ringtone_20, R.drawable.ringtone_21,
			R.drawable.ringtone_22, R.drawable.ringtone_23, R.drawable.ringtone_24,
			R.drawable.ringtone_25, R.drawable.ringtone_26, R.drawable.ringtone_27,
			R.drawable.ringtone_28, R.drawable.ringtone_29, R.drawable.ringtone_30,
			R.drawable.ringtone_31, R.drawable.ringtone_32 };

}
