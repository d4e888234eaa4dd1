/*
 * Creates the GL view with a new MBERenderer; main holds it and calls onDestroy at teardown, which
 * reaches the engine as nativeDone through the m_renderer field.
 */
package com.vellafen.galagase;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL view that main shows full screen. Its renderer hands the surface, each frame and the
 * keys on to the native engine.
 */
public class mainGLSurfaceView extends GLSurfaceView {
	public MBERenderer m_renderer = null;
	private main m_main = null;

	public mainGLSurfaceView(Context context)
	{
		super(context);
		m_renderer = new MBERenderer();
		// setRenderer starts the GL thread and can be called only once, so a later change to
		// m_renderer affects only the calls made through the field.
		setRenderer(m_renderer);
	}

	public void setMainObject(main mainObject)
	{
		m_main = mainObject;
	}

	/**
	 * Tells the engine that the view ends.
	 */
	public void onDestroy(boolean value)
	{
		m_renderer.nativeDone(value);
	}

	public void ViewSetKeepScreenOn(boolean value)
	{
		setKeepScreenOn(value);
	}
}
