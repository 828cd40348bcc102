package com.valdario;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen of all four wallpapers. Its options are stored under the services'
 * SHARED_PREFS_NAME, so a running engine hears every change.
 */
public class WallpaperSettings extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(GifDropsSoundWallpaperActivity.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
	}
}
