/*
 * Activity that hosts a native-backed OpenGL game: it loads the "fmk" library, builds a
 * full-screen layout around a mainGLSurfaceView, and translates Android key events into calls on
 * that view's renderer. It reads the build_settings XML resource once in onCreate to pick a
 * MarketType and the controller flags, and later code branches on those flags. Pause and resume of
 * the view are driven jointly by the lifecycle callbacks and window-focus changes through three
 * shared booleans. Many public static fields hold app-wide state and reach it through s_main. It
 * also fills string maps with device, launch-count, install-path, signing and version details.
 */
package com.vellafen.galagase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bandainamcogames.full.galagase.R;
import com.vellafen.mnglist.MNGListActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("NewApi")
public class main extends Activity {
	/**
	 * Store a build targets; set only by LoadBuildSettings from the type attribute of a store tag,
	 * and MARKET_TYPE_NONE when no tag matches.
	 */
	public enum MarketType
	{
		MARKET_TYPE_NONE,
		MARKET_TYPE_GOOGLE,
		MARKET_TYPE_NOOK,
		MARKET_TYPE_SAMSUNG,
		MARKET_TYPE_AMAZON,
		MARKET_TYPE_APPLE,
		MARKET_TYPE_GAMESTICK,
		MARKET_TYPE_NOKIA
	};
	/**
	 * Lowercase values matched against the type attribute of the store tag in LoadBuildSettings;
	 * the attribute value is lowercased before comparing, so the XML may use any case.
	 */
	public static final String 	BUILD_GAME_STICK_TAG= "gamestick";
	public static final String 	BUILD_NOKIA_TAG= "nokia";
	public static final String 	BUILD_SNAKEBYTE_TAG = "snakebyte";
	public static final String 	BUILD_FIRETV_TAG = "firetv";
	private static final String	BUILD_TAG = "store";
	private static final String BUILD_TAG_TYPE_ATT = "type";
	private static final String	BUILD_GOOGLE_PLAY_TAG= "googleplay";
	private static final String BUILD_BARNES_NOBLE_TAG= "barnesnoble";
	private static final String BUILD_AMAZON_TAG= "amazon";
	private static final String BUILD_SAMSUNG_TAG= "samsung";
	/**
	 * SharedPreferences key under which flurryReportStoreAndVersion keeps the last version code it
	 * reported; the key text is used exactly as spelled, so changing it makes every install report
	 * again.
	 */
	private static final String	SP_KEY_VERSION_CODE = "flurry_verison";
	/**
	 * Values for s_nAppStatus and s_nPaintApp; onCreate tests s_nAppStatus against
	 * APP_STATUS__NONE to set s_outpuDir on the first creation only.
	 */
	public static final int APP_STATUS__NONE 			= 0;
	public static final int APP_STATUS__RUN 			= 1;
	public static final int APP_STATUS__PAUSE 			= 2;
	public static final int APP_STATUS__EXIT 			= 3;
	public static final boolean DEBUG_FILE 				= false;
	
	
	/**
	 * Set to the most recent instance in onCreate, so static code can reach the live activity; it
	 * is never cleared in onDestroy.
	 */
	public static main s_main 					= null;
	/**
	 * True once onCreate has shown that MotionEvent.getSource exists on this platform.
	 */
	public static boolean mMotionEventHasGetSource		= false;
	/**
	 * When true, MakeResume calls launchAdManager with the "game_resume" placement on every
	 * resume.
	 */
	public static boolean s_bCanLaunchGameResume		= false;
	public static int s_nAppStatus 						= APP_STATUS__NONE;
	public static int s_nPaintApp 						= APP_STATUS__PAUSE;
	public static boolean s_bForceDeviceLightOn 		= false;
	public static boolean s_bStopDrawing 				= false;
	public static boolean s_hasKeyboard					= false;
	public static boolean s_hasVibration				= false;
	/**
	 * Path of the app's private files directory, captured once while s_nAppStatus is still
	 * APP_STATUS__NONE.
	 */
	public static String s_outpuDir						= null;
	/**
	 * Counted up by startFlurry and bucketed into the APP LAUNCHED value; being static, it counts
	 * starts since the process began.
	 */
	public static int s_timesAppLaunched					= 0;
	public static int s_timesGameLaunched 				= 0;
	public static String	PACKAGE_NAME 					= null;
	public static String 	nameDebugFile 					= "debugGalagase.txt";
	public static boolean 	bEnableLiveTuning 				= true;
	
	/**
	 * Read through isInterstitialDisplayed by both key handlers, which give up the key (return
	 * false) while it is true; MakeResume resets it to false.
	 */
	private static boolean 	INTERSTITIAL_DISPLAYED 					= false;
	
	/**
	 * Written by LoadBuildSettings before onCreate's controller check; it also changes which
	 * branch the key handlers take.
	 */
	public static boolean m_bEnableController = false;
	public static boolean m_bForcePortraitMode = false;
	public static boolean m_bHIDController = false;
	public static MarketType m_MarketType = MarketType.MARKET_TYPE_NONE;
	
	/**
	 * Codes that onKeyDown and onKeyUp pass to nativeKeyPressed and nativeKeyReleased for keys
	 * they remap.
	 */
	public static boolean m_sIsKeyDown = false;
	public static int m_valueKeyPress = FMKKeyCodes.KEYCODE_NONE;
	/**
	 * Compared by onKeyUp to decide whether controller B, X, Y, L1, R1 and START act as game input
	 * or as menu actions.
	 */
	public static ControllerMode m_sControllerMode  =  ControllerMode.CONTROLLER_MODE_NONE;
	
	public static Handler handler = null;
	private static Context appContext;
	
