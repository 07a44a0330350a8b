/*
 * Shows the splash layout without a title bar, then a background thread waits two seconds, opens
 * MainActivity and finishes this activity so Back does not return to it. If the thread is
 * interrupted during the wait, nothing opens.
 */
package com.norvelin.funnyringtone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class SplashScreenClass extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);
		startThread();
	}

	private void startThread() {
		Thread thread = new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
					nextActivity();

				} catch (InterruptedException e) {
					e.printStackTrace();

				}

			}

			

		};
		thread.start();
	}

	public void nextActivity() {
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		finish();

	}

}
