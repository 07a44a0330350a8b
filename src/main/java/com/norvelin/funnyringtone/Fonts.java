package com.norvelin.funnyringtone;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets the typeface loaded from fontPath, relative to the assets, on every TextView in the view
 * tree under rootView.
 */
public class Fonts {
	public static void applyFont(Context context, View rootView, String fontPath) {
		setTypeface(rootView, Typeface.createFromAsset(context.getAssets(), fontPath));
	}

	private static void setTypeface(View view, Typeface typeface) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setTypeface(group.getChildAt(i), typeface);
			}
		}
	}
}
