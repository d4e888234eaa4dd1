/*
 * Stand-in for the MOGA controller library, which no registry serves (a device is not rebuilt).
 * It holds the members NwControllerManager calls, and press(), through which the device presses
 * or releases a button: while the controller is resumed, the listener gets it.
 */
package com.bda.controller;

public class Controller {
	public interface Listener
	{
		void onKeyEvent(int action, int keyCode);
	}

	private static Controller s_device = null;
	private Listener m_listener = null;
	private boolean m_bResumed = false;

	public static Controller getInstance()
	{
		if (s_device == null)
			s_device = new Controller();
		return s_device;
	}

	public void setListener(Listener listener)
	{
		m_listener = listener;
	}

	public void onResume()
	{
		m_bResumed = true;
	}

	public void onPause()
	{
		m_bResumed = false;
	}

	public void exit()
	{
		m_bResumed = false;
		m_listener = null;
	}

	/** The device side: action is android.view.KeyEvent.ACTION_DOWN or ACTION_UP. */
	public void press(int action, int keyCode)
	{
		if (m_bResumed && m_listener != null)
			m_listener.onKeyEvent(action, keyCode);
	}
}
