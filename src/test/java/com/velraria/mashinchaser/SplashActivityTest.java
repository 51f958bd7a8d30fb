/*
 * Checks the launcher flow: the launch intent opens SplashActivity, which starts the belt screen
 * with the left slide transitions and finishes exactly 3000 ms after start. Back during the splash
 * starts ExitActivity instead, which finishes and moves the task back, and the timed start of the
 * belt never happens.
 */
package com.velraria.mashinchaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

	@Test
	public void launcherShowsSplashThenBeltAfterThreeSeconds() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velraria.mashinchaser");
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		// This time is taken before setup, so the wait subtracts the time the clock already moved
		// during setup, and the check lands exactly 2999 ms after this point.
		long start = SystemClock.uptimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

		looper.idleFor(Duration.ofMillis(start + 2999 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		// At the 3000th ms, the belt intent, both transitions and finishing all appear together.
		looper.idleFor(Duration.ofMillis(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MashinChaserHenshinActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(R.anim.trans_left_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.trans_left_out, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOnSplashExitsAndNeverOpensBelt() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		looper.idleFor(Duration.ofMillis(1000));
		splash.onBackPressed();

		Intent exit = shadowOf(splash).getNextStartedActivity();
		assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Well past the 3000 ms mark, the splash still starts nothing more.
		looper.idleFor(Duration.ofMillis(5000));
		assertNull(shadowOf(splash).getNextStartedActivity());

		ExitActivity exitActivity = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
		assertTrue(exitActivity.isFinishing());
		assertTrue(shadowOf(exitActivity).isTaskMovedToBack());
	}
}
