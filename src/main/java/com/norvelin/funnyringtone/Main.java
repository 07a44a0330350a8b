/*
 * Builds a "fonts/" path from the All_text_style string and passes it with the root view to
 * Fonts.applyFont.
 */
package com.norvelin.funnyringtone;

import android.content.Context;
import android.view.View;

public class Main {
	public void setFont(View rootView, Context mContext){
		String fontType = "fonts/"+mContext.getString(R.string.All_text_style);
		Fonts.applyFont(mContext, rootView, fontType);
	}

}
