/*
 * Stand-in for Android's GIF renderer: a Robolectric shadow of android.graphics.Movie, which
 * Robolectric lacks. It reads the GIF with GifFrames and draws the frame shown at the set time.
 */
package stubs.gif;

import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Movie.class)
public class ShadowMovie
{
	private GifFrames gif;
	private int frame;

	@Implementation
	protected static Movie decodeStream(InputStream is)
	{
		GifFrames gif;
		try
		{
			gif = GifFrames.read(is);
		}
		catch (IOException e)
		{
			return null;
		}
		Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
		ShadowMovie shadow = Shadow.extract(movie);
		shadow.gif = gif;
		return movie;
	}

	@Implementation
	protected int width()
	{
		return gif.width;
	}

	@Implementation
	protected int height()
	{
		return gif.height;
	}

	@Implementation
	protected int duration()
	{
		return gif.duration();
	}

	/** True when the time shows another frame than before. */
	@Implementation
	protected boolean setTime(int relativeMilliseconds)
	{
		int shown = frame;
		frame = gif.frameAt(relativeMilliseconds);
		return frame != shown;
	}

	@Implementation
	protected void draw(Canvas canvas, float x, float y)
	{
		canvas.drawBitmap(gif.bitmap(frame), x, y, null);
	}
}
