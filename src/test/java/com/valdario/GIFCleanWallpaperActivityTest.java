/*
 * Draws real frames of the GIF wallpaper, hence native graphics. Checks the chosen background, its
 * stretch to the surface and a change made while running. Also checks that the 20 ms frame loop is
 * queued only while the engine is shown and alive.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GIFCleanWallpaperActivityTest
{
	/**
	 * Colours read from the bg2 and bg3 GIFs: the corner pixel falls on their background, and
	 * S2_BALL is bg2's ball.
	 */
	static final int S2_BACKGROUND = 0xFF166B34;
	static final int S3_BACKGROUND = 0xFF8A2B1E;
	static final int S2_BALL = 0xFFFFFFFF;

	@Test
	public void loopsTheChosenGifStretchedToTheSurface()
	{
		Engines.prefs().edit().putString("optionBackground", "bg2").commit();
		WallpaperService.Engine engine = Engines.start(Engines.service(GIFCleanWallpaperActivity.class), 1080, 1920);

		// The 180x320 GIF is stretched six times: its first frame's ball (20..80, 40..100) covers
		// 120..480, 240..600.
		Bitmap frame = Engines.frame(engine, 1080, 1920);
		assertEquals(S2_BACKGROUND, frame.getPixel(1075, 1915));
		assertEquals(S2_BALL, frame.getPixel(300, 420));

		// 1300 ms of 20 ms frames: the 1200 ms GIF has looped once.
		Engines.frames(65);
		// mWhen is the place within the GIF: 1300 ms mod 1200 ms gives 100.
		assertEquals(100, (int) ReflectionHelpers.getField(engine, "mWhen"));
	}

	@Test
	public void anotherBackgroundWhileRunningLoadsTheOtherGif()
	{
		WallpaperService.Engine engine = Engines.start(Engines.service(GIFCleanWallpaperActivity.class), 1080, 1920);
		// The preference changes after start, so the running engine must load bg3 itself.
		Engines.prefs().edit().putString("optionBackground", "bg3").commit();

		assertEquals(S3_BACKGROUND, Engines.frame(engine, 1080, 1920).getPixel(1075, 1915));
	}

	@Test
	public void frameLoopStopsWhenHiddenOrDestroyed()
	{
		WallpaperService.Engine engine = Engines.start(Engines.service(GIFCleanWallpaperActivity.class), 1080, 1920);
		Engines.frames(3);
		assertTrue(Engines.frameQueued(engine));

		// Hiding removes the queued frame, showing again queues it, and onDestroy removes it for
		// good.
		Engines.show(engine, false);
		assertFalse(Engines.frameQueued(engine));

		Engines.show(engine, true);
		assertTrue(Engines.frameQueued(engine));
		engine.onDestroy();
		assertFalse(Engines.frameQueued(engine));
	}
}
