package com.valdario;

import android.content.Context;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Tells Robolectric's media host about the app's sounds, so that MediaPlayer.create gives a player. */
public final class AppMedia
{
	static final int SOUND_MILLIS = 600;

	public static void register(Context context)
	{
		for (int id : UIApplication.mapOfSounds.values())
		{
			ShadowMediaPlayer.addMediaInfo(dataSource(context, id), new ShadowMediaPlayer.MediaInfo(SOUND_MILLIS, 0));
		}
	}

	public static DataSource dataSource(Context context, int soundResId)
	{
		return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + soundResId);
	}
}
