/*
 * Routes GLSurfaceView's renderer callbacks into native calls. Surface creation goes to
 * nativeInit, size changes to nativeResize, and each frame to nativeRender, which is skipped while
 * main's stop-drawing flag is set. The other native methods are reached through main and
 * mainGLSurfaceView for keys, back and teardown.
 */
package com.vellafen.galagase;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;
import android.view.Display;

/**
 * Hands the GL surface, each frame and the keys on to the native engine (libfmk).
 */
public class MBERenderer implements GLSurfaceView.Renderer {
	public Display m_display = null;
	public boolean keyboardShown = false;

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// GLSurfaceView calls this on its GL thread, and again whenever the EGL context is
		// recreated, so nativeInit can run more than once.
		nativeInit();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		nativeResize(width, height);
	}

	/**
	 * No frame is drawn while main.stopDraw(true) holds.
	 */
	public void onDrawFrame(GL10 gl)
	{
		if (!main.s_bStopDrawing)
			nativeRender();
	}

	/**
	 * Each of these needs the native library bound at run time, or a call throws
	 * UnsatisfiedLinkError; mainTest's Engine overrides every one.
	 */
	public native void nativeInit();
	public native void nativeResize(int width, int height);
	public native void nativeRender();
	public native void nativeDone(boolean value);
	public native void nativeKeyPressed(int keyCode);
	public native void nativeKeyReleased(int keyCode);
	public native void nativeBack();
	public native void nativeSetInvincible();
	public native void setEnableCheat(int keyCode);
}
