package com.norvelin.funnyringtone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here (mvn -q test -Dtest=LaunchApp). It does the
 * launcher's part and no more: starts the activity that the manifest names for the launcher, lets
 * the splash's 2 s pass, starts the activity that the splash asked for, and prints the name of
 * each row that the main screen's grid gets from its adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Activity splash = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		GridView grid = start(next).findViewById(R.id.gridView1);
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView name = adapter.getView(i, null, grid).findViewById(R.id.songName);
			System.out.println(name.getText());
		}
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}
}
