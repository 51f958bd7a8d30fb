/*
 * Drives the belt screen through Robolectric the way a user does: it clicks only views that are
 * shown and enabled, and it moves the main looper's clock by hand, so every sound, delayed post
 * and ad timer fires at a known virtual time. The media info provider gives every sound the same
 * length and records its raw name, so the order of sounds can be asserted. Helper steps such as
 * powerUp, insert and idleWithCar build on one another to reach a state, and each clears played so
 * a test sees only its own sounds.
 */
package com.velraria.mashinchaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velraria.mashinchaser.util.AppController;
import com.velraria.mashinchaser.util.AppController.TrackerName;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/**
 * The belt screen, clicked as a user does. Every sound lasts SOUND ms, and the names of the
 * raw sounds that were prepared gather in played.
 */
@RunWith(RobolectricTestRunner.class)
public class MashinChaserHenshinActivityTest {

	/**
	 * Every wait below is a multiple of this length; for example, insert waits 4 * SOUND for its
	 * chain of four sounds.
	 */
	private static final int SOUND = 1000;
	private final List<String> played = new ArrayList<String>();
	private ActivityController<MashinChaserHenshinActivity> controller;
	private MashinChaserHenshinActivity belt;

	/**
	 * The provider is registered before the activity is built, so sounds set up during onCreate
	 * are named too. A source with no matching raw field is recorded as null.
	 */
	@Before
	public void describeSoundsAndOpenBelt() throws Exception {
		Map<DataSource, String> names = new HashMap<DataSource, String>();
		for (Field raw : R.raw.class.getFields()) {
			names.put(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
					Uri.parse("android.resource://com.velraria.mashinchaser/" + raw.getInt(null))), raw.getName());
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(names.get(source));
			return new ShadowMediaPlayer.MediaInfo(SOUND, 0);
		});
		controller = Robolectric.buildActivity(MashinChaserHenshinActivity.class).setup();
		belt = controller.get();
	}

	private void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private View view(int id) {
		return belt.findViewById(id);
	}

	/** Clicks as a finger does: only a shown, enabled view takes it. */
	private void click(int id) {
		assertTrue(view(id).isShown());
		assertTrue(view(id).isEnabled());
		view(id).performClick();
	}

	/**
	 * Opens the grid with the car button, then clicks the view the adapter makes for that
	 * position, as a tap on that cell does.
	 */
	private void pick(int position) {
		click(R.id.btn_car);
		GridView grid = (GridView) view(R.id.lvGrid);
		assertEquals(View.VISIBLE, grid.getVisibility());
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private int image(int id) {
		return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}

	private void assertEnabled(boolean car, boolean gun, boolean tunnel) {
		assertEquals(car, view(R.id.btn_car).isEnabled());
		assertEquals(gun, view(R.id.btn_gun).isEnabled());
		assertEquals(tunnel, view(R.id.btn_tunel).isEnabled());
	}

	/**
	 * The list is cleared after the check, so calling this with no arguments asserts that nothing
	 * played since the last check.
	 */
	private void assertPlayed(String... sounds) {
		assertEquals(Arrays.asList(sounds), played);
		played.clear();
	}

	private void assertPowerOff() {
		assertFalse(view(R.id.btn_tunel).isEnabled());
		assertEquals(View.GONE, view(R.id.btn_car).getVisibility());
		assertEquals(View.GONE, view(R.id.lvGrid).getVisibility());
	}

	/**
	 * Waits out break_up, so the car button is shown and all three buttons are enabled.
	 */
	private void powerUp() {
		click(R.id.btn_gun);
		advance(SOUND);
		played.clear();
	}

	private void insert(int position) {
		pick(position);
		advance(4 * SOUND);
		played.clear();
	}

	/** Inserts the first car and arms the gun, leaving the idle loop playing. */
	private void idleWithCar() {
		powerUp();
		insert(0);
		click(R.id.btn_gun);
		// SOUND lets weapon_ready end and the idle loop start; the extra 300 ms lands inside the
		// first idle sound.
		advance(SOUND + 300);
		played.clear();
	}

	private List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void firstGunPressPowersUp() {
		assertPowerOff();
		click(R.id.btn_gun);
		assertEquals(R.drawable.im_gun_click, image(R.id.im_gun));
		assertEnabled(true, false, false);
		advance(500);
		assertEquals(R.drawable.im_gun_normal, image(R.id.im_gun));
		assertEquals(View.GONE, view(R.id.btn_car).getVisibility());
		advance(SOUND - 500);
		assertPlayed("break_up");
		assertEquals(View.VISIBLE, view(R.id.btn_car).getVisibility());
		assertEnabled(true, true, true);
	}

	@Test
	public void gunAlternatesNoCarSoundsAndTunnelFollowsWithoutFlipping() {
		powerUp();
		click(R.id.btn_gun);
		advance(SOUND);
		MediaPlayer finished = belt.mpOther;
		click(R.id.btn_tunel);
		assertEquals(State.END, shadowOf(finished).getState());
		assertEquals(R.drawable.im_tunel_click, image(R.id.im_tunel));
		advance(500);
		assertEquals(R.drawable.im_tunel_normal, image(R.id.im_tunel));
		advance(SOUND - 500);
		click(R.id.btn_tunel);
		advance(SOUND);
		click(R.id.btn_gun);
		advance(SOUND);
		click(R.id.btn_tunel);
		advance(SOUND);
		assertPlayed("animate", "plittle", "plittle", "torneng", "tunal");
		assertEnabled(true, true, true);
	}

	@Test
	public void pickInsertsCarThenAsksForInterstitialAfterThirtySeconds() {
		assertEquals("raw", belt.getResources().getResourceTypeName(2131099655));
		powerUp();
		pick(2);
		assertEquals(View.GONE, view(R.id.lvGrid).getVisibility());
		assertEquals(R.drawable.ic_car_viral_spider, image(R.id.btn_car));
		assertEquals(R.drawable.im_car_viral_spider, image(R.id.im_car));
		assertEquals(View.VISIBLE, view(R.id.im_car).getVisibility());
		assertSame(belt.alphaShow, view(R.id.im_car).getAnimation());
		assertEnabled(false, false, false);
		advance(4 * SOUND - 1);
		assertEnabled(false, false, false);
		advance(1);
		assertPlayed("proggess", "car_cobra_finish", "car_spider", "car_spider_finish");
		assertEnabled(true, true, false);

		advance(30000 - 1);
		assertFalse(logs("AdBuddiz").contains("showAd MashinChaserHenshinActivity"));
		advance(1);
		assertTrue(logs("AdBuddiz").contains("showAd MashinChaserHenshinActivity"));
	}

	@Test
	public void carButtonOrBackCancelsThePendingInterstitial() {
		powerUp();
		insert(0);
		click(R.id.btn_car);
		belt.onBackPressed();
		advance(30000);
		insert(1);
		belt.onBackPressed();
		advance(30000);
		assertFalse(logs("AdBuddiz").contains("showAd MashinChaserHenshinActivity"));
	}

	@Test
	public void secondPickTakesOutThePreviousCarFirstAndStopsTheIdleLoop() {
		idleWithCar();
		pick(1);
		assertEquals(R.drawable.im_car_viral_bat, image(R.id.im_car));
		assertSame(belt.alphaOff, view(R.id.im_car).getAnimation());
		advance(SOUND);
		assertEquals(R.drawable.im_car_viral_cobra, image(R.id.im_car));
		advance(4 * SOUND);
		assertPlayed("out_car", "proggess", "car_cobra_finish", "car_cobra", "car_cobra_finish");
		advance(2 * SOUND);
		assertPlayed();
		assertEnabled(true, true, false);
	}

	@Test
	public void gunWithCarArmsTheTunnelAndLoopsIdle() {
		powerUp();
		insert(0);
		click(R.id.btn_gun);
		advance(SOUND);
		assertEnabled(true, false, true);
		MediaPlayer firstIdle = belt.mpWaiting;
		advance(2 * SOUND);
		assertPlayed("weapon_ready", "idle", "idle", "idle");
		assertEquals(State.END, shadowOf(firstIdle).getState());
	}

	@Test
	public void tunnelWithCarStopsIdleAndPlaysTheAttack() {
		idleWithCar();
		click(R.id.btn_tunel);
		advance(5 * SOUND);
		assertPlayed("attack1", "car_bat", "attack2");
	}

	@Test
	public void backClosesTheGridFirstThenExitsSilently() {
		powerUp();
		click(R.id.btn_car);
		click(R.id.btn_gun);
		belt.onBackPressed();
		assertEquals(View.GONE, view(R.id.lvGrid).getVisibility());
		assertFalse(belt.isFinishing());
		assertNull(shadowOf(belt).getNextStartedActivity());

		belt.onBackPressed();
		assertEquals(ExitActivity.class.getName(),
				shadowOf(belt).getNextStartedActivity().getComponent().getClassName());
		assertTrue(belt.isFinishing());
		advance(SOUND);
		assertFalse(view(R.id.btn_gun).isEnabled());
	}

	@Test
	public void logoReturnsToPowerOff() {
		idleWithCar();
		click(R.id.iv_logo);
		assertPowerOff();
		advance(2 * SOUND);
		assertPowerOff();
		played.clear();
		click(R.id.btn_gun);
		advance(SOUND);
		assertPlayed("break_up");
		advance(30000);
		assertFalse(logs("AdBuddiz").contains("showAd MashinChaserHenshinActivity"));
	}

	@Test
	public void shareOpensChooserWithTheShareText() {
		click(R.id.rl_share);
		Intent chooser = shadowOf(belt).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out ~ Break Gunner"));
		assertEquals("Drive Henshin Belt", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void ringtoneScreenListsAndPlaysTheSounds() {
		click(R.id.rl_ringtone);
		Intent intent = shadowOf(belt).getNextStartedActivity();
		assertEquals(R.anim.trans_left_in, shadowOf(belt).getPendingTransitionEnterAnimationResourceId());
		RingtoneActivity ringtone = Robolectric.buildActivity(RingtoneActivity.class, intent).setup().get();
		GridView grid = ringtone.findViewById(R.id.lvGrid);
		assertEquals(21, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("Car Bat", ((TextView) first.findViewById(R.id.tv_grid)).getText().toString());
		View last = grid.getAdapter().getView(20, null, grid);
		assertEquals("Tune", ((TextView) last.findViewById(R.id.tv_grid)).getText().toString());
		assertEquals(R.drawable.ic_logo_mashin_chaser,
				shadowOf(((ImageView) last.findViewById(R.id.img_grid)).getDrawable()).getCreatedFromResId());

		played.clear();
		grid.performItemClick(null, 1, 1);
		MediaPlayer firstTone = ringtone.mpRingtone;
		advance(SOUND);
		grid.performItemClick(null, 7, 7);
		assertPlayed("car_bat_finish", "chase");
		assertEquals(State.END, shadowOf(firstTone).getState());
	}

	@Test
	public void bannerFollowsTheScreensLife() {
		controller.pause().resume().pause().stop().destroy();
		assertEquals(Arrays.asList("loadAd AdRequest", "resume", "pause", "resume", "pause", "destroy"), logs("AdView"));
		assertEquals(State.END, shadowOf(belt.mpOther).getState());
		assertEquals(State.END, shadowOf(belt.mpWaiting).getState());
	}

	@Test
	public void createSendsTheBreakGunnerScreenView() {
		AppController app = (AppController) belt.getApplication();
		assertSame(app.getTracker(TrackerName.APP_TRACKER), app.getTracker(TrackerName.APP_TRACKER));
		assertEquals(Arrays.asList("UA-00000000-0 send {type=screenview} screen Break Gunner",
				"UA-00000000-0 advertising id collection true"), logs("Tracker"));
	}

	@Test
	public void finishAllFinishesEveryOpenBelt() {
		Activity second = Robolectric.buildActivity(MashinChaserHenshinActivity.class).setup().get();
		click(R.id.iv_logo);
		MashinChaserHenshinActivity.finishAll();
		assertTrue(belt.isFinishing());
		assertTrue(second.isFinishing());
	}

	@Test
	public void uncaughtThrowableOnAnyThreadPrintsItsTraceAndPassesItOn() throws Exception {
		Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> passedOn = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			click(R.id.iv_logo);
			click(R.id.iv_logo);
			Thread worker = new Thread(() -> {
				throw new IllegalStateException("worker failed");
			});
			worker.start();
			worker.join();
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(worker, new OutOfMemoryError("heap gone"));
		} finally {
			System.setErr(err);
			Thread.setDefaultUncaughtExceptionHandler(system);
		}
		assertEquals(2, passedOn.size());
		String trace = "java.lang.IllegalStateException: worker failed";
		assertTrue(printed.toString().contains(trace));
		assertEquals(printed.toString().indexOf(trace), printed.toString().lastIndexOf(trace));
		assertTrue(printed.toString().contains("java.lang.OutOfMemoryError: heap gone"));
	}
}
