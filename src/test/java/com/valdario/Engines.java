package com.valdario;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Drives the wallpaper services and engines the way Android's wallpaper host does. */
public final class Engines
{
	/** The store all four services read: SHARED_PREFS_NAME is null in each. */
	public static SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(GIFCleanWallpaperActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static <T extends WallpaperService> T service(Class<T> serviceClass)
	{
		AppMedia.register(RuntimeEnvironment.getApplication());
		return Robolectric.buildService(serviceClass).create().get();
	}

	/** A new engine of the service, created on a surface of the given size and shown. */
	public static WallpaperService.Engine start(WallpaperService service, int width, int height)
	{
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
		show(engine, true);
		return engine;
	}

	/** What the host does on a visibility report: isVisible() answers it, then the engine hears it. */
	public static void show(WallpaperService.Engine engine, boolean visible)
	{
		ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mReportedVisible", visible);
		engine.onVisibilityChanged(visible);
	}

	/** Runs the 20 ms frame loop for that many frames of looper time. */
	public static void frames(int count)
	{
		shadowOf(Looper.getMainLooper()).idleFor(20L * count, TimeUnit.MILLISECONDS);
	}

	public static boolean frameQueued(WallpaperService.Engine engine)
	{
		Handler handler = ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "this$0"), "mHandler");
		return handler.hasCallbacks(ReflectionHelpers.<Runnable>getField(engine, "mDraw"));
	}

	public static List<Elements> elements(WallpaperService.Engine engine)
	{
		return ReflectionHelpers.getField(engine, "elements");
	}

	public static MediaPlayer player(WallpaperService service)
	{
		return ReflectionHelpers.getField(service, "mediaPlayer");
	}

	/** The engine's frame drawn onto a bitmap; a restore without its save throws "Underflow in restore". */
	public static Bitmap frame(WallpaperService.Engine engine, int width, int height)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		ReflectionHelpers.callInstanceMethod(engine, "drawAll", ClassParameter.from(Canvas.class, new Canvas(bitmap)));
		return bitmap;
	}

	/** A finger lifted at x, y; returns the activity that the tap started, or null. */
	public static Intent tap(WallpaperService service, WallpaperService.Engine engine, float x, float y)
	{
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		return shadowOf(service).getNextStartedActivity();
	}
}
