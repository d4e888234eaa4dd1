package com.vellafen.galagase;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.KeyEvent;

import com.bda.controller.Controller;
import com.vellafen.galagase.drm.AppConfig;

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
		info.signatures = new Signature[] { new Signature("30820122300d06092a864886f70d0101") };
	}

	@Test
	public void start()
	{
		ShadowLog.stream = System.out;
		signPackage();
		ActivityController<main> controller = Robolectric.buildActivity(main.class)
				.create().start().resume().visible().windowFocusChanged(true);
		for (String code : System.getProperty("keys", "").split(",")) {
			if (code.trim().isEmpty())
				continue;
			int keyCode = Integer.parseInt(code.trim());
			controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		}
		for (String code : System.getProperty("moga", "").split(",")) {
			if (code.trim().isEmpty())
				continue;
			int keyCode = Integer.parseInt(code.trim());
			Controller.getInstance().press(KeyEvent.ACTION_DOWN, keyCode);
			Controller.getInstance().press(KeyEvent.ACTION_UP, keyCode);
		}
		controller.pause().stop().destroy();
	}
}
