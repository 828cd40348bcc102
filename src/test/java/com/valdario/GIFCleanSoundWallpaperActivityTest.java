/*
 * Checks the looping-GIF wallpaper with sound: the chosen sound loops at the stored volume while
 * an engine is visible, and one player per service serves all its engines. Settings turn the sound
 * and the settings icon off, and a tap on the icon opens the settings screen. Preferences are
 * written before the service is built, so the engine starts with them.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GIFCleanSoundWallpaperActivityTest
{
	/**
	 * The list of live engines is static, so each test starts with none left over from another.
	 */
	@Before
	public void noEngines()
	{
		UIApplication.listOfEngines.clear();
	}

	@Test
	public void chosenSoundLoopsAtChosenVolumeWhileVisible()
	{
		Engines.prefs().edit().putString("optionSound", "sound_2").putFloat("volume", 0.4f).commit();
		GIFCleanSoundWallpaperActivity service = Engines.service(GIFCleanSoundWallpaperActivity.class);
		WallpaperService.Engine engine = Engines.start(service, 1080, 1920);

		MediaPlayer player = Engines.player(service);
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertEquals(R.raw.sound_2, shadowOf(player).getSourceResId());
		assertEquals(0.4f, shadowOf(player).getLeftVolume(), 0f);

		// Hiding the only engine pauses the shared player.
		Engines.show(engine, false);
		assertFalse(player.isPlaying());
	}

	@Test
	public void keepsPlayingWhileAnotherEngineIsVisible()
	{
		GIFCleanSoundWallpaperActivity service = Engines.service(GIFCleanSoundWallpaperActivity.class);
		WallpaperService.Engine home = Engines.start(service, 1080, 1920);
		Engines.start(service, 1080, 1920);

		// The second engine is still visible, so hiding the first keeps the sound on.
		Engines.show(home, false);
		assertTrue(Engines.player(service).isPlaying());
	}

	@Test
	public void noSoundWhenSoundIsOff()
	{
		Engines.prefs().edit().putBoolean("soundEnabled", false).commit();
		GIFCleanSoundWallpaperActivity service = Engines.service(GIFCleanSoundWallpaperActivity.class);
		Engines.start(service, 1080, 1920);
		// Even after frames run, no player is made while sound is off.
		Engines.frames(2);

		assertNull(Engines.player(service));
	}

	@Test
	public void settingsIconOpensTheSettings()
	{
		GIFCleanSoundWallpaperActivity service = Engines.service(GIFCleanSoundWallpaperActivity.class);
		WallpaperService.Engine engine = Engines.start(service, 1080, 1920);

		// With the shortcut on by default, the settings icon is the engine's only element.
		assertEquals(1, Engines.elements(engine).size());
		Engines.frame(engine, 1080, 1920);
		// The point 60, 80 falls on the icon, and 300, 80 lies beside it on the same row. The
		// icon's intent carries FLAG_ACTIVITY_NEW_TASK because a service, not an activity, starts
		// it.
		Intent opened = Engines.tap(service, engine, 60, 80);
		assertEquals(WallpaperSettings.class.getName(), opened.getComponent().getClassName());
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertNull(Engines.tap(service, engine, 300, 80));
	}

	@Test
	public void noIconAndNoTapWithoutTheShortcut()
	{
		Engines.prefs().edit().putBoolean("optionSettings", false).commit();
		GIFCleanSoundWallpaperActivity service = Engines.service(GIFCleanSoundWallpaperActivity.class);
		WallpaperService.Engine engine = Engines.start(service, 1080, 1920);

		assertEquals(0, Engines.elements(engine).size());
		assertNull(Engines.tap(service, engine, 60, 80));
	}
}
