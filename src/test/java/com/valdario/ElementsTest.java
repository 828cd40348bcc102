/*
 * Checks element rotation, scale, alpha and timed jumps by letting a clean-wallpaper engine's 20
 * ms frame loop move them. Each test adds bare 10 px elements to the engine's list through add(),
 * advances frames and reads the fields the loop changed. seen() records one value per element
 * after every frame.
 */
package com.valdario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The element rules, run by an engine's frame loop. */
@RunWith(RobolectricTestRunner.class)
public class ElementsTest
{
	WallpaperService.Engine engine;

	@Before
	public void startEngine()
	{
		engine = Engines.start(Engines.service(GIFCleanWallpaperActivity.class), 320, 470);
	}

	/**
	 * Placed at 50, 50 and appended to the engine's own list, so the following frames update it.
	 */
	Elements add()
	{
		Elements element = new Elements(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		element.kretanje(false, 0, 0, 50, 50, true);
		Engines.elements(engine).add(element);
		return element;
	}

	/** What each element shows after each of that many frames: its scale, or its alpha. */
	float[][] seen(int frames, boolean alpha, Elements... elements)
	{
		float[][] seen = new float[elements.length][frames];
		for (int frame = 0; frame < frames; frame++)
		{
			Engines.frames(1);
			for (int i = 0; i < elements.length; i++)
			{
				seen[i][frame] = alpha ? elements[i].alfa : elements[i].scale;
			}
		}
		return seen;
	}

	@Test
	public void rotationTurnsEachWay()
	{
		Elements clockwise = add();
		// Same speed, opposite directions: two frames turn them by +40 and -40 degrees.
		clockwise.rotacija(true, 360, 0, true);
		Elements anticlockwise = add();
		anticlockwise.rotacija(true, 360, 0, false);

		Engines.frames(2);
		assertEquals(40, clockwise.rotacija, 0.001f);
		assertEquals(-40, anticlockwise.rotacija, 0.001f);
	}

	@Test
	public void scaleBouncesOrJumpsBackByType()
	{
		Elements both = add();
		both.scale(true, 40, 1f, 0);
		Elements shrinking = add();
		shrinking.scale(true, 40, 1f, 1);
		Elements growing = add();
		growing.scale(true, 40, 0f, 2);

		// At speed 40 the scale moves 0.5 a frame. Type 0 bounces between 0 and 1. Type 1 restarts
		// from 1 after reaching 0, giving 0 and then 0.5. Type 2 restarts from 0 after reaching 1,
		// giving 1 and then 0.5.
		float[][] scales = seen(5, false, both, shrinking, growing);
		assertArrayEquals(new float[] {0.5f, 0f, 0.5f, 1f, 0.5f}, scales[0], 0.001f);
		assertArrayEquals(new float[] {0.5f, 0f, 0.5f, 0f, 0.5f}, scales[1], 0.001f);
		assertArrayEquals(new float[] {0.5f, 1f, 0.5f, 1f, 0.5f}, scales[2], 0.001f);
	}

	@Test
	public void alphaFadesBothWaysOrOneByType()
	{
		// 255 * 20 / 100 gives a step of 51.
		Elements both = add();
		both.alfa(true, 100, 255, 0);
		Elements fadingOut = add();
		fadingOut.alfa(true, 100, 255, 1);
		Elements fadingIn = add();
		fadingIn.alfa(true, 100, 255, 2);

		// Type 0 turns back at 51. Type 1 restarts from 255 after 51, giving 51 and then 204. Type
		// 2 counts up in steps of 51 and restarts after 204, giving 204 and then 51.
		float[][] alphas = seen(6, true, both, fadingOut, fadingIn);
		assertArrayEquals(new float[] {204, 153, 102, 51, 102, 153}, alphas[0], 0f);
		assertArrayEquals(new float[] {204, 153, 102, 51, 204, 153}, alphas[1], 0f);
		assertArrayEquals(new float[] {51, 102, 153, 204, 51, 102}, alphas[2], 0f);
	}

	@Test
	public void timedElementJumpsWhenItsPeriodRunsOut()
	{
		Elements timed = add();
		timed.kretanje(true, 90, 5, -50, -50, true);
		timed.vremenskaPromena(true, 100);

		// The 100 ms period spans five frames, during which the element stays at its start of -50,
		// -50. On the sixth frame it is placed so all 10 px of it lie on the 320 by 470 surface.
		Engines.frames(5);
		assertEquals(-50, timed.x, 0f);
		assertEquals(-50, timed.y, 0f);

		Engines.frames(1);
		assertTrue(timed.x >= 0 && timed.x < 320 - 10);
		assertTrue(timed.y >= 0 && timed.y < 470 - 10);
	}
}
