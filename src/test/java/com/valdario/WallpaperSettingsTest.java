/*
 * Checks the settings screen through real preference clicks and dialogs: the keys and their order,
 * and that a running wallpaper follows a change at once. The sound and volume dialogs preview
 * sound while open and store their value only on OK. AppMedia is registered first so the dialogs'
 * media players find the sounds. open() and press() run the main looper after each click, so
 * dialogs appear and close before the test reads them.
 */
package com.valdario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest
{
	WallpaperSettings screen;

	@Before
	public void openSettings()
	{
		AppMedia.register(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperSettings.class);
		screen = Robolectric.buildActivity(WallpaperSettings.class, intent).setup().get();
	}

	AlertDialog open(String key)
	{
		PreferenceScreen preferences = screen.getPreferenceScreen();
		preferences.findPreference(key).performClick(preferences);
		settle();
		// The dialog that the preference's click opened.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void press(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		settle();
	}

	/** Runs the main looper past the next layout frame, behind which a dialog's dismissal waits. */
	static void settle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void choicesAreStoredWhereTheRunningWallpaperReadsThem()
	{
		PreferenceScreen preferences = screen.getPreferenceScreen();
		String[] keys = new String[preferences.getPreferenceCount()];
		for (int i = 0; i < keys.length; i++)
		{
			keys[i] = preferences.getPreference(i).getKey();
		}
		// The screen lists exactly these eight keys, in this order.
		assertArrayEquals(new String[] {"optionBackground", "Raindrops", "optionRainDropsDensity", "optionRainDropsSpeed",
				"optionSettings", "soundEnabled", "optionSound", "volume"}, keys);

		// A drops engine is already running at the default normal density: 27 drops plus the icon.
		WallpaperService.Engine engine = Engines.start(Engines.service(GifDropsWallpaperActivity.class), 320, 470);
		assertEquals(1 + 27, Engines.elements(engine).size());

		AlertDialog densities = open("optionRainDropsDensity");
		// Index 2 of the density list is "high", and the stored value reaches the running engine,
		// which then has 54 drops.
		shadowOf(densities.getListView()).performItemClick(2);
		settle();

		assertEquals("high", Engines.prefs().getString("optionRainDropsDensity", null));
		assertEquals(1 + 54, Engines.elements(engine).size());
	}

	@Test
	public void soundPickerPreviewsEachTapAndStoresOnOk()
	{
		Engines.prefs().edit().putString("optionSound", "sound_2").putFloat("volume", 0.3f).commit();
		SoundDialogPreference picker = (SoundDialogPreference) screen.getPreferenceScreen().findPreference("optionSound");
		AlertDialog dialog = open("optionSound");
		RadioGroup group = dialog.findViewById(R.id.radio_sound_selection);

		// One radio button per sound in mapOfSounds, labelled from "Sound 1" on, with the stored
		// sound_2 checked.
		assertEquals(UIApplication.mapOfSounds.size(), group.getChildCount());
		assertEquals("Sound 1", ((RadioButton) group.getChildAt(0)).getText().toString());
		assertTrue(((RadioButton) group.getChildAt(1)).isChecked());

		// Tapping sound_3 plays it once, not looping, at the stored volume of 0.3.
		group.getChildAt(2).performClick();
		MediaPlayer first = picker.mediaPlayer;
		assertTrue(first.isPlaying());
		assertFalse(first.isLooping());
		assertEquals(R.raw.sound_3, shadowOf(first).getSourceResId());
		assertEquals(0.3f, shadowOf(first).getLeftVolume(), 0f);

		// Tapping another sound releases the first player, which ends, and plays the new sound in
		// a fresh player.
		group.getChildAt(0).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer second = picker.mediaPlayer;
		assertEquals(R.raw.sound_1, shadowOf(second).getSourceResId());

		// OK stores the last sound tapped, then releases and clears the player.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("sound_1", Engines.prefs().getString("optionSound", null));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
		assertNull(picker.mediaPlayer);
	}

	@Test
	public void soundPickerCancelKeepsTheSound()
	{
		Engines.prefs().edit().putString("optionSound", "sound_2").commit();
		AlertDialog dialog = open("optionSound");
		((RadioGroup) dialog.findViewById(R.id.radio_sound_selection)).getChildAt(2).performClick();

		// Cancel leaves the stored sound_2, even though sound_3 was tapped.
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("sound_2", Engines.prefs().getString("optionSound", null));
	}

	@Test
	public void volumeDialogPreviewsTheBarAndStoresOnOk()
	{
		Engines.prefs().edit().putString("optionSound", "sound_2").putFloat("volume", 0.5f).commit();
		Preference volume = screen.getPreferenceScreen().findPreference("volume");
		AlertDialog dialog = open("volume");
		SeekBar bar = dialog.findViewById(R.id.volumeSeekBar);
		MediaPlayer player = ReflectionHelpers.getField(volume, "mediaPlayer");

		// The stored volume of 0.5 puts the bar halfway, and the stored sound loops while the
		// dialog is open.
		assertEquals(bar.getMax() / 2, bar.getProgress());
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertEquals(R.raw.sound_2, shadowOf(player).getSourceResId());

		// Moving the bar to a fifth of its range sets the preview volume to 0.2 at once.
		bar.setProgress(bar.getMax() / 5);
		assertEquals(0.2f, shadowOf(player).getLeftVolume(), 0.001f);

		// OK stores that 0.2 and releases the player.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0.2f, Engines.prefs().getFloat("volume", -1), 0.001f);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void volumeDialogCancelKeepsTheVolume()
	{
		Engines.prefs().edit().putFloat("volume", 0.5f).commit();
		AlertDialog dialog = open("volume");
		((SeekBar) dialog.findViewById(R.id.volumeSeekBar)).setProgress(10);

		// Cancel keeps the stored 0.5, whatever the bar shows.
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0.5f, Engines.prefs().getFloat("volume", -1), 0f);
	}
}
