package com.valdario;

import android.app.Application;
import android.service.wallpaper.WallpaperService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds what the wallpapers, the sound dialogs and the thumbnails share: the sounds by name, the
 * sound engines that are alive, and the count and size of the background GIFs.
 */
public class UIApplication extends Application
{
	public static final int TOTAL_NUM_OF_GIFS = 3;
	public static final int gifWidth = 180;
	public static final int gifHeight = 320;

	/** Keys are "sound_1" to "sound_N", the names the settings store and the sound dialog tags. */
	public static Map<String, Integer> mapOfSounds = new HashMap<String, Integer>();
	public static List<WallpaperService.Engine> listOfEngines = new ArrayList<WallpaperService.Engine>();

	static
	{
		mapOfSounds.put("sound_1", R.raw.sound_1);
		mapOfSounds.put("sound_2", R.raw.sound_2);
		mapOfSounds.put("sound_3", R.raw.sound_3);
	}
}
