/*
 * Connects the MOGA controller singleton to the game. onCreate installs a listener that rebuilds
 * each button action as a KeyEvent and passes it to main's onKeyDown or onKeyUp, so MOGA buttons
 * take the keyboard's path. The activity must relay onResume, onPause and onDestroy. onDestroy
 * drops the controller, so the other two do nothing until onCreate runs again.
 */
package com.vellafen.galagase;

import android.view.KeyEvent;

import com.bda.controller.Controller;

/**
 * Game controllers. HID gamepads need nothing here: Android hands their buttons to main's
 * onKeyDown and onKeyUp. A MOGA controller's buttons are handed to the same methods.
 */
public class NwControllerManager {
	public enum ControllerType
	{
		HID_AND_MOGA_CONTROLLER
	}

	private static Controller s_mogaController = null;

	public static void onCreate(ControllerType type)
	{
		s_mogaController = Controller.getInstance();
		s_mogaController.setListener(new Controller.Listener() {
			public void onKeyEvent(int action, int keyCode)
			{
				// Events that arrive while no main instance is live are dropped.
				if (main.s_main == null)
					return;
				KeyEvent event = new KeyEvent(action, keyCode);
				if (action == KeyEvent.ACTION_DOWN)
					main.s_main.onKeyDown(keyCode, event);
				else
					main.s_main.onKeyUp(keyCode, event);
			}
		});
	}

	public static void onResume()
	{
		if (s_mogaController != null)
			s_mogaController.onResume();
	}

	public static void onPause()
	{
		if (s_mogaController != null)
			s_mogaController.onPause();
	}

	public static void onDestroy()
	{
		if (s_mogaController != null)
		{
			s_mogaController.exit();
			s_mogaController = null;
		}
	}
}
