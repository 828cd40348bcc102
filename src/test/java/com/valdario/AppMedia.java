package com.valdario;

import android.content.Context;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Tells Robolectric's media host about the app's sounds, so that MediaPlayer.create gives a player. */
public final class AppMedia
{
	/** Each sound in res/raw lasts 0.6 s. */
	static final int SOUND_MILLIS = 600;

	public static void register(Context context)
	{
		for (int id : UIApplication.mapOfSounds.values())
		{
			DataSource sound = DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id);
			ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(SOUND_MILLIS, 0));
		}
	}
}
