package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifDropsSoundWallpaperActivityTest
{
	@Before
	public void noEngines()
	{
		UIApplication.listOfEngines.clear();
	}

	@Test
	public void dropsAndSoundTogether()
	{
		Engines.prefs().edit().putString("optionSound", "sound_3").commit();
		GifDropsSoundWallpaperActivity service = Engines.service(GifDropsSoundWallpaperActivity.class);
		WallpaperService.Engine engine = Engines.start(service, 320, 470);

		assertEquals(1 + 27, Engines.elements(engine).size());
		assertTrue(Engines.player(service).isPlaying());
		assertEquals(R.raw.sound_3, shadowOf(Engines.player(service)).getSourceResId());
	}

	@Test
	public void onAFreshInstallTheIconTapOpensTheSettings()
	{
		GifDropsSoundWallpaperActivity service = Engines.service(GifDropsSoundWallpaperActivity.class);
		WallpaperService.Engine engine = Engines.start(service, 320, 470);

		assertEquals(WallpaperSettings.class.getName(), Engines.tap(service, engine, 60, 80).getComponent().getClassName());
	}
}