	public Handler mImmersiveHandler;
	/**
	 * Key codes shared with the native renderer; onKeyDown sends KEYCODE_DELETE for the Back key,
	 * and the D-pad and Enter keys are translated to the other values before they reach native
	 * code.
	 */
	public static class FMKKeyCodes						
	{
		public static int KEYCODE_NONE = 0;
		public static int KEYCODE_ENTER = 109;			
		public static int KEYCODE_UP = 19;
		public static int KEYCODE_DOWN = 20;
		public static int KEYCODE_LEFT = 21;
		public static int KEYCODE_RIGHT = 22;
		public static int KEYCODE_DELETE = 1070;
		
	}
	public enum ControllerMode{
		CONTROLLER_MODE_NONE,
		CONTROLLER_MODE_GAME,
		CONTROLLER_MODE_MENU_IN_GAME,
		CONTROLLER_MODE_MENU
	}
	
	public void sendTextToConsole(String txt) {}
	public static boolean isInterstitialDisplayed ()
	{
		return INTERSTITIAL_DISPLAYED;
	}
	
	/**
	 * Runs when the class is first initialised, before onCreate, so a missing library fails with
	 * UnsatisfiedLinkError at that point.
	 */
	static 
	{
		System.loadLibrary("fmk");
	}
	
	static boolean m_bLoadingLibraryError = true;
	static final float THRESHOLD = 0.0f;			
	
	public InputMethodManager ApplicationInputManager;
	public LinearLayout ApplicationTextView; 
	
	private HashMap<String, String> flurry_amazon_stats;
	private HashMap<String, String> flurry_build_type;
	private HashMap<String, String> flurry_device_location;
	private HashMap<String, String> flurry_device_map_applaunch;
	private HashMap<String, String> flurry_device_map_device;
	private HashMap<String, String> flurry_device_map_deviceid;
	private HashMap<String, String> flurry_device_map_gamelaunch;
	private HashMap<String, String> flurry_device_map_model;
	private HashMap<String, String> flurry_device_map_os;
	private HashMap<String, String> flurry_game_map_mode;
	private HashMap<String, String> flurry_market_stats;
	private HashMap<String, String> flurry_vcast_stats;
	
	/**
	 * The GL view is the first child of an overlay LinearLayout, which is itself child 0 of
	 * m_relativeLayout; onDestroy depends on that position.
	 */
	public mainGLSurfaceView m_view = null;
	public RelativeLayout m_relativeLayout = null;

	/**
	 * Handshake between onPause, onResume and onWindowFocusChanged so that MakePause and
	 * MakeResume run when both the lifecycle call and the focus change have arrived.
	 */
	private boolean m_bOnPauseCalled = false;
	private boolean m_bOnResumeCalled = false;
	private boolean m_bOnWindowFocusChangedTrueCalled = false;

	public EditText m_editText = null;
	public EditText m_editText0 = null;

	public boolean keyUp = false;
	public boolean keyDown = false;
	public boolean keyLeft = false;
	public boolean keyRight = false;	
	public boolean keyFire = false;
	
	boolean keyUpUpdate = false;
	boolean keyDownUpdate = false;
	boolean keyLeftUpdate = false;
	boolean keyRightUpdate = false;
	boolean keyFireUpdate = false;
	
     
	/**
	 * Detects input and vibration hardware, builds the view hierarchy, reads the build settings
	 * and then starts controller support only if those settings enabled it.
	 */
	@Override   
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		writeLog("main", "onCreate() - BEGIN");
		System.out.println("bbi oncreate main"); 

		
		//Check keyboard 
		s_hasKeyboard = false;
		// A hardware keyboard counts only when the configuration reports both D-pad navigation and
		// a QWERTY keyboard; any exception leaves s_hasKeyboard false.
		try{
			Configuration c = this.getResources().getConfiguration();
			if((c.navigation == Configuration.NAVIGATION_DPAD) && (c.keyboard == Configuration.KEYBOARD_QWERTY)) 
				s_hasKeyboard = true;
		
		}catch (Exception e)
		{
		};
		
