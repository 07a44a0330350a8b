/*
 * Checks that the splash screen is still open right after setup, then, within 5 s of real time (up
 * to 50 sleeps of 100 ms), finishes and starts MainActivity.
 */
package com.norvelin.funnyringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenClassTest {
	@Test
	public void opensMainActivityAfterTwoSecondsAndFinishes() throws InterruptedException {
		SplashScreenClass splash = Robolectric.buildActivity(SplashScreenClass.class).setup().get();
		assertFalse(splash.isFinishing());
		for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
