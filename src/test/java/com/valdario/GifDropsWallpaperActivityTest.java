/*
 * Checks the drops wallpaper against its settings: density sets how many drops there are and speed
 * sets their step per frame. Drops fall and come back after leaving the screen, and turning the
 * surface scales their start places. Each drops() call builds a new service and engine on 320 by
 * 470, so it reads the settings written just before.
 */
package com.valdario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifDropsWallpaperActivityTest
{
	static WallpaperService.Engine drops()
	{
		return Engines.start(Engines.service(GifDropsWallpaperActivity.class), 320, 470);
	}

	/**
	 * Returns the first element whose kretanje is set and fails the test when there is none.
	 */
	static Elements firstFalling(WallpaperService.Engine engine)
	{
		for (Elements element : Engines.elements(engine))
		{
			if (element.kretanje)
			{
				return element;
			}
		}
		throw new AssertionError("no falling drop");
	}

	@Test
	public void densityGivesTheDropsBesideTheIcon()
	{
		String[] densities = {"low", "normal", "high"};
		// Low, normal and high give 7, 27 and 54 drops, and switching Raindrops off leaves just
		// the icon.
		int[] drops = {7, 27, 54};
		for (int i = 0; i < densities.length; i++)
		{
			Engines.prefs().edit().putString("optionRainDropsDensity", densities[i]).commit();
			assertEquals(densities[i], 1 + drops[i], Engines.elements(drops()).size());
		}
		Engines.prefs().edit().putBoolean("Raindrops", false).commit();
		assertEquals(1, Engines.elements(drops()).size());
	}

	@Test
	public void speedSetsTheDropsStep()
	{
		String[] speeds = {"slow", "normal", "fast"};
		float[] steps = new float[3];
		for (int i = 0; i < speeds.length; i++)
		{
			Engines.prefs().edit().putString("optionRainDropsSpeed", speeds[i]).commit();
			Elements drop = firstFalling(drops());
			float y = drop.y;
			Engines.frames(1);
			steps[i] = drop.y - y;
		}
		// At density 1 the first falling drop moves (int) (0.25 + speed + 0.5) px a frame.
		assertArrayEquals(new float[] {0, 2, 4}, steps, 0.001f);
	}

	@Test
	public void dropsFallAndComeBackAfterLeavingTheScreen()
	{
		WallpaperService.Engine engine = drops();
		Elements drop = firstFalling(engine);
		float y = drop.y;
		Engines.frame(engine, 320, 470);
		Engines.frames(5);
		// Five frames move the drop by five times its brzina.
		assertEquals(y + 5 * drop.brzina, drop.y, 0.001f);

		// Far below the 470 px surface, so one frame must bring it back above the bottom.
		drop.y = 470 + 1000;
		Engines.frames(1);
		assertTrue(drop.y < 470);
	}

	@Test
	public void wideSurfaceDoublesStartXAndTallHalvesIt()
	{
		WallpaperService.Engine engine = drops();
		List<Elements> elements = Engines.elements(engine);
		float startX = elements.get(3).startX;

		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 470, 320);
		// Widening from 320 to 470 doubles this element's startX and its x with it, and going back
		// to 320 restores the first startX.
		assertEquals(2 * startX, elements.get(3).startX, 0.001f);
		assertEquals(2 * startX, elements.get(3).x, 0.001f);

		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 320, 470);
		assertEquals(startX, elements.get(3).startX, 0.001f);
	}
}
