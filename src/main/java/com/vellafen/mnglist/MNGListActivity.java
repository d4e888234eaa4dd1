/*
 * Records the running more-games activity in a static field from onCreate until onDestroy, so
 * s_instance is null whenever no instance is between those callbacks.
 */
package com.vellafen.mnglist;

import android.app.Activity;
import android.os.Bundle;

/**
 * The more-games list. s_instance is the live instance, so main can bring it back to the front.
 */
public class MNGListActivity extends Activity {
	public static MNGListActivity s_instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		s_instance = this;
	}

	@Override
	protected void onDestroy()
	{
		s_instance = null;
		super.onDestroy();
	}
}
