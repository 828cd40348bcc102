/*
 * Part of the GIF stand-ins (GifDrawable here, the Movie shadow on the test side): reads every
 * frame of a GIF with javax.imageio, composed as a GIF player shows it, with each frame's delay.
 */
package stubs.gif;

import android.graphics.Bitmap;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Node;

public class GifFrames
{
	public final int width;
	public final int height;
	private final List<int[]> frames = new ArrayList<int[]>();
	private final List<Integer> delays = new ArrayList<Integer>();

	private GifFrames(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/** Throws an IOException when the stream holds no GIF. */
	public static GifFrames read(InputStream in) throws IOException
	{
		ImageInputStream input = ImageIO.createImageInputStream(in);
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		try
		{
			reader.setInput(input);
			int count = reader.getNumImages(true);
			Node screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
			GifFrames gif = new GifFrames(number(screen, "logicalScreenWidth"), number(screen, "logicalScreenHeight"));
			BufferedImage canvas = new BufferedImage(gif.width, gif.height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = canvas.createGraphics();
			for (int i = 0; i < count; i++)
			{
				Node tree = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
				Node place = child(tree, "ImageDescriptor");
				Node control = child(tree, "GraphicControlExtension");
				BufferedImage image = reader.read(i);
				int left = number(place, "imageLeftPosition");
				int top = number(place, "imageTopPosition");
				String disposal = control == null ? "none" : attribute(control, "disposalMethod");
				int[] before = disposal.equals("restoreToPrevious") ? canvas.getRGB(0, 0, gif.width, gif.height, null, 0, gif.width) : null;
				g.drawImage(image, left, top, null);
				gif.frames.add(canvas.getRGB(0, 0, gif.width, gif.height, null, 0, gif.width));
				gif.delays.add(control == null ? 0 : 10 * number(control, "delayTime"));
				if (disposal.equals("restoreToBackgroundColor"))
				{
					g.setComposite(AlphaComposite.Clear);
					g.fillRect(left, top, image.getWidth(), image.getHeight());
					g.setComposite(AlphaComposite.SrcOver);
				}
				else if (before != null)
				{
					canvas.setRGB(0, 0, gif.width, gif.height, before, 0, gif.width);
				}
			}
			g.dispose();
			return gif;
		}
		finally
		{
			reader.dispose();
		}
	}

	/** The sum of the frame delays, in milliseconds. */
	public int duration()
	{
		int sum = 0;
		for (int delay : delays)
		{
			sum += delay;
		}
		return sum;
	}

	/** The frame shown at a time within the loop; past the end, the last one. */
	public int frameAt(int time)
	{
		int end = 0;
		for (int i = 0; i < delays.size(); i++)
		{
			end += delays.get(i);
			if (time < end)
			{
				return i;
			}
		}
		return delays.size() - 1;
	}

	public Bitmap bitmap(int frame)
	{
		return Bitmap.createBitmap(frames.get(frame), width, height, Bitmap.Config.ARGB_8888);
	}

	private static Node child(Node node, String name)
	{
		for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
		{
			if (c.getNodeName().equals(name))
			{
				return c;
			}
		}
		return null;
	}

	private static String attribute(Node node, String name)
	{
		return ((IIOMetadataNode) node).getAttribute(name);
	}

	private static int number(Node node, String name)
	{
		return Integer.parseInt(attribute(node, name));
	}
}
