/*
 * Stand-in for android-gif-drawable's GifDrawable, whose decoder is Android-native code that this
 * build can't load: the members Utils calls, with the frames decoded by javax.imageio.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

import stubs.gif.GifFrames;

public class GifDrawable
{
	private GifFrames frames;

	public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException
	{
		InputStream in = res.openRawResource(id);
		try
		{
			frames = GifFrames.read(in);
		}
		finally
		{
			in.close();
		}
	}

	public Bitmap seekToFrameAndGet(int frameIndex)
	{
		return frames.bitmap(frameIndex);
	}

	public void recycle()
	{
		frames = null;
	}

	public boolean isRecycled()
	{
		return frames == null;
	}
}
