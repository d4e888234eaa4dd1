/*
 * Tests main under Robolectric with the native engine swapped for Engine, which records each call
 * as a string. The @Before method resets main's static state, signs the package, builds and
 * focuses the activity, then puts the recorder in m_view. Each test therefore starts from an empty
 * call list and asserts the exact sequence the activity produces for keys, controller buttons,
 * lifecycle steps and drawing.
 */
package com.vellafen.galagase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.vellafen.galagase.drm.AppConfig;
import com.vellafen.mnglist.MNGListActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class mainTest {
	/** Records what reaches the engine in place of libfmk. */
	static class Engine extends MBERenderer {
		/**
		 * Calls in arrival order; the assertions compare these string formats verbatim.
		 */
		final List<String> calls = new ArrayList<String>();
		@Override public void nativeInit() { calls.add("init"); }
		@Override public void nativeResize(int width, int height) { calls.add("resize " + width + "x" + height); }
		@Override public void nativeRender() { calls.add("render"); }
		@Override public void nativeDone(boolean value) { calls.add("done " + value); }
		@Override public void nativeKeyPressed(int keyCode) { calls.add("pressed " + keyCode); }
		@Override public void nativeKeyReleased(int keyCode) { calls.add("released " + keyCode); }
		@Override public void nativeBack() { calls.add("back"); }
		@Override public void nativeSetInvincible() { calls.add("invincible"); }
		@Override public void setEnableCheat(int keyCode) { calls.add("cheat " + keyCode); }
	}

	private ActivityController<main> controller;
	private main activity;
	private Engine engine = new Engine();

	@Before
	public void start()
	{
		// These statics outlive a single test, so the ones later assertions depend on are reset
		// before the activity is built.
		main.s_timesAppLaunched = 0;
		main.m_sControllerMode = main.ControllerMode.CONTROLLER_MODE_NONE;
		MNGListActivity.s_instance = null;
		Launcher.signPackage();
		// setup() runs create, start, postCreate, resume and visible; focus is then given as a
		// device would give it.
		controller = Robolectric.buildActivity(main.class).setup().windowFocusChanged(true);
		activity = controller.get();
		// Installed after setup, so calls made while the activity started are not recorded and the
		// list begins empty.
		activity.m_view.m_renderer = engine;
	}

	private void key(int keyCode)
	{
		Launcher.key(activity, keyCode);
	}

	@Test
	public void startShowsTheGameAndReadsTheBuildSettings()
	{
		// The relative layout's first child is a group holding the GL view; its second is the
		// hidden text field.
		ViewGroup overlay = (ViewGroup) activity.m_relativeLayout.getChildAt(0);
		assertSame(activity.m_view, overlay.getChildAt(0));
		assertSame(activity.m_editText0, activity.m_relativeLayout.getChildAt(1));
		assertEquals(View.GONE, activity.m_editText0.getVisibility());
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		assertEquals(main.MarketType.MARKET_TYPE_GOOGLE, main.m_MarketType);
		assertTrue(main.m_bEnableController && main.m_bForcePortraitMode && main.m_bHIDController);
		assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("flurry_verison", 0));
		// Reset to 0 in start, so one launch leaves 1.
		assertEquals(1, main.s_timesAppLaunched);
		assertEquals(AppConfig.PACKAGE, activity.getAppId());
	}

	@Test
	public void keysReachTheEngine()
	{
		key(KeyEvent.KEYCODE_DPAD_UP);
		key(KeyEvent.KEYCODE_ENTER);
		key(KeyEvent.KEYCODE_BACK);
		key(KeyEvent.KEYCODE_A);
		// Traced: DPAD_UP passes as 19 and ENTER reaches the engine as 109. BACK gives pressed
		// 1070 and back with no release, and A (29) arrives as 97.
		assertEquals(Arrays.asList("pressed 19", "released 19", "pressed 109", "released 109",
				"pressed 1070", "back", "pressed 97", "released 97"), engine.calls);
	}

	@Test
	public void touchOnlyModeSendsOnlyBackAndMenuReleases()
	{
		// Robolectric's default configuration has no keyboard. With the controller flag also off,
		// DPAD_UP sends nothing, and only the releases of BACK and MENU arrive, as back and
		// invincible.
		assertEquals(Configuration.KEYBOARD_NOKEYS, activity.getResources().getConfiguration().keyboard);
		main.m_bEnableController = false;
		key(KeyEvent.KEYCODE_DPAD_UP);
		key(KeyEvent.KEYCODE_BACK);
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(Arrays.asList("back", "invincible"), engine.calls);
	}

	@Test
	public void controllerButtonsFollowTheControllerMode()
	{
		main.m_sControllerMode = main.ControllerMode.CONTROLLER_MODE_GAME;
		key(KeyEvent.KEYCODE_BUTTON_A);
		key(KeyEvent.KEYCODE_BUTTON_B);
		key(KeyEvent.KEYCODE_BUTTON_Y);
		key(KeyEvent.KEYCODE_BUTTON_L1);
		key(KeyEvent.KEYCODE_BUTTON_START);
		// Five buttons give six calls here: one full press-release pair, three bare releases and
		// one back.
		assertEquals(Arrays.asList("pressed 109", "released 109", "released 97", "released 100",
				"released 102", "back"), engine.calls);

		engine.calls.clear();
		main.m_sControllerMode = main.ControllerMode.CONTROLLER_MODE_MENU;
		key(KeyEvent.KEYCODE_BUTTON_B);
		key(KeyEvent.KEYCODE_BUTTON_X);
		key(KeyEvent.KEYCODE_BUTTON_R1);
		key(KeyEvent.KEYCODE_BUTTON_START);
		// In menu mode these four buttons give only a back and cheat 99; the other two send
		// nothing.
		assertEquals(Arrays.asList("back", "cheat 99"), engine.calls);
	}

	@Test
	public void mogaButtonsTakeTheKeyHandlersUntilDestroy()
	{
		main.m_sControllerMode = main.ControllerMode.CONTROLLER_MODE_GAME;
		Launcher.moga(KeyEvent.KEYCODE_BUTTON_START);
		Launcher.moga(KeyEvent.KEYCODE_DPAD_LEFT);
		// MOGA events run through main's key handlers: START becomes back, and DPAD_LEFT a press
		// and release of 21.
		assertEquals(Arrays.asList("back", "pressed 21", "released 21"), engine.calls);

		controller.pause();
		// While paused, the stub drops this press; after destroy the listener is gone, so only
		// teardown's done false is added.
		Launcher.moga(KeyEvent.KEYCODE_BUTTON_START);
		controller.stop().destroy();
		Launcher.moga(KeyEvent.KEYCODE_BUTTON_START);
		assertEquals(Arrays.asList("back", "pressed 21", "released 21", "done false"), engine.calls);
	}

	@Test
	public void pauseAndResumeFollowTheFocusHandshake()
	{
		final List<String> view = new ArrayList<String>();
		// An anonymous view records onPause and onResume instead of touching GL.
		activity.m_view = new mainGLSurfaceView(activity) {
			@Override public void onPause() { view.add("pause"); }
			@Override public void onResume() { view.add("resume"); }
		};
		activity.m_view.m_renderer = engine;
		// Cleared so the last assertion proves that the focus path set HIDER_FLAGS.
		activity.getWindow().getDecorView().setSystemUiVisibility(0);
		// Makes the resume keep the screen on, which is checked after the first resume.
		main.s_bForceDeviceLightOn = true;

		controller.pause();
		assertEquals(Arrays.asList("pause"), view);
		// focus back before onResume is only recorded, and onResume resumes
		controller.windowFocusChanged(true).resume();
		assertEquals(Arrays.asList("pause", "resume"), view);
		assertTrue(activity.m_view.getKeepScreenOn());

		// with focus recorded, the pause waits until focus is lost
		controller.pause();
		assertEquals(Arrays.asList("pause", "resume"), view);
		controller.windowFocusChanged(false);
		assertEquals(Arrays.asList("pause", "resume", "pause"), view);

		// focus after onResume resumes at once and hides the system bars
		controller.resume().windowFocusChanged(true);
		assertEquals(Arrays.asList("pause", "resume", "pause", "resume"), view);
		assertEquals(activity.HIDER_FLAGS, activity.getWindow().getDecorView().getSystemUiVisibility());
		main.s_bForceDeviceLightOn = false;
	}

	@Test
	public void onStartBringsTheMoreGamesListToTheFront()
	{
		// Creating the list sets s_instance, and main's restart then asks to reorder it to the
		// front. Once the list is destroyed, s_instance is null and restart starts nothing.
		ActivityController<MNGListActivity> list = Robolectric.buildActivity(MNGListActivity.class).create();
		controller.pause().stop().restart();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MNGListActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

		list.destroy();
		controller.stop().restart();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void teardownEndsTheView()
	{
		controller.pause().stop().destroy();
		// Teardown both nulls m_view and sends nativeDone(false).
		assertNull(activity.m_view);
		assertEquals(Arrays.asList("done false"), engine.calls);
	}

	@Test
	public void browseToOffersAChooser()
	{
		// The VIEW intent arrives wrapped in a chooser, with the URL kept as its data.
		activity.browseTo("http://localhost/more");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/more", view.getDataString());
	}

	@Test
	public void statisticsAreComputedLocally()
	{
		activity.startFlurry();
		// start had already counted one launch, so startFlurry brings the count to 2.
		assertEquals(2, main.s_timesAppLaunched);
		activity.sendFlurryEvent(0, "3", "1200");
		main.logEventWithParameters("event", new String[] { "a" }, new String[] { "b" }, 1);
		try {
			// The last argument counts the pairs read from the arrays; 2 with one-element arrays
			// reads past them and must throw, or assertTrue(false) fails.
			main.logEventWithParameters("event", new String[] { "a" }, new String[] { "b" }, 2);
			assertTrue(false);
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	@Test
	public void debugFileIsAppendedOnExternalStorage() throws Exception
	{
		File file = new File(Environment.getExternalStorageDirectory(), main.nameDebugFile);
		// Deleted first so the file holds only this run: a header line, then the tag and message
		// joined by a space.
		file.delete();
		activity.createFileDebugToSdcard();
		main.writeFileDebugToSDCard("main", "started");
		assertEquals(Arrays.asList("FILE DEBUG:", "main started"), Files.readAllLines(file.toPath()));
	}

	@Test
	public void createAgainMakesANewViewWithItsDisplay()
	{
		mainGLSurfaceView old = activity.m_view;
		activity.createAgain();
		assertNotSame(old, activity.m_view);
		// The new view's renderer gets a display, unlike the null default.
		assertNotNull(activity.m_view.m_renderer.m_display);
	}

	@Test
	public void drawingStopsWhileStopDrawIsSet()
	{
		// The callbacks are called directly with a null GL and config, which the forwarding never
		// reads.
		engine.onSurfaceCreated(null, null);
		engine.onSurfaceChanged(null, 1280, 720);
		main.stopDraw(true);
		engine.onDrawFrame(null);
		main.stopDraw(false);
		engine.onDrawFrame(null);
		// Of the two frames, only the one after stopDraw(false) renders.
		assertEquals(Arrays.asList("init", "resize 1280x720", "render"), engine.calls);
	}
}
