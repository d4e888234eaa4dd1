/*
 * Holds build flags and shared constants. Fields in a Java interface are implicitly public static
 * final, so every class that uses them reads the same fixed values, and changing a flag takes a
 * rebuild.
 */
package com.vellafen.galagase.drm;

public interface AppConfig {
	public String PACKAGE = "com.vellafen.galagase";
	public String STANDARD = "standard";
	
	public String NODRM_NOMNG = "no_drm_no_mng";
	public String VCASTDRM_NOMNG = "vcast_drm_no_mng";

	public boolean AMAZON_BUILD = false;
	
	public boolean MARKET_BUILD = true;

	public boolean USE_ONLINE = true;

	//set to be true to enable flurry
	public boolean FLURRY_ENABLED = true;
	
	//flurry project key
	public String flurryKey_amazon = "FLURRY_KEY_AMAZON";
	public String flurryKey_google_play = "FLURRY_KEY_GOOGLE_PLAY";
	
	boolean DISABLE_MNG_FROM_MENU = false;
	boolean ENABLE_DRM = false;
	
	boolean ENABLE_VCAST_DRM = false;
	
	boolean USE_VOLUME_CONTROL = false;
	
	/**
	 * The submit status codes are kept distinct; NEED_SEND is negative, so it never collides with
	 * the codes 0 to 4.
	 */
	int SUBMIT_STATUS_CONNECTING = 0;
	int SUBMIT_STATUS_ERROR = 1;
	int SUBMIT_STATUS_ERROR_HANDLED = 2;
	int SUBMIT_STATUS_DONE = 3;
	int SUBMIT_STATUS_DONE_HANDLED = 4;
	int SUBMIT_STATUS_NEED_SEND = -1;
	
	int SUBMIT_TIMEOUT = 30;
	/**
	 * The package name in this market search URI repeats PACKAGE, so the two must change together.
	 */
	String BUY_URL = "market://search?q=pname:com.vellafen.galagase";
	
	int ACH_TOTAL_ICON = 12; 
	
	int TOTAL_SCORE_ITEMS = 100;
	
	boolean DEBUG = false;
	
	public String version = "1.0.0";

	public boolean IS_SE_ZEUS = false;
	public String PROJECT_SERIES = "NBGI";
	public String PROJECT_DEVICE = "seK810";
}
