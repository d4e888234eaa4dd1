/*
 * Runs the real main activity under Robolectric. signPackage first gives the package a
 * certificate; start then walks the activity to a focused, visible state, replays keys from system
 * properties through key and moga, and tears it down. mainTest reuses all three helpers.
 */
package com.vellafen.galagase;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.KeyEvent;

import com.bda.controller.Controller;
import com.vellafen.galagase.drm.AppConfig;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric is the app's host here. It runs main through its lifecycle, sending each
 * key code of -Dkeys through the activity and each of -Dmoga through the MOGA controller's
 * stand-in, as a press and a release. The README's start command runs it; the plain test run
 * leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	/** A device gives an installed package its signing certificate; Robolectric gives none. */
	static void signPackage()
	{
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(AppConfig.PACKAGE);
		// The mutable package info is edited in place, so later package-info lookups for
		// AppConfig.PACKAGE carry this signature; both callers do this before building the
		// activity.
		info.signatures = new Signature[] { new Signature("30820122300d06092a864886f70d0101") };
	}

	/** Presses and releases a key through the activity, as a keyboard or a HID gamepad does. */
	static void key(main activity, int keyCode)
	{
		// dispatchKeyEvent takes the normal Activity path, so the events reach main's onKeyDown
		// and onKeyUp.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** Presses and releases a button of the MOGA controller's stand-in. */
	static void moga(int keyCode)
	{
		// The stub forwards only while resumed with a listener set, so presses made after pause or
		// destroy are lost.
		Controller.getInstance().press(KeyEvent.ACTION_DOWN, keyCode);
		Controller.getInstance().press(KeyEvent.ACTION_UP, keyCode);
	}

	/** The key codes of a comma-separated system property such as -Dkeys=19,20,66,4. */
	private static int[] codes(String property)
	{
		// Example: " 19, 20,,66" splits into four pieces, which are trimmed; the empty one is
		// dropped, giving {19, 20, 66}. An unset property gives an empty array, and a non-numeric
		// entry throws NumberFormatException.
		return Arrays.stream(System.getProperty(property, "").split(",")).map(String::trim)
				.filter(code -> !code.isEmpty()).mapToInt(Integer::parseInt).toArray();
	}

	@Test
	public void start()
	{
		// Sends Android log output to standard output so it shows in the run's console.
		ShadowLog.stream = System.out;
		signPackage();
		ActivityController<main> controller = Robolectric.buildActivity(main.class)
				.create().start().resume().visible().windowFocusChanged(true);
		for (int keyCode : codes("keys"))
			key(controller.get(), keyCode);
		for (int keyCode : codes("moga"))
			moga(keyCode);
		controller.pause().stop().destroy();
	}
}
