/*
 * Checks that the background task writes one JPEG thumbnail per GIF, taken from frame 10, into the
 * app's imagesDir. Also checks that the thumbnails read back at a sixth of the screen's height,
 * and that getActivity unwraps context wrappers to reach the activity.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest
{
	@Test
	public void thumbnailsOfFrameTenAreStoredAndReadBack() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// get() waits for the background work, and idling the main looper then runs what the task
		// posts back.
		new Utils.LoadBitmapsTask(activity).execute().get();
		shadowOf(Looper.getMainLooper()).idle();

		File directory = activity.getDir("imagesDir", Context.MODE_PRIVATE);
		for (int i = 1; i <= UIApplication.TOTAL_NUM_OF_GIFS; i++)
		{
			assertTrue(new File(directory, "image" + i + ".jpg").isFile());
		}

		// Asking for one more thumbnail than were stored leaves the last slot null.
		Bitmap[] thumbnails = Utils.loadImagesFromStorage(activity, UIApplication.TOTAL_NUM_OF_GIFS + 1);
		// A sixth of the 470 px screen, at the GIFs' 180x320 aspect.
		Bitmap first = thumbnails[0];
		// 470 / 6 is about 78.3 px high, and 78.3 × 180 / 320 is about 44.1 px wide.
		assertEquals(78, first.getHeight());
		assertEquals(44, first.getWidth());
		// In frame 10 s1's ball has moved from the top left (20..80, 40..100) to (92..152, 203..263).
		assertEquals(0xFFFFD700, first.getPixel(30, 57));
		assertEquals(0xFF1E3A8A, first.getPixel(12, 17));
		assertEquals(0xFF8A2B1E, thumbnails[2].getPixel(2, 2));
		assertNull(thumbnails[3]);
	}

	@Test
	public void activityIsFoundBehindWrappers()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).get();

		assertSame(activity, Utils.getActivity(new ContextWrapper(new ContextWrapper(activity))));
		// An application context has no activity behind it, and null gives null.
		assertNull(Utils.getActivity(activity.getApplicationContext()));
		assertNull(Utils.getActivity(null));
	}
}
