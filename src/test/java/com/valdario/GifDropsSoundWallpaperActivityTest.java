/*
 * Checks the wallpaper that joins falling drops and sound, both run from one engine. The icon's
 * start place scales only when the surface turns, not on a repeated report of the same size. A
 * destroyed engine stops reacting to setting changes, and default settings show the settings icon.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GifDropsSoundWallpaperActivityTest
{
	/**
	 * Engines live in a static list, so each test clears those left by earlier tests.
	 */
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

		// The icon plus 27 drops at the default density.
		assertEquals(1 + 27, Engines.elements(engine).size());
		Engines.frame(engine, 320, 470);
		assertTrue(Engines.player(service).isPlaying());
		assertEquals(R.raw.sound_3, shadowOf(Engines.player(service)).getSourceResId());
	}

	@Test
	public void startsKeepTheirPlacesUntilTheSurfaceTurnsAndTheGifFitsIt()
	{
		// Built by hand so that each surface size can be reported twice.
		WallpaperService.Engine engine = Engines.service(GifDropsSoundWallpaperActivity.class).onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		Elements icon = Engines.elements(engine).get(0);

		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 320, 470);
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 320, 470);
		// A repeated report of the same portrait size leaves startX at 5.
		assertEquals(5, icon.startX, 0f);

		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 470, 320);
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 470, 320);
		// Turning to 470 by 320 doubles it once, to 10, however often the size is reported.
		assertEquals(10, icon.startX, 0f);
		// The 180x320 GIF is as high as the 320 px landscape surface.
		assertEquals(1f, (float) ReflectionHelpers.getField(engine, "mScaleY"), 0.001f);
	}

	@Test
	public void aDestroyedEngineNoLongerFollowsTheSettings()
	{
		GifDropsSoundWallpaperActivity service = Engines.service(GifDropsSoundWallpaperActivity.class);
		// Destroyed right after start, so the later sound change must not make the service create
		// a player.
		Engines.start(service, 320, 470).onDestroy();

		Engines.prefs().edit().putString("optionSound", "sound_2").commit();
		assertNull(Engines.player(service));
	}

	@Test
	public void onAFreshInstallTheIconTapOpensTheSettings()
	{
		GifDropsSoundWallpaperActivity service = Engines.service(GifDropsSoundWallpaperActivity.class);
		WallpaperService.Engine engine = Engines.start(service, 320, 470);

		assertEquals(WallpaperSettings.class.getName(), Engines.tap(service, engine, 60, 80).getComponent().getClassName());
	}
}