		// Probes for MotionEvent.getSource by calling it; on a platform without the method the
		// call raises a LinkageError, which is caught and leaves the flag false.
		try
		{
			MotionEvent testMEV = MotionEvent.obtain(1, 1, MotionEvent.ACTION_DOWN, 0, 0, 0);
			testMEV.getSource();
			mMotionEventHasGetSource = true;
		} catch (LinkageError e)
		{
			mMotionEventHasGetSource = false;
		}

		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null)
		{
			// hasVibrator is looked up by reflection so the code links on platforms that lack it;
			// getMethod throws when the method is absent, and the catch then assumes vibration is
			// available.
			try{
				Method hasVibratorMethod = Vibrator.class.getMethod("hasVibrator", new Class[0]);
				if (hasVibratorMethod != null)
				{
					s_hasVibration = ((Boolean)hasVibratorMethod.invoke(vibrator)).booleanValue();
				} else
				{
					s_hasVibration = true;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				s_hasVibration = true;
			}
		}else
		{
			s_hasVibration = false;
		}

		s_main = this;
		// Only the first creation in a process records the files directory, because nothing shown
		// here moves s_nAppStatus off APP_STATUS__NONE.
		if (s_nAppStatus == APP_STATUS__NONE)
		{
			s_outpuDir = getFilesDir().getPath();
		}
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The no-title feature has to be requested before setContentView further down, or the
		// window rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);         

		getWindow().setBackgroundDrawable(null);
		
		// The view gets a back reference through setMainObject and is made focusable so it can
		// take focus again in onWindowFocusChanged.
		m_view = new mainGLSurfaceView(this);
		m_view.setFocusable(true);
		m_view.setFocusableInTouchMode(true);
		m_view.setMainObject(this);
		
		// the editText control will show with the RelativeLayout
		m_editText0 = new EditText(this);
		m_editText0.setVisibility(View.GONE);
		// The EditText starts GONE with a fixed 1280 by 300 size; adding it after the overlay puts
		// it above the GL surface in the RelativeLayout.
		m_editText0.setWidth(1280);
		m_editText0.setHeight(300);
		m_editText0.requestLayout();

		// The renderer keeps the default display, and createAgain repeats this for a replacement
		// view.
		Display display = getWindowManager().getDefaultDisplay();
		m_view.m_renderer.m_display = display;
		
		// The GL view sits inside a LinearLayout, and onDestroy finds it again as child 0 of
		// m_relativeLayout.
		LinearLayout  surface_overlay = new LinearLayout(this);
		surface_overlay.addView(m_view);
		m_relativeLayout = new RelativeLayout(this);
		m_relativeLayout.addView(surface_overlay);	
		m_relativeLayout.addView(m_editText0);
		setContentView(m_relativeLayout);

		
		// Two exact model strings turn live tuning off; every other model keeps the default of
		// true.
		if( android.os.Build.MODEL.equals("BNTV400") ||
			android.os.Build.MODEL.equals("BNTV600") )
		{
			bEnableLiveTuning = false;
		}
		
		// Must run before the m_bEnableController test below, since parsing the settings is what
		// sets that flag.
		LoadBuildSettings(R.xml.build_settings);
		if ( m_bEnableController == true ) {
			Log.i("main", "create controller");
			NwControllerManager.onCreate(NwControllerManager.ControllerType.HID_AND_MOGA_CONTROLLER);
		} else
		{
			Log.i("main", "not create controller");
		}
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mImmersiveHandler = new Handler();

		// Runs on every creation, but reports only when the stored version code is missing or
		// differs from the installed one.
		flurryReportStoreAndVersion();
	}

	/**
	 * Makes a new GL view with the same focus settings and display as onCreate, without calling
	 * setMainObject or adding it to m_relativeLayout.
	 */
	public void createAgain()
	{
		m_view = new mainGLSurfaceView(this);
		m_view.setFocusable(true);
		m_view.setFocusableInTouchMode(true);

		Display display = getWindowManager().getDefaultDisplay();
		m_view.m_renderer.m_display = display;

	}
	@Override
	public void onDestroy()
	{
		// Detaches the GL view from its overlay parent before calling its onDestroy and dropping
		// the references, so later key events see m_view as null and return false.
		if (m_view != null)
		{
			((ViewGroup) m_relativeLayout.getChildAt(0)).removeView(m_view);
			m_relativeLayout = null;
			m_view.onDestroy(false);
			m_view = null;
		}
		
		// Matches the NwControllerManager.onCreate call made in onCreate under the same flag.
		if (m_bEnableController) {
			NwControllerManager.onDestroy();
		}
		
		if ( s_nAppStatus == APP_STATUS__EXIT ) {
		}
		super.onDestroy();
	}
	@Override
	public void onStart() {
		
		super.onStart();
		// When the list activity already exists, REORDER_TO_FRONT brings that instance forward
		// instead of starting a new one.
		if (MNGListActivity.s_instance != null) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(getApplicationContext(),MNGListActivity.class );
			startActivity(intent);
		}
		
		// startFlurry runs here only, so one fresh launch takes s_timesAppLaunched from 0 to 1.
		startFlurry ();
	}

	@Override
	protected void onStop(){
		super.onStop();
		stopFlurry ();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * If the window has not yet regained focus, nothing later will call MakePause, so the pause
	 * happens now; otherwise it waits for focus loss in onWindowFocusChanged.
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
		m_bOnPauseCalled = true;
		m_bOnResumeCalled = false;
		
		if (false == m_bOnWindowFocusChangedTrueCalled)
		{
			// Focus has not come back yet, so pause right away.
			MakePause();
		}
	}


	/**
	 * Resumes right away only when focus arrived before onResume; otherwise
	 * onWindowFocusChanged(true) makes the MakeResume call once it sees m_bOnResumeCalled.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (m_bEnableController){
			NwControllerManager.onResume();
		}
		m_bOnPauseCalled = false;
		m_bOnResumeCalled = true;
		if (m_bOnWindowFocusChangedTrueCalled)
		{
			MakeResume();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override    
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
	};

	/**
	 * Translates key presses for the native renderer and returns true when the key is consumed;
	 * with an interstitial shown, almost every path returns false so the key goes elsewhere.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (m_view == null)
		{
			return false;
		}

		Configuration config = getResources().getConfiguration();
		
		// Plain touch setup (no on-screen keyboard, no hardware keys, no controller): Back and
		// Search are swallowed, other keys go to the framework, and nothing reaches native code.
		if ((!m_view.m_renderer.keyboardShown && config.keyboard == Configuration.KEYBOARD_NOKEYS) && !m_bEnableController)
		{
				if(!isInterstitialDisplayed())
				{
						if (keyCode == KeyEvent.KEYCODE_BACK)
						{
							Log.i("main", "onKeyDown() END1");
							return true;
						}
						else if(keyCode== KeyEvent.KEYCODE_SEARCH) {
							return true;
						}
						else {
							Log.i("main", "onKeyDown() END2");
							return super.onKeyDown(keyCode, event);
						}
				}
			return false;
		}


		// Controller or keyboard setup: D-pad, Enter and Back are remapped to FMKKeyCodes; cases
		// that break continue to the tail below, while cases that return decide the result here.
		switch (keyCode)
		{
			// Back is sent to native code as KEYCODE_DELETE, then consumed by the tail's Back
			// check.
			case KeyEvent.KEYCODE_BACK:
				if(!isInterstitialDisplayed())
					m_view.m_renderer.nativeKeyPressed(FMKKeyCodes.KEYCODE_DELETE);
				else
					return false;
				break;
			// DPAD_CENTER and BUTTON_A act as Enter only with a controller and no on-screen
			// keyboard, so typing into a keyboard does not also confirm.
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_BUTTON_A:
				if(!isInterstitialDisplayed() && m_bEnableController && !m_view.m_renderer.keyboardShown)
				{
					m_view.m_renderer.nativeKeyPressed(FMKKeyCodes.KEYCODE_ENTER);
					return true;
				}
				return false;
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_BUTTON_SELECT:
				if(!isInterstitialDisplayed())
				{
					m_view.m_renderer.nativeKeyPressed(FMKKeyCodes.KEYCODE_ENTER);
					return true;
				}
				return false;
			case KeyEvent.KEYCODE_DPAD_UP:
				if(!isInterstitialDisplayed())
					m_view.m_renderer.nativeKeyPressed(FMKKeyCodes.KEYCODE_UP);
				else
					return false;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if(!isInterstitialDisplayed())
					m_view.m_renderer.nativeKeyPressed(FMKKeyCodes.KEYCODE_DOWN);
				else
					return false;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if(!isInterstitialDisplayed())
					m_view.m_renderer.nativeKeyPressed(FMKKeyCodes.KEYCODE_LEFT);
				else
					return false;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(!isInterstitialDisplayed())
					m_view.m_renderer.nativeKeyPressed(FMKKeyCodes.KEYCODE_RIGHT);
				else
					return false;
				break;	
			case KeyEvent.KEYCODE_BUTTON_B:			if(isInterstitialDisplayed() || !m_bEnableController) return false;	return true;
			case KeyEvent.KEYCODE_BUTTON_X:
			case KeyEvent.KEYCODE_BUTTON_Y:			if(!m_bEnableController) return false;		return true;
			case KeyEvent.KEYCODE_BUTTON_START:		if(!m_bEnableController) return false;		return true;
			// Volume keys break without native handling, so the tail passes them to
			// super.onKeyDown and the system volume changes.
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_MUTE:
				break;		
			// Any other key is sent as its Unicode character; keys with no character
			// (getUnicodeChar returns 0) are still consumed but not forwarded.
			default:
			{
				if(!isInterstitialDisplayed())
				{
				   int key = event.getUnicodeChar();
	      	       if (key != 0)
	      	      	   m_view.m_renderer.nativeKeyPressed(key);
			
	      	       return true;
				}else
				{
					return false;
				}
			}
		}
		
		
		
		// Shared tail for keys that left the switch with break: Back and Search end as consumed
		// and the rest, such as the volume keys, go to the framework.
		if(!isInterstitialDisplayed())
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				Log.i("main", "onKeyDown() END1");
				return true;
			}
	        else if(keyCode== KeyEvent.KEYCODE_SEARCH) 
	        {
	                return true;
	        }
	        else
	        {
	                Log.i("main", "onKeyDown() END2");
	                return super.onKeyDown(keyCode, event);
	        }
		}
       return false;
	}

	
	
	/**
	 * Mirror of onKeyDown for releases; in the plain touch setup Back calls nativeBack and Menu
	 * calls nativeSetInvincible, so those act on release rather than press.
	 */
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event)
	{
		
		if (m_view == null)
			return false;

		Configuration config = getResources().getConfiguration();
		
		if (!m_view.m_renderer.keyboardShown && config.keyboard == Configuration.KEYBOARD_NOKEYS  && !m_bEnableController)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				Log.i("main", "onKeyUp() END1");
				m_view.m_renderer.nativeBack();
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_MENU)
			{
				m_view.m_renderer.nativeSetInvincible();
				 Log.i("main", "onKeyUp() Keycode menu");
				 return true;
			}
			else
			{
				Log.i("main", "onKeyUp() END2");
				return false;
			}
		}
		
						
			// With a controller or keyboard, Enter-like keys release KEYCODE_ENTER, while D-pad
			// releases are forwarded and then fall to the tail, which returns false for them.
			switch (keyCode)
			{		
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_BUTTON_A:
				case KeyEvent.KEYCODE_BUTTON_SELECT:
					if (!isInterstitialDisplayed())
					{
						m_view.m_renderer.nativeKeyReleased(FMKKeyCodes.KEYCODE_ENTER);
						return true;
					}else
					{
						return false;
					}

			
					// Back does nothing in the switch; the tail calls nativeBack, so the back
					// action fires on release after onKeyDown has sent KEYCODE_DELETE on press.
					case KeyEvent.KEYCODE_BACK:
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						if (!isInterstitialDisplayed())
							m_view.m_renderer.nativeKeyReleased(FMKKeyCodes.KEYCODE_UP);
						else
							return false;
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						if (!isInterstitialDisplayed())
							m_view.m_renderer.nativeKeyReleased(FMKKeyCodes.KEYCODE_DOWN);
						else
							return false;
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						if (!isInterstitialDisplayed())
							m_view.m_renderer.nativeKeyReleased(FMKKeyCodes.KEYCODE_LEFT);
						else					
							return false;
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						if (!isInterstitialDisplayed())
							m_view.m_renderer.nativeKeyReleased(FMKKeyCodes.KEYCODE_RIGHT);
						else
							return false;
						break;
					// Volume releases go to the framework here and then reach the tail, which
					// returns false for them.
					case KeyEvent.KEYCODE_VOLUME_UP:
					case KeyEvent.KEYCODE_VOLUME_DOWN:
					case KeyEvent.KEYCODE_VOLUME_MUTE:
						if(!isInterstitialDisplayed())
						{
							super.onKeyUp(keyCode, event);
						}
						else
							return false;
						break;
						
					// In CONTROLLER_MODE_GAME the button's raw Android key code goes to native
					// code; in the menu modes B acts as back.
					case KeyEvent.KEYCODE_BUTTON_B:		
						if (m_bEnableController)
						{	
							if (m_sControllerMode != ControllerMode.CONTROLLER_MODE_GAME)
							{
								m_view.m_renderer.nativeBack();
							}else
							{
								m_view.m_renderer.nativeKeyReleased(keyCode);
							}
							return true;
						}
						return false;
									
					// Outside game mode X and Y are handed to setEnableCheat with their key code;
					// in game mode they are sent as raw releases like B.
					case KeyEvent.KEYCODE_BUTTON_X:
					case KeyEvent.KEYCODE_BUTTON_Y:
					{
						if (m_bEnableController)
						{	
							if (m_sControllerMode != ControllerMode.CONTROLLER_MODE_GAME)
							{
								m_view.m_renderer.setEnableCheat(keyCode);
							}else
							{
								m_view.m_renderer.nativeKeyReleased(keyCode);
							}
							return true;
						}
						return false;
					}
					case KeyEvent.KEYCODE_BUTTON_L1:
					{
						if (m_bEnableController && !isInterstitialDisplayed() && m_sControllerMode == ControllerMode.CONTROLLER_MODE_GAME)
						{
							m_view.m_renderer.nativeKeyReleased(KeyEvent.KEYCODE_BUTTON_L1);
							return true;
						}
						return false;
					}
					case KeyEvent.KEYCODE_BUTTON_R1:
					{
						if (m_bEnableController && !isInterstitialDisplayed() && m_sControllerMode == ControllerMode.CONTROLLER_MODE_GAME)
						{
							m_view.m_renderer.nativeKeyReleased(KeyEvent.KEYCODE_BUTTON_R1);
							return true;
						}
						return false;
					}
					// START triggers nativeBack only in game or in-game menu mode, and is still
					// consumed in plain menu mode.
					case KeyEvent.KEYCODE_BUTTON_START:
					{
						if (m_bEnableController && !isInterstitialDisplayed())
						{	
							if (m_sControllerMode == ControllerMode.CONTROLLER_MODE_GAME || m_sControllerMode == ControllerMode.CONTROLLER_MODE_MENU_IN_GAME )
							{
								m_view.m_renderer.nativeBack();								
							}
							return true;
						}
						return false;
					}
					// Unmapped releases pass their Unicode character, which may be 0, straight to
					// nativeKeyReleased.
					default:
					{
						if (!isInterstitialDisplayed())
						{
							m_view.m_renderer.nativeKeyReleased(event.getUnicodeChar());
							return true;
						}
						else
							return false;
					}				
				}
				
			// Keys that left the switch with break end up here
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				Log.i("main", "onKeyUp() END1");
				m_view.m_renderer.nativeBack();
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_MENU)
			{
				m_view.m_renderer.nativeSetInvincible();
				 Log.i("main", "onKeyUp() Keycode menu");
				 return true;
			}
			else
			{
				Log.i("main", "onKeyUp() END2");
				return false;
			}
	}
		
	
	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Second half of the pause and resume handshake: focus gain resumes only if onResume already
	 * ran, otherwise it records the focus; focus loss pauses only if onPause already ran.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
		{
			m_view.requestFocus();

			// Example order: onResume, then focus true, runs MakeResume here; the reverse order
			// sets the flag so the later onResume makes the call instead.
			if (!m_bOnResumeCalled){
				m_bOnWindowFocusChangedTrueCalled = true;
			}else{
				// The immersive system UI flags exist from API 19, so older versions skip hiding
				// the bars.
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) 
				{
					getWindow().getDecorView().setSystemUiVisibility(HIDER_FLAGS);
				}
				MakeResume();
			}
		}
		else
		{
			// Clearing the flag makes a following onPause pause straight away rather than wait for
			// another focus change.
			m_bOnWindowFocusChangedTrueCalled = false;
			
			if (!m_bOnPauseCalled)
			{
				Log.d("GalagaSE Interrupt: ", "m_bOnPauseCalled: false");
			}else
			{
				MakePause();
			}
		}
	}
	@Override
	public void onLowMemory()
	{
		Log.d("GALAGA","!!!!!!!!!!!!!!!!!!!!! Low MEMORY !!!!!!!!!!!!!!!!!!!!!");
	    super.onLowMemory();        
	}
	
	public static void stopDraw(boolean value)
	{
		s_bStopDrawing = value;
	}
	
	
	
	/**
	 * Pauses the GL view and the controller manager; clearing m_bOnPauseCalled keeps a later focus
	 * loss from pausing a second time.
	 */
	protected void MakePause() {

		Log.d("GalagaSE interrupt: ", "MakePause");
		m_bOnPauseCalled = false;
		
		if (m_view != null)
		{
			m_view.onPause();
		}
		
		if (m_bEnableController) {
			NwControllerManager.onPause();
		}
		
		
	}

	
	/**
	 * Runs on every resume: it clears the interstitial flag so the key handlers forward input
	 * again, and reapplies keep-screen-on from s_bForceDeviceLightOn.
	 */
	protected void MakeResume() {
		
		INTERSTITIAL_DISPLAYED = false;
		
		if (m_view != null)
		{
			m_view.onResume();
			m_view.ViewSetKeepScreenOn(s_bForceDeviceLightOn);
		}
		
		if( s_bCanLaunchGameResume )
			launchAdManager("game_resume");
	}


	/**
	 * Opens the URL through a chooser, so the user picks which app handles the view intent.
	 */
	public void browseTo(String url)
	{
		Uri uri = Uri.parse(url);
		startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), "Chose browser"));
	}
	
	public static void launchAdManager(String placement)
	{
	}
	
	/**
	 * Called from onStart: counts the start and refills the per-start maps with device, OS,
	 * launch-count buckets and market details, then runs the path and signature checks.
	 */
	@SuppressWarnings("static-access")
	public void startFlurry() {
		s_timesAppLaunched++;
		
		flurry_device_map_device = new HashMap<String, String>();
		Log.d( "DRM Menu", android.os.Build.MODEL);
		
		flurry_device_map_device.put("DEVICE TYPE", android.os.Build.DEVICE);
		
		flurry_device_map_model = new HashMap<String, String>();
		flurry_device_map_model.put("DEVICE MODEL", android.os.Build.MODEL);
		
		flurry_device_map_os = new HashMap<String, String>();
		flurry_device_map_os.put("OS VERSION", android.os.Build.VERSION.RELEASE);
		
		flurry_device_map_deviceid = new HashMap<String, String>();
		
		// Only whether ANDROID_ID exists is stored, as "valid" or "null", never the ID itself.
		if(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) != null)
		{
			flurry_device_map_deviceid.put("ANDROID ID", "valid");
		}
		else
		{
			flurry_device_map_deviceid.put("ANDROID ID", "null");
		}
		
		flurry_device_map_applaunch = new HashMap<String, String>();
		
		// Buckets are inclusive at the top; for example the 11th start in a process fails the
		// first test and lands in ">10 and <=100".
		if ( s_timesAppLaunched <= 10 )
		{
			flurry_device_map_applaunch.put("APP LAUNCHED", "<=10");
		}
		else if ( s_timesAppLaunched <= 100 )
		{
			flurry_device_map_applaunch.put("APP LAUNCHED", ">10 and <=100");
		}
		else if ( s_timesAppLaunched <= 500 )
		{
			flurry_device_map_applaunch.put("APP LAUNCHED", ">100 <=500");
		}
		else if ( s_timesAppLaunched <= 1000 )
		{
			flurry_device_map_applaunch.put("APP LAUNCHED", ">500 <=1000");
		}
		else if ( s_timesAppLaunched > 1000 )
		{
			flurry_device_map_applaunch.put("APP LAUNCHED", ">1000");
		}
		
		flurry_device_map_gamelaunch = new HashMap<String, String>();
		
		// The same buckets for s_timesGameLaunched, which this activity never increments, so the
		// value depends on other code.
		if ( s_timesGameLaunched <= 10 )
		{
			flurry_device_map_gamelaunch.put("GAME LAUNCHED", "<=10");
		}
		else if ( s_timesGameLaunched <= 100 )
		{
			flurry_device_map_gamelaunch.put("GAME LAUNCHED", ">10 and <=100");
		}
		else if ( s_timesGameLaunched <= 500 )
		{
			flurry_device_map_gamelaunch.put("GAME LAUNCHED", ">100 <=500");
		}
		else if ( s_timesGameLaunched <= 1000 )
		{
			flurry_device_map_gamelaunch.put("GAME LAUNCHED", ">500 <=1000");
		}
		else if ( s_timesGameLaunched > 1000 )
		{
			flurry_device_map_gamelaunch.put("GAME LAUNCHED", ">1000");
		}
		
		flurry_game_map_mode = new HashMap<String, String>();
		flurry_game_map_mode.put("GAME MODE", "full_version");
		
		flurry_build_type = new HashMap<String, String>();
		
		flurry_market_stats = new HashMap<String, String>();
		flurry_market_stats.put("MARKET DEVICE TYPE", android.os.Build.DEVICE);
		flurry_market_stats.put("MARKET DEVICE MODEL", android.os.Build.MODEL);
		flurry_market_stats.put("MARKET OS VERSION", android.os.Build.VERSION.RELEASE);
		
		// Both checks query the PackageManager on each start.
		validatePath();
		validateSignature();
		
		Map<String, String> flurry_launch = new HashMap<String, String>();
		flurry_launch.put("launched", "in_app");
	}
	
	public void stopFlurry()
	{
	}

	/**
	 * Walks every installed application and judges the install path of any whose sourceDir
	 * contains the package name.
	 */
	public void validatePath()
	{
		List<ApplicationInfo> apps = getApplicationContext().getPackageManager().getInstalledApplications(0);
		Iterator<ApplicationInfo> it = apps.iterator();
		
		while(it.hasNext())
		{
			ApplicationInfo app_info = it.next();
			
			// A matching sourceDir containing "app-private" is marked PATH valid; any other
			// matching path is marked invalid.
			if(app_info.sourceDir.contains("com.vellafen.galagase"))
			{
				if(app_info.sourceDir.contains("app-private"))
				{
					Map<String, String> flurry_apk_path = new HashMap<String, String>();
					flurry_apk_path.put("PATH", "valid");
				}
				else if(!app_info.sourceDir.contains("app-private"))
				{
					Map<String, String> flurry_apk_path = new HashMap<String, String>();
					flurry_apk_path.put("PATH", "invalid");
				}
			}
		}
	}

	/**
	 * Computes a CRC32 checksum for each signing certificate of the package and stores it in
	 * decimal form under SIGNATURE; a missing package is ignored.
	 */
	public void validateSignature()
	{
		PackageInfo pInfo = null;
		
		try
		{
			pInfo = getApplicationContext().getPackageManager().getPackageInfo("com.vellafen.galagase", PackageManager.GET_SIGNATURES);
			Signature[] sig = pInfo.signatures;
			
			for(int i = 0; i < sig.length; i++)
			{
				// A new CRC32 per signature keeps each checksum independent; the input is the
				// signature's hex character string, encoded with the platform default charset.
				CRC32 crc = new CRC32();
				crc.reset();
				crc.update(sig[i].toCharsString().getBytes());
				
				HashMap<String, String> flurry_signature_drm_check = new HashMap<String, String>();
				flurry_signature_drm_check.put("SIGNATURE", Long.valueOf(crc.getValue()).toString());
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
	}
	
	/* Builds the flurry event parameters for the given event type. */
	 public void sendFlurryEvent(final int flurry_event_id, final String flurry_data_1, final String flurry_data_2)
     {
		 System.out.println( "MBERenderer: newFlurryEvent(): " + flurry_event_id );
		 
		 System.out.println( flurry_data_1 +" "+ flurry_data_2);

		 
		 // Ids 0, 1, 3 and 6 join both data strings as "a: b", for example id 0 with "stage" and
		 // "5" gives level "stage: 5"; ids 2, 4 and 5 use only the first string, and other ids are
		 // only printed.
		 if ( flurry_event_id == 0 )
		 {	
			HashMap<String, String> flurry_level = new HashMap<String, String>();
			flurry_level.put("level", ( flurry_data_1 + ": " + flurry_data_2 ) );
		 }
		 else if ( flurry_event_id == 1 )
		 {
			 
			 HashMap<String, String> flurry_challenge_level = new HashMap<String, String>();
			 flurry_challenge_level.put( "challenge_level", ( flurry_data_1 + ": " + flurry_data_2 ) );
		 }
		 else if ( flurry_event_id == 2 )
		 {
			 
			 Map<String, String> flurry_continue = new HashMap<String, String>();
			 flurry_continue.put("continue_level", flurry_data_1);
		 }
		 else if ( flurry_event_id == 3 )
		 {
			 HashMap<String, String> flurry_time_to_complete_level = new HashMap<String, String>();
			 flurry_time_to_complete_level.put("time_to_complete_level", ( flurry_data_1 + ": " + flurry_data_2 ) );
		 }
		 else if ( flurry_event_id == 4 )
		 {
			 
			 Map<String, String> flurry_powerup = new HashMap<String, String>();
			 flurry_powerup.put("powerup", flurry_data_1);		
		 }
		 else if ( flurry_event_id == 5 )
		 {
			 
			 Map<String, String> flurry_satellite = new HashMap<String, String>();
			 flurry_satellite.put("satellite", flurry_data_1);
		 }
		 else if ( flurry_event_id == 6 )
		 {
		 	HashMap<String, String> flurry_challenge_time_spent = new HashMap<String, String>();
		 	flurry_challenge_time_spent.put("challenge_time_spent", ( flurry_data_1 + ": " + flurry_data_2 ) ); 
		 }	
     }

	 /**
	  * Reads the app_id string resource of the current configuration.
	  */
	 public String getAppId(){
		 return getResources().getString(R.string.app_id);
	 }
     
     /**
      * Appends "location msg" as one line to nameDebugFile in the external storage root. If the
      * root is not writable, only a warning is logged, and I/O errors are printed and swallowed.
      */
     public static void writeFileDebugToSDCard(String location, String msg)
   	 {
   	  
   		// The external storage root must report canWrite; otherwise the line is dropped and only a
   		// warning is logged.
   		try
   		{
   			File root = Environment.getExternalStorageDirectory();
   		    String path = root.getPath();
   		    String tmp = location+" "+msg;
   			if (root.canWrite()){
   				path += "/";
   				// The true argument opens the file in append mode, so earlier lines are kept.
   				FileOutputStream fos = new FileOutputStream(path+nameDebugFile,true); 
   				OutputStreamWriter myOutWriter =new OutputStreamWriter(fos);
   				BufferedWriter bwriter = new BufferedWriter(myOutWriter);
   				bwriter.append(tmp);
   				bwriter.newLine();
   				
   				bwriter.close();
   				myOutWriter.close();
   				fos.close();
   				
   				
   			}else{
   				Log.w("nico","file cant write");
   			}
   		} catch (IOException e) {
   			e.printStackTrace();
   			Log.w("nico","exception");
   		}
   	 }
   	 
   	 /**
   	  * Appends a "FILE DEBUG:" header line to the same debug file that writeFileDebugToSDCard
   	  * writes, under the same writability check and error handling.
   	  */
   	 public void createFileDebugToSdcard()
 	 {
 	  
 		try
 		{
 		    File root = Environment.getExternalStorageDirectory();

 			if (root.canWrite()){

 				FileOutputStream fos = new FileOutputStream(new File(root,nameDebugFile),true); 
 				OutputStreamWriter myOutWriter =new OutputStreamWriter(fos);
 				BufferedWriter bwriter = new BufferedWriter(myOutWriter);
 				bwriter.append("FILE DEBUG:");
 				bwriter.newLine();
 				
 				bwriter.close();
 				myOutWriter.close();
 				fos.close();
 				
 			}else{
 				Log.w("nico","file cant write");
 			}
 		} catch (IOException e) {
 			e.printStackTrace();
 			Log.w("nico","exception");
 		}
 	 }
   	 
   	 /**
   	  * Thin wrapper over Log.i that uses location as the log tag.
   	  */
   	 public static void writeLog(String location,String text){
   		Log.i(location, text);
   	 }
   	/**
   	 * Streams through the XML resource and, for each store start tag, maps its type attribute to a
   	 * MarketType and controller flags; unknown values and parse errors leave the static defaults
   	 * unchanged.
   	 */
   	private void LoadBuildSettings(final int xmlFileId)
    {
    	final XmlResourceParser buildSettingsXML = this.getResources().getXml(xmlFileId);
    	try
    	{
    		int eventType = XmlResourceParser.START_DOCUMENT;
    		
    		do
    		{
    			// Only START_TAG events matter; other events go on to the next one, and
    			// END_DOCUMENT exits the loop.
    			eventType = buildSettingsXML.next();
    				
    			if ( eventType == XmlResourceParser.END_DOCUMENT )
    				break;
    			else if ( eventType != XmlResourceParser.START_TAG )
    				continue;
    			
    			final String tag = buildSettingsXML.getName();
    				
    			// The tag name is compared case-insensitively, but the attribute name must equal
    			// "type" exactly.
    			if ( tag.equalsIgnoreCase(BUILD_TAG) )
    			{
    				for ( int i = 0; i < buildSettingsXML.getAttributeCount(); i++ )
    				{
    					String attrname = buildSettingsXML.getAttributeName(i);
    					String attrvalue = buildSettingsXML.getAttributeValue(i);
    				
    					// The first matching value sets its fields and breaks out of the attribute
    					// loop; a later store tag can still override it.
    					if (attrname.equals(BUILD_TAG_TYPE_ATT))
    					{
    						// Branches set only some flags; for example the samsung value leaves
    						// m_bEnableController at its current value, false by default.
    						if (attrvalue.toLowerCase().equals(BUILD_GOOGLE_PLAY_TAG))
    						{
    							m_MarketType = MarketType.MARKET_TYPE_GOOGLE;
    							m_bEnableController=true;
    							m_bForcePortraitMode = true;
    							m_bHIDController = true;
    							break;
    						}
    						if (attrvalue.toLowerCase().equals(BUILD_SAMSUNG_TAG))
    						{
    							
    							m_MarketType = MarketType.MARKET_TYPE_SAMSUNG;
    							
    							break;
    						}
    						if (attrvalue.toLowerCase().equals(BUILD_AMAZON_TAG))
    						{
    							
    							m_MarketType = MarketType.MARKET_TYPE_AMAZON;
    							m_bHIDController = false;
    				
    							m_bEnableController=false;
    							
    							
    							break;
    						}
    						if (attrvalue.toLowerCase().equals(BUILD_BARNES_NOBLE_TAG))
    						{
    							
    							m_MarketType = MarketType.MARKET_TYPE_NOOK;
    							break;
    						}
    						if (attrvalue.toLowerCase().equals(BUILD_GAME_STICK_TAG))
    						{							
    							m_bEnableController = true;
    							m_MarketType = MarketType.MARKET_TYPE_GAMESTICK;
    							break;
    						}	
    						if (attrvalue.toLowerCase().equals(BUILD_NOKIA_TAG))
    						{						
    							m_bEnableController = false;
    							m_MarketType = MarketType.MARKET_TYPE_NOKIA;
    							break;
    						}	
    						if (attrvalue.toLowerCase().equals(BUILD_SNAKEBYTE_TAG))
    						{						
    							m_MarketType = MarketType.MARKET_TYPE_GOOGLE;
    							m_bEnableController=true;
    							m_bForcePortraitMode = false;
    							m_bHIDController = true;
    							break;
    						}	
    						// Example: type="FireTV" is lowercased to "firetv", giving
    						// MARKET_TYPE_AMAZON with the controller and HID enabled and portrait
    						// forced off.
    						if (attrvalue.toLowerCase().equals(BUILD_FIRETV_TAG))
    						{						
    							m_MarketType = MarketType.MARKET_TYPE_AMAZON;
    							m_bEnableController = true;
    							m_bForcePortraitMode = false;
    							m_bHIDController = true;
    							break;
    						}
    					}
    				}
    			}
    				
    		}
    		while ( eventType != XmlResourceParser.END_DOCUMENT );
			
    	}catch (XmlPullParserException xmlpe)
		{
		}catch (IOException ioex)
		{
		}finally
		{
			// Closed in finally so the parser is released even after a swallowed parse or I/O
			// error.
			buildSettingsXML.close();
		}
    }
    
    
		// Hide the nav bar and status bar
		public int HIDER_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |

		// Immersive mode introduced in API 19
		View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |

		View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

		/**
		 * Applies the same hide-bars and immersive flags as HIDER_FLAGS to the decor view when
		 * run.
		 */
		public Runnable decor_view_settings = new Runnable() {
			public void run() {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
		};
		
		public void onStateEvent(int ad_provider_id, int state_id, boolean show_now){}
		public boolean isNetworkAvailable() { return false;	};
	    
	    /**
	     * Builds a version and store report only on first run or after the version code changes,
	     * then saves the new code so the next start skips it.
	     */
	    private void flurryReportStoreAndVersion()
	    {
	    	// getPreferences is private to this activity, so the saved version code is not shared
	    	// with other activities.
	    	SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
	    	int lastSavedVersionCode = sharedPreferences.getInt(SP_KEY_VERSION_CODE, 0);
	    	
	    	PackageInfo packageInfo = null;
	    	try
	    	{
				packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			
	    	// Example: saved 12, installed 13 builds the parameters and stores 13; with both at 13
	    	// it does nothing, and a saved 0 always counts as new.
	    	if (packageInfo != null && (lastSavedVersionCode == 0 || packageInfo.versionCode != lastSavedVersionCode))
	    	{
	    		String store = "Amazon";
			    
			    Map<String, String> flurryEventParams = new HashMap<String, String>();
			    flurryEventParams.put("VersionCode", "Version Code " + Integer.toString(packageInfo.versionCode) + store);
			    flurryEventParams.put("VersionName", "Version Name " + packageInfo.versionName + store);
			    flurryEventParams.put("Store", store);
			    
	    		// commit writes synchronously, so the new code is stored before onCreate
	    		// continues.
	    		SharedPreferences.Editor editor = sharedPreferences.edit();
	    		editor.putInt(SP_KEY_VERSION_CODE, packageInfo.versionCode);
	    		editor.commit();
	    	}
	    }
	    
    
	    /**
	     * Pairs keys[i] with values[i] for the first numberOfParams entries; both arrays need at
	     * least that many elements, and a repeated key keeps its last value.
	     */
	    public static void logEventWithParameters(String eventName, String[] keys, String[] values, int numberOfParams) {
			HashMap<String, String> flurryParameters = new HashMap<String, String>();
			for (int i = 0; i < numberOfParams; ++i) {
				flurryParameters.put(keys[i], values[i]);
			}
		}
}
