/*
 * Stand-in for the ad and CMS service behind LoadingManager, which is not rebuilt here: each call
 * only logs what it was asked.
 */
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.util.Log;

public class CMSMain
{
	private static final String TAG = "CMSMain";

	public static void loadingStarted()
	{
		Log.i(TAG, "loadingStarted");
	}

	public static void loadingHidden()
	{
		Log.i(TAG, "loadingHidden");
	}

	public static void showStartInterstitialForActionID(Activity activity, String actionID)
	{
		Log.i(TAG, "showStartInterstitialForActionID " + actionID + " over " + activity);
	}
}
