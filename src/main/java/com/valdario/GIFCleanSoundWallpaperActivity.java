/*
 * Runs a live wallpaper that loops a GIF picked in shared preferences as the background, draws an
 * optional settings icon over it, and plays a looping sound. The service loads the sound and
 * display scale factors, and each CubeEngine it creates loads its own GIF and element list from
 * the same preferences. drawFrame advances the GIF clock, draws, updates the elements and
 * reschedules itself every 20 ms on the shared handler. The handler, media player, preferences,
 * visibility flag and surface size are service fields, so every engine (for example the home
 * screen and a preview) reads and replaces the same instances.
 */
package com.valdario;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class GIFCleanSoundWallpaperActivity extends WallpaperService {
	/**
	 * All engines post their draw runnables on this one handler; each engine removes only its own
	 * mDraw, so stopping one engine does not stop another's frames.
	 */
	private final Handler mHandler = new Handler();
	public static String SHARED_PREFS_NAME;
	public static boolean klik = false;
	private SharedPreferences mPrefs;
	private boolean mVisible;
	public float scale, scaleBrzina, scaleRotacija;
	Random randomGenerator;
	BitmapFactory.Options options;
	boolean soundEnabled;
	/**
	 * One player for the whole service: the service and every engine create, pause, release and
	 * replace this same instance, so an engine always releases the old player before storing a new
	 * one.
	 */
	private MediaPlayer mediaPlayer;
	int soundResId;
	float volume;
	String sound;
	/**
	 * Surface size, written by onSurfaceChanged of whichever engine changed last and read by
	 * update and the GIF scaling.
	 */
	int width;
	int height;
	int sirina;
	int visina;
	double inches = 0.0;
	/**
	 * Set true by the first turn of the surface; both orientation branches in onSurfaceChanged
	 * scale positions the same way whatever its value.
	 */
	boolean firstTime = false;
	@Override
	public void onCreate() {
		super.onCreate();
		mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
		soundEnabled = mPrefs.getBoolean("soundEnabled",
				Boolean.parseBoolean(getString(R.string.firstSoundEnabled)));
		// The chosen sound name must be a key of UIApplication.mapOfSounds, because the looked-up
		// value is unboxed into an int and a missing key would throw there.
		if (soundEnabled) {
			volume = mPrefs.getFloat("volume", 1);
			sound = 	mPrefs.getString("optionSound",
			getString(R.string.firstSound));	
			soundResId = UIApplication.mapOfSounds.get(sound);
			mediaPlayer = MediaPlayer.create(this.getApplicationContext(),
					soundResId);
			mediaPlayer.setVolume(volume, volume);
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		} else if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				try {
					mediaPlayer.pause();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		// All three factors start at the screen density, for example 2.0 on a 320 dpi screen, and
		// two of them are adjusted below for large screens.
		scaleBrzina = getResources().getDisplayMetrics().density;
		scaleRotacija = getResources().getDisplayMetrics().density;
		randomGenerator = new Random();
		options = new BitmapFactory.Options();
		// ARGB_4444 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		options.inPurgeable = true;
		options.inInputShareable = true;
		scale = getResources().getDisplayMetrics().density;
		visina = getResources().getDisplayMetrics().heightPixels;
		sirina = getResources().getDisplayMetrics().widthPixels;

		DisplayMetrics dm = new DisplayMetrics();
		DisplayMetrics dm1 = getBaseContext().getResources()
				.getDisplayMetrics();

		// screen diagonal in inches; large screens get bigger scale factors
		int numOfPixelsx = dm1.widthPixels;
		int numOfPixelsy = dm1.heightPixels;
		int dpi = dm1.densityDpi;
		// Diagonal in pixels divided by dots per inch; for example 2560x1600 at 320 dpi gives
		// sqrt(6553600 + 2560000) ≈ 3019 px, or about 9.4 inches, while 1080x1920 at 480 dpi gives
		// about 4.6 inches.
		double ophysicalSize = Math.sqrt(numOfPixelsx * numOfPixelsx + numOfPixelsy * numOfPixelsy) / dpi;
		// On a 9.4 inch screen with density 2.0, scale and scaleBrzina become 4.0 and
		// scaleRotacija becomes 1.2; smaller screens keep plain density.
		if (ophysicalSize > 9)
		{
			scale *= 2; 

			scaleBrzina *= 2;
			double neki = 0.6;
			scaleRotacija *= neki;
		}

	}
 
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public Engine onCreateEngine() {
		return new CubeEngine();
	}
	/**
	 * One engine per wallpaper surface, listening to preference changes so the GIF, sound and icon
	 * follow the settings while it runs.
	 */
	class CubeEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		/**
		 * Per-engine sprites drawn over the GIF; replaced by a new list whenever settings reload,
		 * and their bitmaps are recycled in onDestroy.
		 */
		public ArrayList<Elements> elements = new ArrayList<Elements>();
		/**
		 * True while the elements' startX are doubled for a wide surface; they are laid out for a
		 * tall one.
		 */
		boolean wide;
		private final Paint mPaint = new Paint();
		private final Paint mPaintBG = new Paint();
		/**
		 * Posted with a 20 ms delay by drawFrame itself, so frames keep coming until a callback
		 * removal stops the chain.
		 */
		private final Runnable mDraw = new Runnable() {
			@Override
			public void run() { 
				drawFrame();
			}
		};
		SurfaceHolder holder;
		Canvas c;
		public String RainDropDensity , RainDropSpeed ;
		public boolean SettShort; 
		public float eventX, eventY;
 
		public String RainbowType, shape; 
		float mScaleX, mScaleY;
		/**
		 * GIF playback position in milliseconds; -1 means the clock has not started, and tick then
		 * sets it to 0 and records mStart.
		 */
		int mWhen;
		long mStart;
		private Movie mNyan;
		private Runnable mNyanNyan;
		private int mNyanDuration;
		public Bitmap  slikaElement23, slikaElement24, slikaElement22;
		public float brzinaRainDrops, brzinaRain;
		Matrix m = new Matrix();
		public InputStream is;
		public boolean Rain, Raindrops;
		public int ugaoKise;
		public boolean soundEnabled;
		public String sound;
		/**
		 * Loads every setting, the GIF and the player, then draws one frame, which starts the 20
		 * ms loop before the surface callbacks run.
		 */
		CubeEngine() {

			mPaint.setTextSize(72);
			mPaint.setAntiAlias(true);
			mPaint.setFilterBitmap(true);
			mPaint.setDither(false);
			mPaintBG.setAntiAlias(true);
			mPaintBG.setFilterBitmap(true);
			mPaintBG.setDither(true);

			mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// A null key makes the listener reload every setting at once, the same path used later
			// for real changes.
			onSharedPreferenceChanged(mPrefs, null);
			shape = mPrefs.getString("optionBackground",
					getString(R.string.firstPicture));
			RainDropDensity = mPrefs.getString("optionFour",
					getString(R.string.firstRainDropsDensity));
			RainDropSpeed = mPrefs.getString("optionFive",
					getString(R.string.firstRainDropsSpeed));
			SettShort = mPrefs.getBoolean("optionSettings",
					Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
			Rain =  mPrefs.getBoolean("Rain", true);
			Raindrops =  mPrefs.getBoolean("Raindrops", true);

			visina = getResources().getDisplayMetrics().heightPixels;
			sirina = getResources().getDisplayMetrics().widthPixels;
			is = getResources().openRawResource(
					getResources().
					getIdentifier("raw/s"+Integer.parseInt(shape.substring(2)),"raw", getPackageName()));
						// The resource is resolved as raw/s plus the integer parsed from the
						// preference value after its first two characters, so a value whose tail
						// is 07 opens raw/s7; a non-numeric tail makes parseInt throw.
						if (is != null) {
						mNyan = Movie.decodeStream(is);
						// A duration of 0 is replaced by 1 so the modulo in tick never divides by
						// zero; such a GIF then always shows time 0.
						mNyanDuration = mNyan.duration() > 0 ? mNyan.duration() : 1;
						try { is.close(); } catch (IOException e) { e.printStackTrace(); }
						is = null;
					}
					 
					// Restart the GIF clock so the new movie begins from its first frame.
					mWhen = -1; 
		 
			soundEnabled = mPrefs.getBoolean("soundEnabled",
					Boolean.parseBoolean(getString(R.string.firstSoundEnabled)));
			if (soundEnabled) {
				volume = mPrefs.getFloat("volume", 1);
				sound = 	mPrefs.getString("optionSound",
				getString(R.string.firstSound));
				soundResId = UIApplication.mapOfSounds.get(sound);


				// Reset and release the previous shared player before replacing it so its native
				// resources are freed; the new player is prepared but not started here.
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
				}
				mediaPlayer = MediaPlayer.create(getApplicationContext(),
						soundResId);
				mediaPlayer.setVolume(volume, volume);
				mediaPlayer.setLooping(true);

			} else if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					try {
						mediaPlayer.pause();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			 
			// Maps the speed setting to 0, 2 or 4; any other value leaves brzinaRainDrops at its
			// previous value.
			if (RainDropSpeed.equals("normal")) brzinaRainDrops = 2;
			else if (RainDropSpeed.equals("slow")) brzinaRainDrops = 0;
			else if (RainDropSpeed.equals("fast")) brzinaRainDrops = 4;
			  
			if (elements != null) {
				elements = null;
			}
			// A fresh list is built so AddElements reflects the current SettShort value without
			// duplicating the icon.
			elements = new ArrayList<Elements>();
			 
			AddElements();
			drawFrame();

		}
	 
		/**
		 * The settings icon is the only element, and it is added only when the shortcut setting is
		 * on, so the list may be empty.
		 */
		void AddElements() { 
			if (SettShort) { 
			Elements sett = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.settings_icon));
			sett.randomNastavak(false);
			sett.kretanje(false, 0, 0, 5, 55, true);
			sett.alfa(false, 5000, 180, 1); 
			sett.scale(false, 5000, 1f, 0); 
			sett.rotacija(false, 2000, 0, false);
			elements.add(sett); 
			 
			}	 
			
		}
		 
		/**
		 * True only when an active network exists and reports itself connected; a null active
		 * network gives false.
		 */
		private boolean isNetworkAvailable() {
			ConnectivityManager connectivityManager 
			= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetInfo != null && activeNetInfo.isConnected();
		}
		
		@Override
		public void onTouchEvent(MotionEvent event) {  
			switch (event.getAction()) {   
			case MotionEvent.ACTION_UP:   
				// Re-read on every tap so turning the shortcut off in the settings disables the
				// tap area at once.
				SettShort = mPrefs.getBoolean("optionSettings",
						Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
				
				eventX = event.getX();
				eventY = event.getY(); 
				// tap on the settings icon in the top-left corner opens the settings
				if ((eventX <= (55+100))  && ( eventY<= (55+100)) && SettShort== true)  { 		
					Intent myIntent = new Intent(GIFCleanSoundWallpaperActivity.this,WallpaperSettings.class);
					// Activities started from a service context need FLAG_ACTIVITY_NEW_TASK,
					// otherwise startActivity throws.
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(myIntent);  
				}
				break;
			default:
				break;
			}

		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		
			// Registered engines are what onVisibilityChanged scans to keep the shared player
			// running while any of them is visible.
			UIApplication.listOfEngines.add(this);
 			
		}

		@Override
		public void onDestroy() {
			super.onDestroy(); 
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			// Stops this engine's frame loop first so drawFrame cannot run on recycled bitmaps.
			mHandler.removeCallbacks(mDraw);

			// Bitmaps are recycled and nulled so their pixel memory is freed without waiting for
			// garbage collection.
			for (int i = 0; i < elements.size(); i++) {
				if (elements.get(i).b != null) {
					elements.get(i).b.recycle();
					elements.get(i).b = null;
				}
			}
			// Releasing and nulling the shared player means a later drawFrame of another engine
			// will lazily create a new one.
			if (mediaPlayer != null) {
				
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (UIApplication.listOfEngines != null) {
				UIApplication.listOfEngines.remove(this);
			}
			
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Shared flag: any engine's visibility change overwrites it for all engines.
			mVisible = visible;
		 
			 if (visible) {		 
				drawFrame();
				if (mediaPlayer != null) {
					if (!mediaPlayer.isPlaying())
						if (soundEnabled) {
							mediaPlayer.start();
						}
				}

			} else {
				// Hidden engines stop drawing and pause the shared player; the loop below restarts
				// it if another registered engine is still showing.
				mHandler.removeCallbacks(mDraw);
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}

				}
				// keep playing while another engine (e.g. the preview) is still visible
				if (UIApplication.listOfEngines != null) {
				if (UIApplication.listOfEngines.size() > 1) {
					for (int i = 0 ; i < UIApplication.listOfEngines.size(); i++) {
						if (UIApplication.listOfEngines.get(i).isVisible()) {
							if (mediaPlayer != null) {
								if (!mediaPlayer.isPlaying())
									if (soundEnabled) {
										mediaPlayer.start();
									}
							}
						}
					}
				}
				
				}
			}
		
			 
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {
			// Reloads the settings, then adapts element positions to the new orientation and
			// rescales the GIF to the new surface.
			super.onSurfaceChanged(holder, format, w, h);

			shape = mPrefs.getString("optionBackground",
					getString(R.string.firstPicture));
			RainDropDensity = mPrefs.getString("optionFour",
					getString(R.string.firstRainDropsDensity));
			RainDropSpeed = mPrefs.getString("optionFive",
					getString(R.string.firstRainDropsSpeed));
			SettShort = mPrefs.getBoolean("optionSettings",
					Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
			Rain =  mPrefs.getBoolean("Rain", true);
			Raindrops =  mPrefs.getBoolean("Raindrops", true);

			visina = getResources().getDisplayMetrics().heightPixels;
			sirina = getResources().getDisplayMetrics().widthPixels;
			
			if (RainDropSpeed.equals("normal")) brzinaRainDrops = 2;
			else if (RainDropSpeed.equals("slow")) brzinaRainDrops = 0;
			else if (RainDropSpeed.equals("fast")) brzinaRainDrops = 4;
			// Turning to landscape doubles each element's startX and turning back halves it, moving
			// x there too; for example startX 5 becomes 10 after a rotation to landscape.
			if (w > h && !wide) {
			 
			RainDropDensity = mPrefs.getString("optionFour",
						getString(R.string.firstRainDropsDensity));
			RainDropSpeed = mPrefs.getString("optionFive",
						getString(R.string.firstRainDropsSpeed));
			SettShort = mPrefs.getBoolean("optionSettings",
						Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
			Rain =  mPrefs.getBoolean("Rain", true);
			Raindrops =  mPrefs.getBoolean("Raindrops", true);
				if (firstTime) {
					for (int i = 0; i < elements.size(); i++) {
						elements.get(i).startX = elements.get(i).startX * 2;
						elements.get(i).x = elements.get(i).startX;
					}
				} else {
					for (int i = 0; i < elements.size(); i++) {
						elements.get(i).startX = elements.get(i).startX * 2;
						elements.get(i).x = elements.get(i).startX;
					}
					firstTime = true;
				}

			}

			else if (w <= h && wide) {

				RainDropDensity = mPrefs.getString("optionFour",
						getString(R.string.firstRainDropsDensity));
				RainDropSpeed = mPrefs.getString("optionFive",
						getString(R.string.firstRainDropsSpeed));
				SettShort = mPrefs.getBoolean("optionSettings",
						Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
				Rain =  mPrefs.getBoolean("Rain", true);
				Raindrops =  mPrefs.getBoolean("Raindrops", true);
				if (firstTime) {
					for (int i = 0; i < elements.size(); i++) {
						elements.get(i).startX = elements.get(i).startX / 2;
						elements.get(i).x = elements.get(i).startX;
					}
				} else {
					for (int i = 0; i < elements.size(); i++) {
						elements.get(i).startX = elements.get(i).startX / 2;
						elements.get(i).x = elements.get(i).startX;
					}
					firstTime = true;
				}
			}

			wide = w > h;
			height = h;

			width = w;
		 

			getSurfaceHolder();
			c = null;

			// Stretches the GIF to fill the surface in each axis independently; a 1080 px wide
			// surface and a 540 px wide movie give mScaleX = 2.0.
			mScaleX = width / (1.f * mNyan.width());
			mScaleY = height / (1.f * mNyan.height());
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Marks the engine hidden so the next offset change restarts drawing through
			// onOffsetsChanged.
			mVisible = false;
			mHandler.removeCallbacks(mDraw);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// Page scrolls on a hidden engine set it visible again and restart the frame loop with
			// one draw.
			if (!mVisible) {
				mVisible = true;
				drawFrame();
			}
		}

		/**
		 * One frame: advance the GIF clock, make sure a sound player exists, draw under a locked
		 * canvas, then update elements and schedule the next frame.
		 */
		void drawFrame() { 
		 
			 tick();

			holder = getSurfaceHolder(); 
			// Lazily rebuilds and starts the shared player when sound is on but the player was
			// released, for example by another engine's onDestroy.
			if (soundEnabled && mediaPlayer == null) {
				volume = mPrefs.getFloat("volume", 1);
				sound 			= 	mPrefs.getString("optionSound",
				getString(R.string.firstSound));	
				soundResId = UIApplication.mapOfSounds.get(sound);

				mediaPlayer = MediaPlayer.create(getApplicationContext(),
						soundResId);											
				mediaPlayer.setVolume(volume, volume);
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
				 
			}

			c = null;

			try {

				// lockCanvas returns null while the surface is not ready, in which case nothing is
				// drawn but the loop continues.
				c = holder.lockCanvas();
				if (c != null) {

					drawAll(c);
					drawTouchPoint(c);
 

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null)
					try {
						holder.unlockCanvasAndPost(c);
					} catch (IllegalArgumentException e) {

					}
			}
			// Removing before posting keeps at most one pending draw for this engine, however
			// often drawFrame is called from callbacks and the loop itself.
			mHandler.removeCallbacks(mDraw);
			update(c);
			mHandler.postDelayed(mDraw, 20);
			
		}

		/**
		 * Paints a solid background, then the scaled GIF frame at mWhen, then each element with
		 * its own scale, rotation, position and alpha.
		 */
		void drawAll(Canvas c) { 
			
			c.save();
			// The fill shows through any transparent pixels of the GIF.
			c.drawColor(Color.parseColor("#F772A7"));
			  c.scale(mScaleX, mScaleY);
			mNyan.setTime(mWhen);
			mNyan.draw(c, 0, 0);
			c.restore();
			c.save();
			if (elements != null) {
				for (int i = 0; i < elements.size(); i++) {

					Matrix m = new Matrix();

					// Scale and rotation pivot on the bitmap centre, then the bitmap is moved so x
					// and y are its unscaled top-left corner on screen.
					m.postScale(elements.get(i).scale, elements.get(i).scale,
							elements.get(i).b.getWidth() / 2,
							elements.get(i).b.getHeight() / 2);
					m.postRotate(elements.get(i).rotacija,
							elements.get(i).b.getWidth() / 2,
							elements.get(i).b.getHeight() / 2);
					m.postTranslate(elements.get(i).x, elements.get(i).y);
					// Element alpha uses the 0 to 255 range of Paint.setAlpha, so 180 draws the
					// icon partly transparent.
					mPaint.setAlpha(elements.get(i).alfa);
					c.drawBitmap(elements.get(i).b, m, mPaint);
				}
			} else {
				Toast.makeText(GIFCleanSoundWallpaperActivity.this, "error: no elements", Toast.LENGTH_SHORT)
						.show();
			}
			c.restore();
		
			 
		}
		
		 

		/**
		 * Converts elapsed uptime since the first tick into a position within the GIF loop.
		 */
		void tick() {
			 
		if (mWhen == -1) {
				mWhen = 0;
				mStart = SystemClock.uptimeMillis();
			} else {
				long diff = SystemClock.uptimeMillis() - mStart;
				
				if (mNyanDuration > 0) { 
						// With a 1500 ms GIF and 3700 ms elapsed, mWhen becomes 3700 % 1500 = 700,
						// so playback wraps forever.
						mWhen = (int) (diff % mNyanDuration);
					
				} else {
					mWhen = 0;
				}

			}
		}

		 void drawTouchPoint(Canvas c) { 
		
		}

		/**
		 * Advances every element by one 20 ms step: either continuous motion, rotation, scaling
		 * and fading, or, for timed elements, a jump to a random spot when their period runs out.
		 */
		public void update(Canvas c) {
		 
			// Falls back to the display size when no surface size has been recorded yet.
			if (width == 0)
				width = getResources().getDisplayMetrics().widthPixels;
			if (height == 0)
				height = getResources().getDisplayMetrics().heightPixels;
			for (int i = 0; i < elements.size(); i++) {

				if (!elements.get(i).vremenskaPromena) {

					if (elements.get(i).kretanje == true) {
						// Direction ugao is in degrees and brzina is pixels per frame; ugao 90
						// with brzina 5 gives mX ≈ 0 and mY = 5, moving down 5 px per frame.
						float mX = (float) Math.cos(elements.get(i).ugao
								* Math.PI / 180)
								* elements.get(i).brzina;
						float mY = (float) Math.sin(elements.get(i).ugao
								* Math.PI / 180)
								* elements.get(i).brzina;

						elements.get(i).x = elements.get(i).x + mX;
						elements.get(i).y = elements.get(i).y + mY;

						// An element counts as gone once it is a full bitmap size beyond any edge;
						// with a 100 px bitmap on a 1080 px wide screen that is x >= 1180 or x <
						// -100.
						if ((elements.get(i).x >= (width + elements.get(i).b
								.getWidth()))
								|| (elements.get(i).y >= (height + elements
										.get(i).b.getHeight()))
								|| (elements.get(i).x < (0 - elements.get(i).b
										.getWidth()))
								|| (elements.get(i).y < (0 - elements.get(i).b
										.getHeight()))) {
							if (elements.get(i).bioNaEkranu == true) {
								if (elements.get(i).randomNastavak == true) {
									// nextInt needs a positive bound, so the scaled bitmap must be
									// smaller than the screen; 1080 - 1.0 * 100 gives x in 0 to
									// 979.
									elements.get(i).x = randomGenerator.nextInt(
											(int) ((float) width - elements
													.get(i).scale
													* elements.get(i).b
															.getWidth()));
									elements.get(i).y = randomGenerator.nextInt(
											(int) ((float) height - elements
													.get(i).scale
													* elements.get(i).b
															.getHeight()));
									elements.get(i).bioNaEkranu = true;
								} else {

									elements.get(i).x = elements.get(i).startX;
									elements.get(i).y = elements.get(i).startY;
									if ((elements.get(i).x >= (width + elements
											.get(i).b.getWidth()))
											|| (elements.get(i).y >= (height + elements
													.get(i).b.getHeight()))
											|| (elements.get(i).x < (0 - elements
													.get(i).b.getWidth()))
											|| (elements.get(i).y < (0 - elements
													.get(i).b.getHeight()))) {
										elements.get(i).bioNaEkranu = false;
									} else {
										elements.get(i).bioNaEkranu = true;
									}
								}
							}
							// After leaving the screen the element restarts from its start
							// rotation, scale and alpha, and bioNaEkranu ends as startBioNaEkranu
							// whatever the branch above set.
							elements.get(i).rotacija = elements.get(i).startRotacija;
							elements.get(i).scale = elements.get(i).startScale;
							elements.get(i).alfa = elements.get(i).startAlfa;
							elements.get(i).bioNaEkranu = elements.get(i).startBioNaEkranu;
						} else {
							elements.get(i).bioNaEkranu = true;
						}

					}

					// Rotation grows or shrinks by brzinaRotacije degrees per frame with no wrap
					// to 360.
					if (elements.get(i).rotacijaF == true) {
						if (elements.get(i).smerRotacijePozitivan == true) {
							elements.get(i).rotacija = elements.get(i).rotacija
									+ elements.get(i).brzinaRotacije;
						} else {
							elements.get(i).rotacija = elements.get(i).rotacija
									- elements.get(i).brzinaRotacije;
						}
					}

					// Scale bounces between 0 and 1; scaleType 1 jumps back to 1 and only shrinks,
					// scaleType 2 jumps back to 0 and only grows, so brzinaScale 0.05 takes 20
					// frames per sweep.
					if (elements.get(i).scaleF == true) {
						if ((elements.get(i).scale <= 0)) {

							if (elements.get(i).randomNastavak == true) {
								elements.get(i).x = randomGenerator.nextInt((int) ((float) width
										- elements.get(i).scale
										* elements.get(i).b.getWidth()));
								elements.get(i).y = randomGenerator.nextInt((int) ((float) height
										- elements.get(i).scale
										* elements.get(i).b.getHeight()));
							}
							 
							elements.get(i).scaleTag = true;
							if (elements.get(i).scaleType == 1) {
								elements.get(i).scaleTag = false;
								elements.get(i).scale = 1;
							}
						} else if ((elements.get(i).scale >= 1)) {
							elements.get(i).scaleTag = false;
							if (elements.get(i).scaleType == 2) {
								elements.get(i).scaleTag = true;
								elements.get(i).scale = 0;
							}
						}
						if (elements.get(i).scaleTag == true) {
							elements.get(i).scale = elements.get(i).scale
									+ elements.get(i).brzinaScale;
						} else {
							elements.get(i).scale = elements.get(i).scale
									- elements.get(i).brzinaScale;
						}
					}

					// Alpha bounces between about brzinaAlfa and startAlfa; alfaType 1 restarts at
					// startAlfa and only fades out, alfaType 2 restarts at 0 and only fades in,
					// and randomNastavak elements also jump to a random spot at the faint end.
					if (elements.get(i).alfaF == true) {

						if ((elements.get(i).alfa <= 0
								+ elements.get(i).brzinaAlfa)) {
							if (elements.get(i).randomNastavak == true) {
								elements.get(i).x = randomGenerator.nextInt((int) ((float) width
										- elements.get(i).scale
										* elements.get(i).b.getWidth()));
								elements.get(i).y = randomGenerator.nextInt((int) ((float) height
										- elements.get(i).scale
										* elements.get(i).b.getHeight()));
							}
							elements.get(i).alfaTag = true;
							if (elements.get(i).alfaType == 1) {
								elements.get(i).alfaTag = false;
								elements.get(i).alfa = elements.get(i).startAlfa;
							}
						} else if ((elements.get(i).alfa >= elements.get(i).startAlfa
								- elements.get(i).brzinaAlfa)) {
							elements.get(i).alfaTag = false;
							if (elements.get(i).alfaType == 2) {
								elements.get(i).alfaTag = true;
								elements.get(i).alfa = 0;
							}
						}
						if (elements.get(i).alfaTag == true) {
							elements.get(i).alfa = elements.get(i).alfa
									+ elements.get(i).brzinaAlfa;
						} else {
							elements.get(i).alfa = elements.get(i).alfa
									- elements.get(i).brzinaAlfa;
						}
					}

				} else {
					// Timed elements only jump: when their period reaches zero they move to a
					// random spot and the period reloads from brzinaVremenskePromene.
					if (elements.get(i).vremenskiPeriod <= 0) {

						elements.get(i).x = randomGenerator.nextInt((int) ((float) width 
								- elements.get(i).scale
								* elements.get(i).b.getWidth()));
						elements.get(i).y = randomGenerator.nextInt((int) ((float) height 
								- elements.get(i).scale
								* elements.get(i).b.getHeight()));
						elements.get(i).vremenskiPeriod = elements.get(i).brzinaVremenskePromene;
					}

					// Subtracting 20 matches the 20 ms frame delay, so a period of 1000 makes the
					// element jump about once a second.
					elements.get(i).vremenskiPeriod = elements.get(i).vremenskiPeriod - 20;
				}

			}

		}

		/**
		 * Reloads every setting whatever key changed: the GIF, its clock, the sound player and the
		 * element list are all rebuilt.
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) { 
		
			shape = prefs.getString("optionBackground",
					getString(R.string.firstPicture));
			RainDropDensity = mPrefs.getString("optionFour",
					getString(R.string.firstRainDropsDensity));
			RainDropSpeed = mPrefs.getString("optionFive",
					getString(R.string.firstRainDropsSpeed));
			SettShort = mPrefs.getBoolean("optionSettings",
					Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
			Rain =  mPrefs.getBoolean("Rain", true);
			Raindrops =  mPrefs.getBoolean("Raindrops", true);

			visina = getResources().getDisplayMetrics().heightPixels;
			sirina = getResources().getDisplayMetrics().widthPixels;
			is = getResources().openRawResource(
					getResources().
					getIdentifier("raw/s"+Integer.parseInt(shape.substring(2)),"raw", getPackageName()));
						if (is != null) {
						mNyan = Movie.decodeStream(is);
						mNyanDuration = mNyan.duration() > 0 ? mNyan.duration() : 1;
						try { is.close(); } catch (IOException e) { e.printStackTrace(); }
						is = null;
					}
					 
					// Uses the shared width and height, which are still 0 before any surface
					// change and give a zero scale until onSurfaceChanged recomputes it.
					mScaleX = width / (1.f * mNyan.width());
					mScaleY = height / (1.f * mNyan.height());
					mWhen = -1; 
					soundEnabled = 	prefs.getBoolean("soundEnabled",
							Boolean.parseBoolean(getString(R.string.firstSoundEnabled)));
			if (soundEnabled) {
				volume = mPrefs.getFloat("volume", 1); 
				sound = 	prefs.getString("optionSound",
				getString(R.string.firstSound));
				soundResId = UIApplication.mapOfSounds.get(sound);

				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
				} 
				// MediaPlayer.create returns a prepared player that is not playing; it starts when
				// an engine becomes visible in onVisibilityChanged.
				mediaPlayer = MediaPlayer.create(getApplicationContext(),
						soundResId);
				mediaPlayer.setVolume(volume, volume);
				mediaPlayer.setLooping(true);
			} else if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					try {
						mediaPlayer.pause();
					} catch (Exception e) {
						e.printStackTrace(); 
					}

				}
			}  
			if (RainDropSpeed.equals("normal")) brzinaRainDrops = 2;
			else if (RainDropSpeed.equals("slow")) brzinaRainDrops = 0;
			else if (RainDropSpeed.equals("fast")) brzinaRainDrops = 4;
			if (elements != null) {
				for (int i = 0; i < elements.size(); i++) {
					if (elements.get(i).b != null) {
						elements.get(i).b.recycle();
					}
				}
				elements = null;
			}
			// Rebuilding the list after each change keeps the settings icon in step with the
			// shortcut setting.
			elements = new ArrayList<Elements>();
			AddElements();	
			// The new elements are laid out for a tall surface, so on a wide one they double now.
			for (int i = 0; wide && i < elements.size(); i++) {
				elements.get(i).startX = elements.get(i).startX * 2;
				elements.get(i).x = elements.get(i).startX;
			}
			}

	} 
}
