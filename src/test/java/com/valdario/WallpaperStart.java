/*
 * Finds this app's wallpaper services through the package manager, as the system picker does, and
 * reads each one's wallpaper metadata. It runs every service, or only the one whose simple class
 * name matches the filter, through the Engines helpers. It then opens the settings activity named
 * by the last service listed, even when the filter skips that service, and draws its window into a
 * bitmap. write and say hold the shared output steps.
 */
package com.valdario;

import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceActivity;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs each wallpaper (or the one named by -Dwallpaper) as Android's wallpaper host
 * does, writes a frame of each and the settings screen as PNG files under target/start, and
 * prints what it sees. Not part of the test run: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WallpaperStart
{
	/**
	 * 1080x1920 is the configured 360x640 dp screen at xxhdpi's factor of 3 (360*3, 640*3), so
	 * engine surfaces match the device size.
	 */
	static final int WIDTH = 1080;
	static final int HEIGHT = 1920;
	/**
	 * A relative path, so it resolves against the working directory the run starts in.
	 */
	static final File OUT = new File("target/start");

	@Test
	public void start() throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		OUT.mkdirs();
		// The query is limited to this package and to services answering the wallpaper-service
		// intent; GET_META_DATA is needed so WallpaperInfo can find the wallpaper XML.
		List<ResolveInfo> wallpapers = app.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
		// The empty default turns the filter off, so every service is run.
		String only = System.getProperty("wallpaper", "");
		WallpaperInfo info = null;
		for (ResolveInfo wallpaper : wallpapers)
		{
			// WallpaperInfo parses the service's wallpaper metadata here and throws if it is
			// missing or malformed.
			info = new WallpaperInfo(app, wallpaper);
			// asSubclass throws ClassCastException if the named class does not extend
			// WallpaperService.
			Class<? extends WallpaperService> serviceClass = Class.forName(info.getServiceName()).asSubclass(WallpaperService.class);
			if (only.isEmpty() || serviceClass.getSimpleName().equals(only))
			{
				run(serviceClass);
			}
		}

		// The picker's Settings button starts the settingsActivity that wallpaper.xml names.
		Intent settings = new Intent().setClassName(app, info.getSettingsActivity());
		// setup() takes the activity through create, start, resume and visible, so the decor view
		// has been laid out and has a size before it is drawn.
		PreferenceActivity screen = Robolectric.buildActivity(Class.forName(info.getSettingsActivity()).asSubclass(PreferenceActivity.class), settings).setup().get();
		View decor = screen.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		say(screen.getClass().getSimpleName(), "opened from the picker's Settings, " + screen.getPreferenceScreen().getPreferenceCount()
				+ " options, screen written to " + write(shot, "WallpaperSettings"));
	}

	void run(Class<? extends WallpaperService> serviceClass) throws IOException
	{
		String name = serviceClass.getSimpleName();
		WallpaperService service = Engines.service(serviceClass);
		say(name, "service created");
		WallpaperService.Engine engine = Engines.start(service, WIDTH, HEIGHT);
		say(name, "engine created on a " + WIDTH + "x" + HEIGHT + " surface and shown");
		Engines.frames(100);
		// The engine's private field is read by reflection, so it must keep this exact name and
		// the Movie type.
		android.graphics.Movie gif = ReflectionHelpers.getField(engine, "mNyan");
		say(name, "2 s of frames: GIF " + gif.width() + "x" + gif.height() + ", " + Engines.elements(engine).size() + " elements");
		// Sound is reported only for services that have a field with this name.
		if (ReflectionHelpers.hasField(serviceClass, "mediaPlayer"))
		{
			MediaPlayer player = Engines.player(service);
			// The shadow gives the raw resource id the player was built from, and
			// getResourceEntryName turns it into the file name under res/raw.
			say(name, "sound raw/" + service.getResources().getResourceEntryName(shadowOf(player).getSourceResId())
					+ (player.isPlaying() ? ", playing" : ", not playing"));
		}
		say(name, "frame written to " + write(Engines.frame(engine, WIDTH, HEIGHT), name));
	}

	static String write(Bitmap bitmap, String name) throws IOException
	{
		// A later run with the same name overwrites the earlier PNG.
		File file = new File(OUT, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// PNG is lossless, so Android ignores the quality argument of 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// This returns the relative path, for example target/start/WallpaperSettings.png, for the
		// printed line.
		return file.getPath();
	}

	static void say(String who, String what)
	{
		System.out.println(who + ": " + what);
	}
}
