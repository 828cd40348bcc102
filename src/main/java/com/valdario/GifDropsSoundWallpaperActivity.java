/*
 * Runs a live wallpaper that stretches a decoded animated GIF over the surface, paints bitmap
 * sprites on top that move, spin, scale and fade, and loops a sound picked in the preferences.
 * Each CubeEngine loads its settings through onSharedPreferenceChanged, decodes the movie and
 * builds its sprites in AddElements. Drawing is a self-rescheduling loop: drawFrame calls tick,
 * drawAll and update, then posts mDraw again after 20 ms. The MediaPlayer, surface size, scale
 * factor, preferences and visibility flag are service fields, so every engine shares and
 * overwrites them. UIApplication.listOfEngines lets a hidden engine restart sound while another
 * stays visible.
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

/**
 * Every engine made by onCreateEngine is an inner CubeEngine, so the fields declared here exist
 * once per service and are read and written by all of its engines; only the sprite list, the movie
 * and the per-engine settings live inside CubeEngine.
 */
public class GifDropsSoundWallpaperActivity extends WallpaperService {

   BitmapFactory.Options options;
   /**
    * scale starts as the display density and is doubled in onCreate on screens whose diagonal
    * exceeds nine inches; AddElements multiplies it into each sprite's offsets and speeds, so
    * every engine's sprites use this one factor.
    */
   public float scale, scaleBrzina, scaleRotacija;
   /**
    * Carries every engine's draw loop; Handler() with no argument binds to the looper of the
    * thread that constructs the service, and each engine posts and removes only its own mDraw
    * runnable on it.
    */
   private final Handler mHandler = new Handler();
   double inches = 0.0;
   int visina, sirina;
   /**
    * Surface size in pixels, written by whichever engine last got onSurfaceChanged. Both stay zero
    * until then; update falls back to the display size for zero, but movie stretch factors
    * computed before that come out as zero.
    */
   int width, height;
   public static boolean klik = false;
   /**
    * File name that onCreate and every engine constructor pass to getSharedPreferences; being
    * static, it makes all instances open the same preferences file.
    */
   public static String SHARED_PREFS_NAME;
   /**
    * The one player shared by all engines: onCreate creates and starts it, each engine's
    * constructor and preference listener release and replace it, an engine's onDestroy releases it
    * and sets it to null, and drawFrame builds a new one when it is null while sound is enabled.
    */
   private MediaPlayer mediaPlayer;
   private SharedPreferences mPrefs;
   /**
    * Service-wide visibility flag written by onVisibilityChanged, onSurfaceDestroyed and
    * onOffsetsChanged; with two engines it holds whatever the last of them wrote.
    */
   private boolean mVisible;
   boolean soundEnabled;
   int soundResId;
   float volume;
   String sound;
   /**
    * Set to true by the first orientation flip that onSurfaceChanged handles, in either direction.
    */
   boolean firstTime = false;
   
   /**
    * Prepares service-wide state before any engine exists: starts the looping sound when enabled
    * and derives the scale factors from the display metrics, which every engine built later reads.
    */
   @Override
   public void onCreate() {
      super.onCreate();
      
      mPrefs = getSharedPreferences(SHARED_PREFS_NAME, 0);
      // Boolean.parseBoolean yields true only for the text true in any letter case, so any other
      // resource value means sound is off by default.
      soundEnabled = mPrefs.getBoolean("soundEnabled", Boolean.parseBoolean(getString(R.string.firstSoundEnabled)));
      
      if (soundEnabled){
      // Volume defaults to 1, full level. Further down, the cast on the map lookup unboxes its
      // value, so the chosen sound must be a key of UIApplication.mapOfSounds; a key not in the
      // map yields null and the unboxing throws NullPointerException before a player is built.
      volume       = mPrefs.getFloat("volume", 1);
      //checking chosen sound option
      sound = mPrefs.getString("optionSound",getString(R.string.firstSound));
      //assigning resource sound ID to soundResId as a string from UI Application class
      soundResId = (Integer) UIApplication.mapOfSounds.get(sound);
      //creating a media player for sound
      mediaPlayer = MediaPlayer.create(getApplicationContext(), soundResId);
      mediaPlayer.setVolume(volume, volume);
      mediaPlayer.setLooping(true);
      // Playback begins here, before any engine is visible; looping keeps it repeating until an
      // engine pauses, resets or releases it.
      mediaPlayer.start();
      
      }
      else
      {
         if (mediaPlayer != null){
         if (mediaPlayer.isPlaying())
         {
            try{
            mediaPlayer.pause();
            } catch (Exception e){
              e.printStackTrace();
            }
         }
         }
      }
      scaleBrzina = getResources().getDisplayMetrics().density;
      scaleRotacija = getResources().getDisplayMetrics().density;
      randomGenerator = new Random();
      options = new BitmapFactory.Options();
      options.inPreferredConfig = Bitmap.Config.ARGB_4444;
      options.inPurgeable = true;
      options.inInputShareable = true;
      // scale holds the display density, the factor AddElements multiplies into its amounts to get
      // pixel values.
      scale = getResources().getDisplayMetrics().density;
      visina = getResources().getDisplayMetrics().heightPixels;
      sirina = getResources().getDisplayMetrics().widthPixels;
      
      DisplayMetrics metrics = new DisplayMetrics();
      metrics = getBaseContext().getResources().getDisplayMetrics(); 
      
      // screen diagonal in inches
      double c = Math.sqrt(metrics.widthPixels * metrics.widthPixels + metrics.heightPixels * metrics.heightPixels) / metrics.densityDpi;
      
      // The diagonal in inches is the pixel diagonal over densityDpi and does not change with
      // rotation. For 1600 by 2560 at 320 dpi it is about 3019 / 320 ≈ 9.4, so scale and
      // scaleBrzina double and scaleRotacija drops to 60 percent; for 1080 by 1920 at 480 dpi it
      // is about 2203 / 480 ≈ 4.6 and the factors stay at the density.
      if(c > 9.0){
         scale *= 2; 
         scaleBrzina *= 2;
         scaleRotacija*=0.6;
      }
      
   }
   
   @Override
   public void onDestroy() {
      super.onDestroy();
   }
   
   //Randomizing values for all elements
   Random randomGenerator;
      
      /**
       * Each call returns a fresh engine whose constructor reads preferences, decodes the movie
       * and bitmaps and draws a first frame, so every engine holds its own sprites and movie but
       * shares the service fields.
       */
      @Override
   public WallpaperService.Engine onCreateEngine() {
      return new CubeEngine();
   }
   
   /**
    * One wallpaper surface. It listens to preference changes so any setting change rebuilds its
    * movie, player and sprites, and it drives its own frame loop through mDraw on the service
    * handler.
    */
   class CubeEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
      
      /**
       * The single paint for every sprite; drawAll overwrites its alpha before each bitmap, so no
       * sprite's alpha carries over to the next.
       */
      private final Paint mPaint = new Paint();
      private final Paint mPaintBG = new Paint();
      public float eventX;
      public float eventY;
      public int ugaoKise;
      float mScaleX;
      float mScaleY;
      public String RainbowType;
      /**
       * Holds the raw movie stream only while it is decoded; it is closed and cleared right after,
       * both in the constructor and in onSharedPreferenceChanged.
       */
      public InputStream is;
      Matrix m = new Matrix();
      
      public String shape;
      private Runnable mNyanNyan;
      public String RainDropDensity;
      public String RainDropSpeed;
      public boolean SettShort;
      public boolean Rain;
      public boolean Raindrops;
      
      // images
      public Bitmap slikaElement22;
      public Bitmap slikaElement23;
      public Bitmap slikaElement24;
      
      /**
       * Decoded animated background; drawAll and onSurfaceChanged dereference it, so it has to be
       * loaded by the constructor's first listener call before either runs.
       */
      private Movie mNyan;
      
      /**
       * Shadows the service field of the same name: inside the engine, every read of soundEnabled
       * sees this copy, refreshed by the constructor and the listener.
       */
      public boolean soundEnabled;
      public String sound;
      
      //Arraylist for all values from live wallpaper
      public ArrayList<Elements> elements = new ArrayList<Elements>();
      // True while the elements' startX are doubled for a wide surface; they are laid out for a
      // tall one.
      boolean wide;
      
      // default variables for scene
      public float brzinaRain;
      /**
       * Extra speed term added into every drop when AddElements builds it: 0 for slow, 2 for
       * normal, 4 for fast. Any other preference string keeps the previous value, which is 0
       * before the first assignment.
       */
      public float brzinaRainDrops;
      
      //Time counter
      int mWhen;
      /**
       * Uptime in milliseconds when the movie loop last restarted; mWhen, the current movie time,
       * is -1 until tick sets both.
       */
      long mStart;
      
      /**
       * Builds the engine and shows a first frame. The listener call loads everything once; the
       * body then reads the same settings again, replaces the player and the sprite list, and ends
       * by calling drawFrame, which starts the 20 ms loop.
       */
      CubeEngine() {
         mPaint.setTextSize(72);
         mPaint.setAntiAlias(true);
         mPaint.setFilterBitmap(true);
         mPaint.setDither(false);
         mPaintBG.setAntiAlias(true);
         mPaintBG.setFilterBitmap(true);
         mPaintBG.setDither(true);
         
         mPrefs = getSharedPreferences(SHARED_PREFS_NAME, 0);
         mPrefs.registerOnSharedPreferenceChangeListener(this);
         // Calling the listener directly with a null key performs the complete load once without
         // waiting for a real change: it assigns mNyan, the player and a sprite list before
         // drawFrame below runs.
         onSharedPreferenceChanged(mPrefs, null);

         // The same preference reads as in the listener; defaults come from string resources, and
         // the two booleans parsed from strings are true only when the text is true.
         shape = mPrefs.getString("optionBackground",getString(R.string.firstPicture));
         RainDropDensity = mPrefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
         RainDropSpeed = mPrefs.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));
         SettShort = mPrefs.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
         Rain = mPrefs.getBoolean("Rain",true);
         Raindrops = mPrefs.getBoolean("Raindrops",Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));
         
         visina = getResources().getDisplayMetrics().heightPixels;
         sirina = getResources().getDisplayMetrics().widthPixels;
         
            is = getResources().openRawResource(getResources().getIdentifier("raw/s" + Integer.parseInt(shape.substring(2)), "raw", getPackageName()));
         
         // The raw resource name is s followed by the number parsed from shape starting at its
         // third character; a shape of xx07 would give raw/s7 because parseInt drops the leading
         // zero. shape needs at least three characters with digits from the third on, and a name
         // with no resource gives identifier 0, which openRawResource rejects by throwing.
         if (is != null) {
            mNyan = Movie.decodeStream(is);
            mNyanDuration = mNyan.duration();
            // tick takes the elapsed time modulo this duration, so a movie reporting 0 ms is given
            // 1 to keep the modulo defined; every frame then shows movie time 0.
            if (mNyanDuration == 0) {
               mNyanDuration = 1;     
            }
            try { is.close(); } catch (IOException e) { e.printStackTrace(); }
            is = null;
         }
         
         
         // -1 tells the next tick to restart the clock, so the newly decoded movie begins at its
         // first frame.
         mWhen = -1;
         
         // The sound block releases any existing player, whether started by the service's onCreate
         // or built by the listener call, and builds one that is prepared but not started;
         // onVisibilityChanged or a tap starts it.
         soundEnabled = mPrefs.getBoolean("soundEnabled", Boolean.parseBoolean(getString(R.string.firstSoundEnabled)));
         if(soundEnabled){
            volume       = mPrefs.getFloat("volume", 1);
            //checking chosen sound option
            sound = mPrefs.getString("optionSound",getString(R.string.firstSound));
            //assigning resource sound ID to soundResId as a string from UI Application class
            soundResId = (Integer) UIApplication.mapOfSounds.get(sound);
            if (mediaPlayer != null){
               // reset before release returns the player to its idle state first; the reference is
               // replaced right after, so the old object is not touched again.
               mediaPlayer.reset();
               mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(getApplicationContext(), soundResId);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setLooping(true);
         }
         else
         {
            if (mediaPlayer != null){
            if (mediaPlayer.isPlaying())
            {
               try{
                  mediaPlayer.pause();
               } catch (Exception e){
               e.printStackTrace();
               }
            }
            }     
         }
         

         // Speed has to be set before AddElements, because each drop's speed is computed once when
         // it is built; the string comparisons are exact and case-sensitive.
         if (RainDropSpeed.equals("normal")){
            brzinaRainDrops = (float) 2;
         }
         else if (RainDropSpeed.equals("slow")){
            brzinaRainDrops = (float) 0;
         }
         else if (RainDropSpeed.equals("fast")){
            brzinaRainDrops = (float) 4;
         }
           
          // Drops the list the listener call built, along with its references to decoded bitmaps,
          // and starts an empty one for AddElements.
          if (elements != null){
             elements = null;
          }
          elements = new ArrayList<Elements>();

          AddElements();
          // Drawing from the constructor starts the frame loop; onSurfaceChanged has not run yet,
          // so width and height may still be zero, and a canvas that cannot be locked is skipped
          // by drawFrame.
          drawFrame();
         
      }

      /**
       * Fills elements from the settings read earlier: the settings icon when the shortcut is on,
       * then 7, 27 or 54 drops for low, normal or high density, and no drops when Raindrops is
       * false or the density string matches none of these. The list order is the draw order, so
       * later entries paint over earlier ones.
       */
      void AddElements(){
         if(SettShort==true){
         // Every element decodes its own bitmap, even when two use the same drawable, so recycling
         // one element's bitmap in onDestroy or the listener leaves every other element's bitmap
         // intact.
         Elements settings = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.settings_icon));
         // With randomNastavak(false), update returns this element to its stored start position
         // when it leaves the screen rather than to a random one, and its fade or scale cycles do
         // not move it.
         settings.randomNastavak(false);
         settings.kretanje(false, 0, 0, 5, 55, true);
         settings.alfa(false, 5000, 180, 1);
         settings.scale(false,  5000, 1, 0);
         settings.rotacija(false, 2000, 0, false);
         elements.add(settings);
         }
         if(Raindrops==true){
         if (RainDropDensity.equals("low")){
            Elements e1 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e14));
            e1.randomNastavak(false);
            // Each integer argument is an amount multiplied by the density factor, with 0.5 added
            // before the int cast to round to nearest for non-negative values. With scale 2,
            // 50*scale+0.5 is 100.5 and becomes 100; with scale 1.5 it is 75.5 and becomes 75.
            e1.kretanje(false, 45,  (int) ( 0*scale + brzinaRainDrops + 0.5f), (int) ( 50*scale + 0.5f ), (int) ( 100*scale + 0.5f ), true);
            e1.alfa(false, 5000, 180, 1);
            e1.scale(false,  5000, 1, 0);
            e1.rotacija(false, 2000, 0, false);

            Elements e2 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e3));
            e2.randomNastavak(true);
            // The speed argument mixes a density part and the chosen speed: with scale 2,
            // 0.25*scale + brzinaRainDrops + 0.5 is 3.0 for normal and becomes 3, 1 for slow and 5
            // for fast; with scale 1.5 and normal it is 2.875 and truncates to 2.
            e2.kretanje(true, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 50*scale + 0.5f ), (int) ( 50*scale + 0.5f ), true);
            e2.alfa(true, 1000, 255, 1);
            e2.scale(false,  2000, 1, 0);
            e2.rotacija(false, 2000, 0, false);

            Elements e3 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e3));
            e3.randomNastavak(true);
            e3.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 250*scale + 0.5f ), (int) ( 250*scale + 0.5f ), false);
            e3.alfa(true, 2500, 200, 1);
            e3.scale(false,  5000, 0.9f, 0);
            e3.rotacija(false, 2000, 0, false);

            Elements e4 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e4));
            e4.randomNastavak(true);
            e4.kretanje(true, 90,  (int) ( 0.45*scale + brzinaRainDrops + 0.5), (int) ( 300*scale + 0.5f ), (int) ( 470*scale + 0.5f ), true);
            e4.alfa(true, 3000, 200, 1);
            e4.scale(false,  5000, 1, 0);
            e4.rotacija(false, 2000, 0, false);

            Elements e5 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e4));
            e5.randomNastavak(true);
            e5.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 120*scale + 0.5f ), (int) ( 440*scale + 0.5f ), false);
            e5.alfa(true, 2000, 200, 1);
            e5.scale(false,  5000, 0.9f, 0);
            e5.rotacija(false, 2000, 0, false);

            Elements e6 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e5));
            e6.randomNastavak(true);
            e6.kretanje(true, 90,  (int) ( 0.35*scale + brzinaRainDrops + 0.5), (int) ( 200*scale + 0.5f ), (int) ( 320*scale + 0.5f ), true);
            e6.alfa(true, 1500, 200, 1);
            e6.scale(false,  5000, 1, 0);
            e6.rotacija(false, 2000, 0, false);

            Elements e7 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e5));
            e7.randomNastavak(true);
            e7.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 120*scale + 0.5f ), (int) ( 440*scale + 0.5f ), false);
            e7.alfa(true, 2300, 200, 1);
            e7.scale(false,  5000, 0.9f, 0);
            e7.rotacija(false, 2000, 0, false);

            Elements e8 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e6));
            e8.randomNastavak(true);
            e8.kretanje(true, 90,  (int) ( 0.2*scale + brzinaRainDrops + 0.5), (int) ( 180*scale + 0.5f ), (int) ( 260*scale + 0.5f ), true);
            e8.alfa(true, 1100, 255, 1);
            e8.scale(false,  5000, 1, 0);
            e8.rotacija(false, 2000, 0, false);

            Elements e9 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e6));
            e9.randomNastavak(true);
            e9.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 20*scale + 0.5f ), (int) ( 390*scale + 0.5f ), false);
            e9.alfa(true, 1800, 200, 1);
            e9.scale(false,  5000, 0.9f, 0);
            e9.rotacija(false, 2000, 0, false);

            Elements e10 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e7));
            e10.randomNastavak(true);
            e10.kretanje(true, 90,  (int) ( 0.5*scale + brzinaRainDrops + 0.5), (int) ( 90*scale + 0.5f ), (int) ( 30*scale + 0.5f ), true);
            e10.alfa(true, 1700, 255, 1);
            e10.scale(false,  5000, 1, 0);
            e10.rotacija(false, 2000, 0, false);

            Elements e11 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e8));
            e11.randomNastavak(true);
            e11.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 310*scale + 0.5f ), (int) ( 320*scale + 0.5f ), false);
            e11.alfa(true, 1300, 200, 1);
            e11.scale(false,  5000, 0.9f, 0);
            e11.rotacija(false, 2000, 0, false);

            Elements e12 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e9));
            e12.randomNastavak(true);
            e12.kretanje(true, 90,  (int) ( 0.5*scale + brzinaRainDrops + 0.5), (int) ( 120*scale + 0.5f ), (int) ( 80*scale + 0.5f ), true);
            e12.alfa(true, 2400, 205, 1);
            e12.scale(false,  5000, 1, 0);
            e12.rotacija(false, 2000, 0, false);

            Elements e13 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e21));
            e13.randomNastavak(true);
            e13.kretanje(false, 90,  (int) ( 0.15*scale + brzinaRainDrops + 0.5), (int) ( 20*scale + 0.5f ), (int) ( 100*scale + 0.5f ), false);
            e13.alfa(true, 1800, 200, 1);
            e13.scale(false,  5000, 0.9f, 0);
            e13.rotacija(false, 2000, 0, false);

            Elements e14 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e10));
            e14.randomNastavak(true);
            e14.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 240*scale + 0.5f ), (int) ( 170*scale + 0.5f ), false);
            e14.alfa(true, 2100, 255, 1);
            e14.scale(false,  5000, 0.9f, 0);
            e14.rotacija(false, 2000, 0, false);

            Elements e15 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e11));
            e15.randomNastavak(true);
            e15.kretanje(true, 90,  (int) ( 0.2*scale + brzinaRainDrops + 0.5), (int) ( 140*scale + 0.5f ), (int) ( 40*scale + 0.5f ), true);
            e15.alfa(true, 1800, 205, 1);
            e15.scale(false,  5000, 1, 0);
            e15.rotacija(false, 2000, 0, false);

            Elements e16 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e12));
            e16.randomNastavak(true);
            e16.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 20*scale + 0.5f ), (int) ( 170*scale + 0.5f ), false);
            e16.alfa(true, 1200, 255, 1);
            e16.scale(false,  5000, 0.9f, 0);
            e16.rotacija(false, 2000, 0, false);

            Elements e17 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e13));
            e17.randomNastavak(true);
            e17.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 270*scale + 0.5f ), (int) ( 170*scale + 0.5f ), false);
            e17.alfa(true, 800, 255, 1);
            e17.scale(false,  5000, 0.9f, 0);
            e17.rotacija(false, 2000, 0, false);

            Elements e18 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e14));
            e18.randomNastavak(true);
            e18.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 250*scale + 0.5f ), (int) ( 280*scale + 0.5f ), false);
            e18.alfa(true, 900, 255, 1);
            e18.scale(false,  5000, 0.9f, 0);
            e18.rotacija(false, 2000, 0, false);

            // For low density the list receives e1 to e7 in this order, giving seven drops plus
            // the optional settings icon.
            elements.add(e1);
            elements.add(e2);
            elements.add(e3);
            elements.add(e4);
            elements.add(e5);
            elements.add(e6);
            elements.add(e7);
         }
         else if (RainDropDensity.equals("normal")){
            Elements e1 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e14));
            e1.randomNastavak(false);
            // Here e1's two position amounts are 0*scale, which round to 0 at any density.
            e1.kretanje(false, 45,  (int) ( 0*scale + brzinaRainDrops + 0.5f), (int) ( 0*scale + 0.5f ), (int) ( 0*scale + 0.5f ), true);
            e1.alfa(false, 5000, 180, 1);
            e1.scale(false,  5000, 1, 0);
            e1.rotacija(false, 2000, 0, false);

            Elements e2 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e3));
            e2.randomNastavak(true);
            e2.kretanje(true, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 50*scale + 0.5f ), (int) ( 50*scale + 0.5f ), true);
            e2.alfa(true, 1000, 255, 1);
            e2.scale(false,  2000, 1, 0);
            e2.rotacija(false, 2000, 0, false);

            Elements e3 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e3));
            e3.randomNastavak(true);
            e3.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 250*scale + 0.5f ), (int) ( 250*scale + 0.5f ), false);
            e3.alfa(true, 2500, 200, 1);
            e3.scale(false,  5000, 0.9f, 0);
            e3.rotacija(false, 2000, 0, false);

            Elements e4 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e4));
            e4.randomNastavak(true);
            e4.kretanje(true, 90,  (int) ( 0.45*scale + brzinaRainDrops + 0.5), (int) ( 300*scale + 0.5f ), (int) ( 470*scale + 0.5f ), true);
            e4.alfa(true, 3000, 200, 1);
            e4.scale(false,  5000, 1, 0);
            e4.rotacija(false, 2000, 0, false);

            Elements e5 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e4));
            e5.randomNastavak(true);
            e5.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 120*scale + 0.5f ), (int) ( 440*scale + 0.5f ), false);
            e5.alfa(true, 2000, 200, 1);
            e5.scale(false,  5000, 0.9f, 0);
            e5.rotacija(false, 2000, 0, false);

            Elements e6 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e5));
            e6.randomNastavak(true);
            e6.kretanje(true, 90,  (int) ( 0.35*scale + brzinaRainDrops + 0.5), (int) ( 200*scale + 0.5f ), (int) ( 320*scale + 0.5f ), true);
            e6.alfa(true, 1500, 200, 1);
            e6.scale(false,  5000, 1, 0);
            e6.rotacija(false, 2000, 0, false);

            Elements e7 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e5));
            e7.randomNastavak(true);
            e7.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 120*scale + 0.5f ), (int) ( 440*scale + 0.5f ), false);
            e7.alfa(true, 2300, 200, 1);
            e7.scale(false,  5000, 0.9f, 0);
            e7.rotacija(false, 2000, 0, false);

            Elements e8 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e6));
            e8.randomNastavak(true);
            e8.kretanje(true, 90,  (int) ( 0.2*scale + brzinaRainDrops + 0.5), (int) ( 180*scale + 0.5f ), (int) ( 260*scale + 0.5f ), true);
            e8.alfa(true, 1100, 255, 1);
            e8.scale(false,  5000, 1, 0);
            e8.rotacija(false, 2000, 0, false);

            Elements e9 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e6));
            e9.randomNastavak(true);
            e9.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 20*scale + 0.5f ), (int) ( 390*scale + 0.5f ), false);
            e9.alfa(true, 1800, 200, 1);
            e9.scale(false,  5000, 0.9f, 0);
            e9.rotacija(false, 2000, 0, false);

            Elements e10 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e7));
            e10.randomNastavak(true);
            e10.kretanje(true, 90,  (int) ( 0.5*scale + brzinaRainDrops + 0.5), (int) ( 90*scale + 0.5f ), (int) ( 30*scale + 0.5f ), true);
            e10.alfa(true, 1700, 255, 1);
            e10.scale(false,  5000, 1, 0);
            e10.rotacija(false, 2000, 0, false);

            Elements e11 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e8));
            e11.randomNastavak(true);
            e11.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 310*scale + 0.5f ), (int) ( 320*scale + 0.5f ), false);
            e11.alfa(true, 1300, 200, 1);
            e11.scale(false,  5000, 0.9f, 0);
            e11.rotacija(false, 2000, 0, false);

            Elements e12 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e9));
            e12.randomNastavak(true);
            e12.kretanje(true, 90,  (int) ( 0.5*scale + brzinaRainDrops + 0.5), (int) ( 120*scale + 0.5f ), (int) ( 80*scale + 0.5f ), true);
            e12.alfa(true, 2400, 205, 1);
            e12.scale(false,  5000, 1, 0);
            e12.rotacija(false, 2000, 0, false);

            Elements e13 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e21));
            e13.randomNastavak(true);
            e13.kretanje(false, 90,  (int) ( 0.15*scale + brzinaRainDrops + 0.5), (int) ( 20*scale + 0.5f ), (int) ( 100*scale + 0.5f ), false);
            e13.alfa(true, 1800, 200, 1);
            e13.scale(false,  5000, 0.9f, 0);
            e13.rotacija(false, 2000, 0, false);

            Elements e14 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e10));
            e14.randomNastavak(true);
            e14.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 240*scale + 0.5f ), (int) ( 170*scale + 0.5f ), false);
            e14.alfa(true, 2100, 255, 1);
            e14.scale(false,  5000, 0.9f, 0);
            e14.rotacija(false, 2000, 0, false);

            Elements e15 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e11));
            e15.randomNastavak(true);
            e15.kretanje(true, 90,  (int) ( 0.2*scale + brzinaRainDrops + 0.5), (int) ( 140*scale + 0.5f ), (int) ( 40*scale + 0.5f ), true);
            e15.alfa(true, 1800, 205, 1);
            e15.scale(false,  5000, 1, 0);
            e15.rotacija(false, 2000, 0, false);

            Elements e16 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e12));
            e16.randomNastavak(true);
            e16.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 20*scale + 0.5f ), (int) ( 170*scale + 0.5f ), false);
            e16.alfa(true, 1200, 255, 1);
            e16.scale(false,  5000, 0.9f, 0);
            e16.rotacija(false, 2000, 0, false);

            Elements e17 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e13));
            e17.randomNastavak(true);
            e17.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 270*scale + 0.5f ), (int) ( 170*scale + 0.5f ), false);
            e17.alfa(true, 800, 255, 1);
            e17.scale(false,  5000, 0.9f, 0);
            e17.rotacija(false, 2000, 0, false);

            Elements e18 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e14));
            e18.randomNastavak(true);
            e18.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 250*scale + 0.5f ), (int) ( 280*scale + 0.5f ), false);
            e18.alfa(true, 900, 255, 1);
            e18.scale(false,  5000, 0.9f, 0);
            e18.rotacija(false, 2000, 0, false);

            Elements e19 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e15));
            e19.randomNastavak(true);
            e19.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 190*scale + 0.5f ), (int) ( 310*scale + 0.5f ), false);
            e19.alfa(true, 1000, 255, 1);
            e19.scale(false,  5000, 0.9f, 0);
            e19.rotacija(false, 2000, 0, false);

            Elements e20 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e16));
            e20.randomNastavak(true);
            e20.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 190*scale + 0.5f ), (int) ( 40*scale + 0.5f ), false);
            e20.alfa(true, 1100, 255, 1);
            e20.scale(false,  5000, 0.9f, 0);
            e20.rotacija(false, 2000, 0, false);

            Elements e21 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e17));
            e21.randomNastavak(true);
            e21.kretanje(true, 90,  (int) ( 0.15*scale + brzinaRainDrops + 0.5), (int) ( 50*scale + 0.5f ), (int) ( 460*scale + 0.5f ), true);
            e21.alfa(true, 1000, 255, 1);
            e21.scale(false,  2000, 1, 0);
            e21.rotacija(false, 2000, 0, false);

            Elements e22 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e17));
            e22.randomNastavak(true);
            e22.kretanje(false, 90,  (int) ( 0.15*scale + brzinaRainDrops + 0.5), (int) ( 30*scale + 0.5f ), (int) ( 270*scale + 0.5f ), false);
            e22.alfa(true, 2500, 200, 1);
            e22.scale(false,  5000, 0.9f, 0);
            e22.rotacija(false, 2000, 0, false);

            Elements e23 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e19));
            e23.randomNastavak(true);
            e23.kretanje(true, 90,  (int) ( 0.35*scale + brzinaRainDrops + 0.5), (int) ( 270*scale + 0.5f ), (int) ( 300*scale + 0.5f ), true);
            e23.alfa(true, 3000, 200, 1);
            e23.scale(false,  5000, 1, 0);
            e23.rotacija(false, 2000, 0, false);

            Elements e24 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e19));
            e24.randomNastavak(true);
            e24.kretanje(false, 90,  (int) ( 0.15*scale + brzinaRainDrops + 0.5), (int) ( 190*scale + 0.5f ), (int) ( 430*scale + 0.5f ), false);
            e24.alfa(true, 2000, 200, 1);
            e24.scale(false,  5000, 0.9f, 0);
            e24.rotacija(false, 2000, 0, false);

            Elements e25 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e20));
            e25.randomNastavak(true);
            e25.kretanje(true, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 320*scale + 0.5f ), (int) ( 40*scale + 0.5f ), true);
            e25.alfa(true, 1500, 200, 1);
            e25.scale(false,  5000, 1, 0);
            e25.rotacija(false, 2000, 0, false);

            Elements e26 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e20));
            e26.randomNastavak(true);
            e26.kretanje(false, 90,  (int) ( 0.15*scale + brzinaRainDrops + 0.5), (int) ( 170*scale + 0.5f ), (int) ( 440*scale + 0.5f ), false);
            e26.alfa(true, 2300, 200, 1);
            e26.scale(false,  5000, 0.9f, 0);
            e26.rotacija(false, 2000, 0, false);

            Elements e27 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e21));
            e27.randomNastavak(true);
            e27.kretanje(true, 90,  (int) ( 0.1*scale + brzinaRainDrops + 0.5), (int) ( 220*scale + 0.5f ), (int) ( 50*scale + 0.5f ), true);
            e27.alfa(true, 1100, 255, 1);
            e27.scale(false,  5000, 1, 0);
            e27.rotacija(false, 2000, 0, false);

            elements.add(e1);
            elements.add(e2);
            elements.add(e3);
            elements.add(e4);
            elements.add(e5);
            elements.add(e6);
            elements.add(e7);
            elements.add(e8);
            elements.add(e9);
            elements.add(e10);
            elements.add(e11);
            elements.add(e12);
            elements.add(e13);
            elements.add(e14);
            elements.add(e15);
            elements.add(e16);
            elements.add(e17);
            elements.add(e18);
            elements.add(e19);
            elements.add(e20);
            elements.add(e21);
            elements.add(e22);
            elements.add(e23);
            elements.add(e24);
            elements.add(e25);
            elements.add(e26);
            elements.add(e27);
         }
         else if (RainDropDensity.equals("high")){
            Elements e1 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e14));
            e1.randomNastavak(false);
            e1.kretanje(false, 45,  (int) ( 0*scale + brzinaRainDrops + 0.5f), (int) ( 115*scale + 0.5f ), (int) ( 100*scale + 0.5f ), true);
            e1.alfa(false, 5000, 180, 1);
            e1.scale(false,  5000, 1, 0);
            e1.rotacija(false, 2000, 0, false);

            Elements e43 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e12));
            e43.randomNastavak(true);
            e43.kretanje(false, 90,  (int) ( 0.14*scale + brzinaRainDrops + 0.5), (int) ( 120*scale + 0.5f ), (int) ( 170*scale + 0.5f ), false);
            e43.alfa(true, 1200, 255, 1);
            e43.scale(false,  5000, 0.9f, 0);
            e43.rotacija(false, 2000, 0, false);

            Elements e16 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e12));
            e16.randomNastavak(true);
            e16.kretanje(false, 90,  (int) ( 0.06*scale + brzinaRainDrops + 0.5), (int) ( 30*scale + 0.5f ), (int) ( 250*scale + 0.5f ), false);
            e16.alfa(true, 1200, 255, 1);
            e16.scale(false,  5000, 0.9f, 0);
            e16.rotacija(false, 2000, 0, false);

            Elements e9 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e6));
            e9.randomNastavak(true);
            e9.kretanje(false, 90,  (int) ( 0.27*scale + brzinaRainDrops + 0.5), (int) ( 120*scale + 0.5f ), (int) ( 390*scale + 0.5f ), false);
            e9.alfa(true, 1800, 200, 1);
            e9.scale(false,  5000, 0.9f, 0);
            e9.rotacija(false, 2000, 0, false);

            Elements e13 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e21));
            e13.randomNastavak(true);
            e13.kretanje(false, 90,  (int) ( 0.06*scale + brzinaRainDrops + 0.5), (int) ( 220*scale + 0.5f ), (int) ( 80*scale + 0.5f ), false);
            e13.alfa(true, 1800, 200, 1);
            e13.scale(false,  5000, 0.9f, 0);
            e13.rotacija(false, 2000, 0, false);

            Elements e22 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e17));
            e22.randomNastavak(true);
            // A 0*scale term leaves the speed at brzinaRainDrops rounded: (int)(0 + 0.5) is 0 for
            // slow, 2.5 truncates to 2 for normal and 4.5 to 4 for fast.
            e22.kretanje(false, 90,  (int) ( 0*scale + brzinaRainDrops + 0.5), (int) ( 230*scale + 0.5f ), (int) ( 270*scale + 0.5f ), false);
            e22.alfa(true, 2500, 200, 1);
            e22.scale(false,  5000, 0.9f, 0);
            e22.rotacija(false, 2000, 0, false);

            Elements e21 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e17));
            e21.randomNastavak(true);
            e21.kretanje(true, 90,  (int) ( 0.09*scale + brzinaRainDrops + 0.5), (int) ( 50*scale + 0.5f ), (int) ( 460*scale + 0.5f ), true);
            e21.alfa(true, 1000, 255, 1);
            e21.scale(false,  2000, 1, 0);
            e21.rotacija(false, 2000, 0, false);

            Elements e2 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e3));
            e2.randomNastavak(true);
            e2.kretanje(true, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 280*scale + 0.5f ), (int) ( 50*scale + 0.5f ), true);
            e2.alfa(true, 1000, 255, 1);
            e2.scale(false,  2000, 1, 0);
            e2.rotacija(false, 2000, 0, false);

            Elements e49 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e21));
            e49.randomNastavak(true);
            e49.kretanje(false, 90,  (int) ( 0.27*scale + brzinaRainDrops + 0.5), (int) ( 50*scale + 0.5f ), (int) ( 200*scale + 0.5f ), false);
            e49.alfa(true, 1800, 200, 1);
            e49.scale(false,  5000, 0.9f, 0);
            e49.rotacija(false, 2000, 0, false);

            Elements e53 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e13));
            e53.randomNastavak(true);
            e53.kretanje(false, 90,  (int) ( 0.12*scale + brzinaRainDrops + 0.5), (int) ( 80*scale + 0.5f ), (int) ( 130*scale + 0.5f ), false);
            e53.alfa(true, 800, 255, 1);
            e53.scale(false,  5000, 0.9f, 0);
            e53.rotacija(false, 2000, 0, false);

            Elements e46 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e7));
            e46.randomNastavak(true);
            e46.kretanje(true, 90,  (int) ( 0.5*scale + brzinaRainDrops + 0.5), (int) ( 90*scale + 0.5f ), (int) ( 230*scale + 0.5f ), true);
            e46.alfa(true, 1700, 255, 1);
            e46.scale(false,  5000, 1, 0);
            e46.rotacija(false, 2000, 0, false);

            Elements e28 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e14));
            e28.randomNastavak(false);
            // e28 repeats e1's pattern with randomNastavak(false) and 45 as the second kretanje
            // argument, so high density holds two such fixed-start elements.
            e28.kretanje(false, 45,  (int) ( 0*scale + brzinaRainDrops + 0.5f), (int) ( 100*scale + 0.5f ), (int) ( 40*scale + 0.5f ), true);
            e28.alfa(false, 5000, 180, 1);
            e28.scale(false,  5000, 1, 0);
            e28.rotacija(false, 2000, 0, false);

            Elements e32 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e4));
            e32.randomNastavak(true);
            e32.kretanje(false, 90,  (int) ( 0.13*scale + brzinaRainDrops + 0.5), (int) ( 120*scale + 0.5f ), (int) ( 440*scale + 0.5f ), false);
            e32.alfa(true, 2000, 200, 1);
            e32.scale(false,  5000, 0.9f, 0);
            e32.rotacija(false, 2000, 0, false);

            Elements e3 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e3));
            e3.randomNastavak(true);
            e3.kretanje(false, 90,  (int) ( 0.3*scale + brzinaRainDrops + 0.5), (int) ( 120*scale + 0.5f ), (int) ( 120*scale + 0.5f ), false);
            e3.alfa(true, 2500, 200, 1);
            e3.scale(false,  5000, 0.9f, 0);
            e3.rotacija(false, 2000, 0, false);

            Elements e5 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e3));
            e5.randomNastavak(true);
            e5.kretanje(false, 90,  (int) ( 0.25*scale + brzinaRainDrops + 0.5), (int) ( 120*scale + 0.5f ), (int) ( 270*scale + 0.5f ), false);
            e5.alfa(true, 2000, 200, 1);
            e5.scale(false,  5000, 0.9f, 0);
            e5.rotacija(false, 2000, 0, false);

            Elements e52 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e12));
            e52.randomNastavak(true);
            e52.kretanje(false, 90,  (int) ( 0.3*scale + brzinaRainDrops + 0.5), (int) ( 320*scale + 0.5f ), (int) ( 70*scale + 0.5f ), false);
            e52.alfa(true, 1200, 255, 1);
            e52.scale(false,  5000, 0.9f, 0);
            e52.rotacija(false, 2000, 0, false);

            Elements e7 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e5));
            e7.randomNastavak(true);
            e7.kretanje(false, 90,  (int) ( 0.22*scale + brzinaRainDrops + 0.5), (int) ( 20*scale + 0.5f ), (int) ( 170*scale + 0.5f ), false);
            e7.alfa(true, 2300, 200, 1);
            e7.scale(false,  5000, 0.9f, 0);
            e7.rotacija(false, 2000, 0, false);

            Elements e20 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e16));
            e20.randomNastavak(true);
            e20.kretanje(false, 90,  (int) ( 0.19*scale + brzinaRainDrops + 0.5), (int) ( 220*scale + 0.5f ), (int) ( 40*scale + 0.5f ), false);
            e20.alfa(true, 1100, 255, 1);
            e20.scale(false,  5000, 0.9f, 0);
            e20.rotacija(false, 2000, 0, false);

            Elements e34 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e5));
            e34.randomNastavak(true);
            e34.kretanje(false, 90,  (int) ( 0.16*scale + brzinaRainDrops + 0.5), (int) ( 173*scale + 0.5f ), (int) ( 240*scale + 0.5f ), false);
            e34.alfa(true, 2300, 200, 1);
            e34.scale(false,  5000, 0.9f, 0);
            e34.rotacija(false, 2000, 0, false);

            Elements e36 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e6));
            e36.randomNastavak(true);
            e36.kretanje(false, 90,  (int) ( 0*scale + brzinaRainDrops + 0.5f), (int) ( 370*scale + 0.5f ), (int) ( 390*scale + 0.5f ), false);
            e36.alfa(true, 1800, 200, 1);
            e36.scale(false,  5000, 0.9f, 0);
            e36.rotacija(false, 2000, 0, false);

            Elements e39 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e9));
            e39.randomNastavak(true);
            e39.kretanje(true, 90,  (int) ( 0*scale + brzinaRainDrops + 0.5f), (int) ( 70*scale + 0.5f ), (int) ( 80*scale + 0.5f ), true);
            e39.alfa(true, 2400, 205, 1);
            e39.scale(false,  5000, 1, 0);
            e39.rotacija(false, 2000, 0, false);

            Elements e54 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e14));
            e54.randomNastavak(true);
            e54.kretanje(false, 90,  (int) ( 0.27*scale + brzinaRainDrops + 0.5), (int) ( 281*scale + 0.5f ), (int) ( 300*scale + 0.5f ), false);
            e54.alfa(true, 900, 255, 1);
            e54.scale(false,  5000, 0.9f, 0);
            e54.rotacija(false, 2000, 0, false);

            Elements e15 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e11));
            e15.randomNastavak(true);
            e15.kretanje(true, 90,  (int) ( 0.09*scale + brzinaRainDrops + 0.5), (int) ( 140*scale + 0.5f ), (int) ( 40*scale + 0.5f ), true);
            e15.alfa(true, 1800, 205, 1);
            e15.scale(false,  5000, 1, 0);
            e15.rotacija(false, 2000, 0, false);

            Elements e50 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e10));
            e50.randomNastavak(true);
            e50.kretanje(false, 90,  (int) ( 0.18*scale + brzinaRainDrops + 0.5), (int) ( 140*scale + 0.5f ), (int) ( 235*scale + 0.5f ), false);
            e50.alfa(true, 2100, 255, 1);
            e50.scale(false,  5000, 0.9f, 0);
            e50.rotacija(false, 2000, 0, false);

            Elements e27 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e21));
            e27.randomNastavak(true);
            e27.kretanje(true, 90,  (int) ( 0.16*scale + brzinaRainDrops + 0.5), (int) ( 150*scale + 0.5f ), (int) ( 250*scale + 0.5f ), true);
            e27.alfa(true, 1100, 255, 1);
            e27.scale(false,  5000, 1, 0);
            e27.rotacija(false, 2000, 0, false);

            Elements e4 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e4));
            e4.randomNastavak(true);
            e4.kretanje(true, 90,  (int) ( 0.45*scale + brzinaRainDrops + 0.5), (int) ( 160*scale + 0.5f ), (int) ( 470*scale + 0.5f ), true);
            e4.alfa(true, 3000, 200, 1);
            e4.scale(false,  5000, 1, 0);
            e4.rotacija(false, 2000, 0, false);

            Elements e26 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e20));
            e26.randomNastavak(true);
            e26.kretanje(false, 90,  (int) ( 0*scale + brzinaRainDrops + 0.5f), (int) ( 170*scale + 0.5f ), (int) ( 440*scale + 0.5f ), false);
            e26.alfa(true, 2300, 200, 1);
            e26.scale(false,  5000, 0.9f, 0);
            e26.rotacija(false, 2000, 0, false);

            Elements e35 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e6));
            e35.randomNastavak(true);
            e35.kretanje(true, 90,  (int) ( 0.3*scale + brzinaRainDrops + 0.5), (int) ( 180*scale + 0.5f ), (int) ( 80*scale + 0.5f ), true);
            e35.alfa(true, 1100, 255, 1);
            e35.scale(false,  5000, 1, 0);
            e35.rotacija(false, 2000, 0, false);

            Elements e8 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e6));
            e8.randomNastavak(true);
            e8.kretanje(true, 90,  (int) ( 0.18*scale + brzinaRainDrops + 0.5), (int) ( 180*scale + 0.5f ), (int) ( 260*scale + 0.5f ), true);
            e8.alfa(true, 1100, 255, 1);
            e8.scale(false,  5000, 1, 0);
            e8.rotacija(false, 2000, 0, false);

            Elements e24 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e19));
            e24.randomNastavak(true);
            e24.kretanje(false, 90,  (int) ( 0.21*scale + brzinaRainDrops + 0.5), (int) ( 190*scale + 0.5f ), (int) ( 430*scale + 0.5f ), false);
            e24.alfa(true, 2000, 200, 1);
            e24.scale(false,  5000, 0.9f, 0);
            e24.rotacija(false, 2000, 0, false);

            Elements e10 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e7));
            e10.randomNastavak(true);
            e10.kretanje(true, 90,  (int) ( 0.5*scale + brzinaRainDrops + 0.5), (int) ( 190*scale + 0.5f ), (int) ( 30*scale + 0.5f ), true);
            e10.alfa(true, 1700, 255, 1);
            e10.scale(false,  5000, 1, 0);
            e10.rotacija(false, 2000, 0, false);

            Elements e48 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e9));
            e48.randomNastavak(true);
            e48.kretanje(true, 90,  (int) ( 0.13*scale + brzinaRainDrops + 0.5), (int) ( 190*scale + 0.5f ), (int) ( 180*scale + 0.5f ), true);
            e48.alfa(true, 2400, 205, 1);
            e48.scale(false,  5000, 1, 0);
            e48.rotacija(false, 2000, 0, false);

            Elements e19 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e15));
            e19.randomNastavak(true);
            e19.kretanje(false, 90,  (int) ( 0.13*scale + brzinaRainDrops + 0.5), (int) ( 190*scale + 0.5f ), (int) ( 310*scale + 0.5f ), false);
            e19.alfa(true, 1000, 255, 1);
            e19.scale(false,  5000, 0.9f, 0);
            e19.rotacija(false, 2000, 0, false);

            Elements e6 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e5));
            e6.randomNastavak(true);
            e6.kretanje(true, 90,  (int) ( 0.35*scale + brzinaRainDrops + 0.5), (int) ( 200*scale + 0.5f ), (int) ( 320*scale + 0.5f ), true);
            e6.alfa(true, 1500, 200, 1);
            e6.scale(false,  5000, 1, 0);
            e6.rotacija(false, 2000, 0, false);

            Elements e33 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e5));
            e33.randomNastavak(true);
            e33.kretanje(true, 90,  (int) ( 0*scale + brzinaRainDrops + 0.5f), (int) ( 200*scale + 0.5f ), (int) ( 120*scale + 0.5f ), true);
            e33.alfa(true, 1500, 200, 1);
            e33.scale(false,  5000, 1, 0);
            e33.rotacija(false, 2000, 0, false);

            Elements e47 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e8));
            e47.randomNastavak(true);
            e47.kretanje(false, 90,  (int) ( 0.16*scale + brzinaRainDrops + 0.5), (int) ( 210*scale + 0.5f ), (int) ( 334*scale + 0.5f ), false);
            e47.alfa(true, 1300, 200, 1);
            e47.scale(false,  5000, 0.9f, 0);
            e47.rotacija(false, 2000, 0, false);

            Elements e12 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e9));
            e12.randomNastavak(true);
            e12.kretanje(true, 90,  (int) ( 0.06*scale + brzinaRainDrops + 0.5), (int) ( 220*scale + 0.5f ), (int) ( 80*scale + 0.5f ), true);
            e12.alfa(true, 2400, 205, 1);
            e12.scale(false,  5000, 1, 0);
            e12.rotacija(false, 2000, 0, false);

            Elements e51 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e11));
            e51.randomNastavak(true);
            e51.kretanje(true, 90,  (int) ( 0.1*scale + brzinaRainDrops + 0.5), (int) ( 220*scale + 0.5f ), (int) ( 240*scale + 0.5f ), true);
            e51.alfa(true, 1800, 205, 1);
            e51.scale(false,  5000, 1, 0);
            e51.rotacija(false, 2000, 0, false);

            Elements e41 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e10));
            e41.randomNastavak(true);
            e41.kretanje(false, 90,  (int) ( 0.11*scale + brzinaRainDrops + 0.5), (int) ( 240*scale + 0.5f ), (int) ( 170*scale + 0.5f ), false);
            e41.alfa(true, 2100, 255, 1);
            e41.scale(false,  5000, 0.9f, 0);
            e41.rotacija(false, 2000, 0, false);

            Elements e42 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e11));
            e42.randomNastavak(true);
            e42.kretanje(true, 90,  (int) ( 0.2*scale + brzinaRainDrops + 0.5), (int) ( 240*scale + 0.5f ), (int) ( 40*scale + 0.5f ), true);
            e42.alfa(true, 1800, 205, 1);
            e42.scale(false,  5000, 1, 0);
            e42.rotacija(false, 2000, 0, false);

            Elements e14 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e10));
            e14.randomNastavak(true);
            e14.kretanje(false, 90,  (int) ( 0.13*scale + brzinaRainDrops + 0.5), (int) ( 240*scale + 0.5f ), (int) ( 320*scale + 0.5f ), false);
            e14.alfa(true, 2100, 255, 1);
            e14.scale(false,  5000, 0.9f, 0);
            e14.rotacija(false, 2000, 0, false);

            Elements e29 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e3));
            e29.randomNastavak(true);
            e29.kretanje(true, 90,  (int) ( 0.17*scale + brzinaRainDrops + 0.5), (int) ( 250*scale + 0.5f ), (int) ( 50*scale + 0.5f ), true);
            e29.alfa(true, 1000, 255, 1);
            e29.scale(false,  2000, 1, 0);
            e29.rotacija(false, 2000, 0, false);

            Elements e30 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e3));
            e30.randomNastavak(true);
            e30.kretanje(false, 90,  (int) ( 0.14*scale + brzinaRainDrops + 0.5), (int) ( 250*scale + 0.5f ), (int) ( 180*scale + 0.5f ), false);
            e30.alfa(true, 2500, 200, 1);
            e30.scale(false,  5000, 0.9f, 0);
            e30.rotacija(false, 2000, 0, false);

            Elements e18 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e14));
            e18.randomNastavak(true);
            e18.kretanje(false, 90,  (int) ( 0.08*scale + brzinaRainDrops + 0.5), (int) ( 250*scale + 0.5f ), (int) ( 280*scale + 0.5f ), false);
            e18.alfa(true, 900, 255, 1);
            e18.scale(false,  5000, 0.9f, 0);
            e18.rotacija(false, 2000, 0, false);

            Elements e45 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e14));
            e45.randomNastavak(true);
            e45.kretanje(false, 90,  (int) ( 0.12*scale + brzinaRainDrops + 0.5), (int) ( 50*scale + 0.5f ), (int) ( 280*scale + 0.5f ), false);
            e45.alfa(true, 900, 255, 1);
            e45.scale(false,  5000, 0.9f, 0);
            e45.rotacija(false, 2000, 0, false);

            Elements e17 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e13));
            e17.randomNastavak(true);
            e17.kretanje(false, 90,  (int) ( 0.07*scale + brzinaRainDrops + 0.5), (int) ( 270*scale + 0.5f ), (int) ( 170*scale + 0.5f ), false);
            e17.alfa(true, 800, 255, 1);
            e17.scale(false,  5000, 0.9f, 0);
            e17.rotacija(false, 2000, 0, false);

            Elements e23 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e19));
            e23.randomNastavak(true);
            e23.kretanje(true, 90,  (int) ( 0.35*scale + brzinaRainDrops + 0.5), (int) ( 270*scale + 0.5f ), (int) ( 300*scale + 0.5f ), true);
            e23.alfa(true, 3000, 200, 1);
            e23.scale(false,  5000, 1, 0);
            e23.rotacija(false, 2000, 0, false);

            Elements e44 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e13));
            e44.randomNastavak(true);
            e44.kretanje(false, 90,  (int) ( 0.29*scale + brzinaRainDrops + 0.5), (int) ( 170*scale + 0.5f ), (int) ( 170*scale + 0.5f ), false);
            e44.alfa(true, 800, 255, 1);
            e44.scale(false,  5000, 0.9f, 0);
            e44.rotacija(false, 2000, 0, false);

            Elements e37 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e7));
            e37.randomNastavak(true);
            e37.kretanje(true, 90,  (int) ( 0.2*scale + brzinaRainDrops + 0.5), (int) ( 290*scale + 0.5f ), (int) ( 30*scale + 0.5f ), true);
            e37.alfa(true, 1700, 255, 1);
            e37.scale(false,  5000, 1, 0);
            e37.rotacija(false, 2000, 0, false);

            Elements e31 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e4));
            e31.randomNastavak(true);
            e31.kretanje(true, 90,  (int) ( 0.45*scale + brzinaRainDrops + 0.5), (int) ( 300*scale + 0.5f ), (int) ( 470*scale + 0.5f ), true);
            e31.alfa(true, 3000, 200, 1);
            e31.scale(false,  5000, 1, 0);
            e31.rotacija(false, 2000, 0, false);

            Elements e38 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e8));
            e38.randomNastavak(true);
            e38.kretanje(false, 90,  (int) ( 0.29*scale + brzinaRainDrops + 0.5), (int) ( 310*scale + 0.5f ), (int) ( 320*scale + 0.5f ), false);
            e38.alfa(true, 1300, 200, 1);
            e38.scale(false,  5000, 0.9f, 0);
            e38.rotacija(false, 2000, 0, false);

            Elements e11 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e8));
            e11.randomNastavak(true);
            // 0.01*scale stays below 0.5 for any scale under 50, so this speed rounds to exactly
            // brzinaRainDrops: 0, 2 or 4.
            e11.kretanje(false, 90,  (int) ( 0.01*scale + brzinaRainDrops + 0.5), (int) ( 110*scale + 0.5f ), (int) ( 320*scale + 0.5f ), false);
            e11.alfa(true, 1300, 200, 1);
            e11.scale(false,  5000, 0.9f, 0);
            e11.rotacija(false, 2000, 0, false);

            Elements e40 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e21));
            e40.randomNastavak(true);
            e40.kretanje(false, 90,  (int) ( 0.27*scale + brzinaRainDrops + 0.5), (int) ( 300*scale + 0.5f ), (int) ( 100*scale + 0.5f ), false);
            e40.alfa(true, 1800, 200, 1);
            e40.scale(false,  5000, 0.9f, 0);
            e40.rotacija(false, 2000, 0, false);

            Elements e25 = new Elements (BitmapFactory.decodeResource(getResources(), R.drawable.e20));
            e25.randomNastavak(true);
            e25.kretanje(true, 90,  (int) ( 0.2*scale + brzinaRainDrops + 0.5), (int) ( 320*scale + 0.5f ), (int) ( 40*scale + 0.5f ), true);
            e25.alfa(true, 1500, 200, 1);
            e25.scale(false,  5000, 1, 0);
            e25.rotacija(false, 2000, 0, false);

            elements.add(e1);
            elements.add(e2);
            elements.add(e3);
            elements.add(e4);
            elements.add(e5);
            elements.add(e6);
            elements.add(e7);
            elements.add(e8);
            elements.add(e9);
            elements.add(e10);
            elements.add(e11);
            elements.add(e12);
            elements.add(e13);
            elements.add(e14);
            elements.add(e15);
            elements.add(e16);
            elements.add(e17);
            elements.add(e18);
            elements.add(e19);
            elements.add(e20);
            elements.add(e21);
            elements.add(e22);
            elements.add(e23);
            elements.add(e24);
            elements.add(e25);
            elements.add(e26);
            elements.add(e27);
            elements.add(e28);
            elements.add(e29);
            elements.add(e30);
            elements.add(e31);
            elements.add(e32);
            elements.add(e33);
            elements.add(e34);
            elements.add(e35);
            elements.add(e36);
            elements.add(e37);
            elements.add(e38);
            elements.add(e39);
            elements.add(e40);
            elements.add(e41);
            elements.add(e42);
            elements.add(e43);
            elements.add(e44);
            elements.add(e45);
            elements.add(e46);
            elements.add(e47);
            elements.add(e48);
            elements.add(e49);
            elements.add(e50);
            elements.add(e51);
            elements.add(e52);
            elements.add(e53);
            elements.add(e54);
            }
           
         }

      }

       /**
        * Returns true only when the system reports an active network that is connected;
        * getActiveNetworkInfo gives null when there is none, and the null check turns that into
        * false.
        */
       private boolean isNetworkAvailable() {
           ConnectivityManager connectivityManager 
                 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
           NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
           return activeNetworkInfo != null && activeNetworkInfo.isConnected();
       }
      
       /**
        * Acts only on finger lift: it resumes the shared sound if enabled and stopped, then opens
        * the settings screen when the lift lands in the top-left corner and the shortcut
        * preference is on.
        */
       @Override
       public void onTouchEvent(MotionEvent event) {
          

         switch (event.getAction()) {
         
         // getAction without masking equals ACTION_UP only when the last pointer lifts; a
         // non-final pointer lifting in a multi-touch gesture reports ACTION_POINTER_UP with an
         // index and falls to default.
         case MotionEvent.ACTION_UP:
            // A tap restarts a player that was paused or created without being started, such as
            // the one the listener builds after a settings change.
            if (soundEnabled){
               if (mediaPlayer != null){
               if (!mediaPlayer.isPlaying())
               {
                  mediaPlayer.start();
               }   
               }
            }
            
            // The shortcut flag is read again on every tap, so changes take effect without a
            // rebuild.
            SettShort = mPrefs.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
          
            eventX = event.getX();
            eventY = event.getY();
            // The hit area is a fixed 155 by 155 square at the top-left in raw touch pixels, not
            // multiplied by scale, so it covers a smaller physical area on denser screens.
            if(eventX <= 155 && eventY <= 155 && SettShort == true){
               Intent myIntent = new Intent(GifDropsSoundWallpaperActivity.this, WallpaperSettings.class);
               // A service has no activity task of its own, so starting an activity from it needs
               // FLAG_ACTIVITY_NEW_TASK; without the flag startActivity throws.
               myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivity(myIntent);
            }
            
            break;
         default:
            break;
         }
      }
      
      /**
       * Turns on touch delivery, which onTouchEvent relies on, and records the engine in
       * UIApplication.listOfEngines so onVisibilityChanged can look for other visible engines.
       */
      @Override
      public void onCreate(SurfaceHolder surfaceHolder) {
         super.onCreate(surfaceHolder);

         setTouchEventsEnabled(true);
         
         UIApplication.listOfEngines.add(this);
      }
      
      /**
       * Tears the engine down in reverse of what it acquired: stops listening, cancels its pending
       * frame, frees its sprite bitmaps, releases the shared player and leaves the engine list.
       */
      @Override
      public void onDestroy() {
         super.onDestroy();
         mPrefs.unregisterOnSharedPreferenceChangeListener(this);
         // removeCallbacks drops only this engine's mDraw, so other engines' loops on the same
         // handler keep running; with the post removed, no queued frame draws with the bitmaps
         // recycled below.
         GifDropsSoundWallpaperActivity.this.mHandler.removeCallbacks(mDraw);
         
         // Each element owns its bitmap, so recycling here frees exactly this engine's sprites;
         // entries whose bitmap is already null are skipped.
         for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).b != null) {
               elements.get(i).b.recycle();
               elements.get(i).b = null;
            }
         
         }
         
         // The player is shared, so releasing it here also silences any other engine; a
         // still-running engine's drawFrame sees null and builds a new one when its soundEnabled
         // is true.
         if(mediaPlayer != null)
            {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            }
         
         if (UIApplication.listOfEngines != null){
            UIApplication.listOfEngines.remove(this);
         }
      }
      
      /**
       * Starts or stops this engine's frame loop and the shared sound with its visibility. Hiding
       * also checks the other registered engines so sound continues while one of them is shown.
       */
      @Override
      public void onVisibilityChanged(boolean visible) {
         mVisible = visible;
         if (visible) {
            // drawFrame both paints at once and queues the next frame, so showing the engine
            // restarts the loop that stopped when it was hidden.
            drawFrame();
            if(mediaPlayer != null)
            {
            if (mediaPlayer.isPlaying()){
            }
            else
            {
               // The player may exist but be paused or never started, for example after the
               // listener rebuilt it; it starts only when this engine's soundEnabled is true.
               if (soundEnabled){
                  mediaPlayer.start();
               }
            }
            }
         } else {
            // Hiding cancels the pending frame, so a hidden engine stops drawing and stops
            // advancing its sprites until it is shown again.
            mHandler.removeCallbacks(mDraw);
            if(mediaPlayer != null)
            {
            if (mediaPlayer.isPlaying())
            {
               mediaPlayer.pause();                  
            } 
            }
            // The pause above affects every engine because the player is shared; when more than
            // one engine is registered and any of them reports itself visible, the player is
            // started again so that engine keeps its sound.
            if (UIApplication.listOfEngines != null){
               if ( UIApplication.listOfEngines.size() > 1){
                  for(int i =0; i < UIApplication.listOfEngines.size(); i++){
                     if ( UIApplication.listOfEngines.get(i).isVisible() && mediaPlayer != null){
                        if (!mediaPlayer.isPlaying()){
                           if (soundEnabled){
                              mediaPlayer.start();
                           }
                        }
                     }
                  }
               }
            }
         }
         
      }
      
      /**
       * Reloads settings on each surface change and, when the surface switches between wide and
       * tall, rescales the sprites' horizontal starts; it then records the surface size and
       * recomputes the movie's stretch factors.
       */
      @Override
      public void onSurfaceChanged(SurfaceHolder holder, int format, int w, int h) {        
         super.onSurfaceChanged(holder, format, w, h);        
         
         // Every surface change re-reads the settings, keeping these fields current for a later
         // AddElements call, but the sprites themselves are not rebuilt here.
         shape = mPrefs.getString("optionBackground",getString(R.string.firstPicture));
         RainDropDensity = mPrefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
         RainDropSpeed = mPrefs.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));
         SettShort = mPrefs.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
         Rain = mPrefs.getBoolean("Rain",true);
         Raindrops = mPrefs.getBoolean("Raindrops",Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));
            
            visina = getResources().getDisplayMetrics().heightPixels;
            sirina = getResources().getDisplayMetrics().widthPixels;
            
            // brzinaRainDrops is refreshed here, yet existing sprites keep the speeds they were
            // built with; a new speed reaches them only when the constructor or the listener
            // rebuilds the list.
            if (RainDropSpeed.equals("normal")){
               brzinaRainDrops = (float) 2;
            }
            else if (RainDropSpeed.equals("slow")){
               brzinaRainDrops = (float) 0;
            }
            else if (RainDropSpeed.equals("fast")){
               brzinaRainDrops = (float) 4;
            }
         // Doubling startX on turning wide and halving it on turning tall pair up. A startX of 200
         // becomes 400 on turning wide and 200 again on turning tall. x is reset to startX, so
         // every element jumps to its new start at once.
         if (w>h && !wide){
            RainDropDensity = mPrefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
            RainDropSpeed = mPrefs.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));
            SettShort = mPrefs.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
            Rain = mPrefs.getBoolean("Rain",true);
            Raindrops = mPrefs.getBoolean("Raindrops",Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));
            if(firstTime){

            for (int i = 0; i < elements.size(); i++) {
               elements.get(i).startX *= 2;
               elements.get(i).x = elements.get(i).startX;
            }
            }
            else
            {
               for (int i = 0; i < elements.size(); i++) {
                  elements.get(i).startX *= 2;
                  elements.get(i).x = elements.get(i).startX;
               }
               firstTime = true;
            }
         }
         else if (w<=h && wide)
         {
            RainDropDensity = mPrefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
            RainDropSpeed = mPrefs.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));
            SettShort = mPrefs.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
            Rain = mPrefs.getBoolean("Rain",true);
            Raindrops = mPrefs.getBoolean("Raindrops",Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));
            if(firstTime){

            for (int i = 0; i < elements.size(); i++) {
               elements.get(i).startX /= 2;
               elements.get(i).x = elements.get(i).startX;
            }
            }
            else
            {
               for (int i = 0; i < elements.size(); i++) {
                  elements.get(i).startX /= 2;
                  elements.get(i).x = elements.get(i).startX;
               }
               firstTime = true;
            }
         }
         

         // wide is updated after the adjustment, so the next call compares against the orientation
         // just applied and a repeated change of the same kind does not double or halve again.
         wide = w>h;
         // height and width follow every change.
         height = h;
         width = w;
         // holder and c are engine fields that drawFrame also sets; clearing c here leaves no
         // canvas from a previous surface in the field.
         holder = getSurfaceHolder();
         c = null;
         // The movie is stretched separately on each axis to fill the surface, so its aspect ratio
         // is not kept: a 480 by 800 movie on a 1080 by 1920 surface gives 2.25 and 2.4.
         mScaleX   = width  / (1.f * mNyan.width());
         mScaleY   = height / (1.f * mNyan.height());
      }
      
      @Override
      public void onSurfaceCreated(SurfaceHolder holder) {

         super.onSurfaceCreated(holder);
      }
      
      /**
       * Marks the shared flag not visible and cancels the pending frame, so this engine's loop
       * makes no further lockCanvas attempts on the destroyed surface.
       */
      @Override
      public void onSurfaceDestroyed(SurfaceHolder holder) {
         super.onSurfaceDestroyed(holder);
         mVisible = false;
         mHandler.removeCallbacks(mDraw);
      }
      
      /**
       * Home-screen scrolling arrives here; if the shared flag says not visible, the flag is set
       * and a frame is drawn, which also restarts the 20 ms loop through drawFrame's own
       * reposting.
       */
      @Override
      public void onOffsetsChanged(float xOffset, float yOffset,                float xOffsetStep, float yOffsetStep,                int xPixelOffset, int yPixelOffset) {
                   
         if (!mVisible) {
            mVisible = true;
            drawFrame();
         }
      }
      
      
      /**
       * The loop body: each run draws one frame, and drawFrame posts this same runnable again.
       */
      private final Runnable mDraw = new Runnable() {
         @Override
         public void run() {
            drawFrame();
         }
      };
      
      /**
       * Length of one movie cycle in milliseconds, at least 1 because both loaders replace 0 with
       * 1 before tick divides by it.
       */
      private int mNyanDuration;
       /**
        * One frame of the loop: advance the movie clock, make sure a player exists, paint through
        * a locked canvas, advance sprite state, then schedule the next run. Entered from the
        * constructor, the visibility and offset callbacks and mDraw.
        */
       void drawFrame() {
         tick();
         
         holder = getSurfaceHolder();
         // Recovers sound after another engine's onDestroy released the shared player: with sound
         // enabled and no player, a new one is built from the current preferences and started at
         // once.
         if (soundEnabled && mediaPlayer == null) {
            volume       = mPrefs.getFloat("volume", 1);
            //checking chosen sound option
            sound = mPrefs.getString("optionSound",getString(R.string.firstSound));
            //assigning resource sound ID to soundResId as a string from UI Application class
            soundResId = (Integer) UIApplication.mapOfSounds.get(sound);
            //creating a media player for sound
             mediaPlayer = MediaPlayer.create(getApplicationContext(), soundResId);
             mediaPlayer.setVolume(volume, volume);
             mediaPlayer.setLooping(true);
            mediaPlayer.start();
         }
         
         
         c = null;
         try {
            // lockCanvas returns null while the surface is not ready, and painting is then skipped
            // for this frame; an exception while drawing is printed and the frame dropped, so the
            // loop still reschedules.
            c = holder.lockCanvas();
            if (c != null) {
               drawAll(c);
               drawTouchPoint(c);

            }
         } catch (Exception e){
            e.printStackTrace();
         }
         finally {
            // Posting happens only for a canvas that was locked; an IllegalArgumentException from
            // it is swallowed so the rest of drawFrame still runs and the loop continues.
            if (c != null) {
               try{
                  holder.unlockCanvasAndPost(c);
               } catch (IllegalArgumentException e){
               }
            }
         }
         
         // drawFrame is entered from several callbacks while a post may already be pending, so the
         // old post is removed before a new one is queued; otherwise two chains would run and
         // sprites would advance twice per interval.
         mHandler.removeCallbacks(mDraw);
         // update runs after the frame is posted, so each drawn frame shows sprite positions from
         // the previous update, and it runs even when no canvas could be locked.
         update(c);

         // The 20 ms delay counts from the end of the frame's work, so the real period is 20 ms
         // plus draw and update time, at most about 50 frames per second; the timed elements in
         // update subtract this same 20 per frame.
         mHandler.postDelayed(mDraw, 20);
      }
       
       /**
        * Engine-held canvas and holder, reassigned by drawFrame and onSurfaceChanged; c is only
        * usable between lockCanvas and unlockCanvasAndPost.
        */
       Canvas c;
       SurfaceHolder holder;
       /**
        * Maps elapsed time onto the movie loop. The first call after mWhen is reset to -1 records
        * the start and shows time 0; later calls use uptime elapsed modulo the duration, so with
        * 1200 ms and 3500 ms elapsed mWhen is 1100. uptimeMillis does not advance in deep sleep,
        * so the movie does not jump ahead over it.
        */
       void tick() {
          if (mWhen == -1) {
             mWhen = 0;
             mStart = SystemClock.uptimeMillis();
          } else {
             long mDiff = SystemClock.uptimeMillis() - mStart;
             mWhen = (int) (mDiff % mNyanDuration);
          }
          
       }

       
       
       /**
        * Paints the background movie stretched to the surface, then every sprite on top at its own
        * position, rotation, scale and alpha, in list order.
        */
       void drawAll(Canvas c) {
          
          c.save();
          // The solid fill covers the previous frame first, so transparent areas of the movie show
          // this fixed color instead of stale pixels.
          c.drawColor(Color.parseColor("#F772A7"));
          c.scale(mScaleX,mScaleY);
          // setTime selects the movie frame for mWhen, which tick has already updated because
          // drawFrame calls it first.
          mNyan.setTime(mWhen);
          mNyan.draw(c, 0, 0);
          // Restoring removes the movie's stretch, so the sprite matrices below work in surface
          // pixels.
          c.restore();
          c.save();
          
          if (elements != null){
          for (int i = 0; i < elements.size(); i++){
             Matrix m = new Matrix();
             // Scale and rotation are applied about the bitmap's own centre, in bitmap space, and
             // only then is the result translated to x, y, so a sprite grows and spins in place;
             // translating first would swing it around a distant point. The centre uses integer
             // division, so a 31 pixel wide bitmap pivots at 15.
             m.postScale(elements.get(i).scale, elements.get(i).scale, elements.get(i).b.getWidth() / 2, elements.get(i).b.getHeight() / 2);
             m.postRotate(elements.get(i).rotacija, elements.get(i).b.getWidth() / 2, elements.get(i).b.getHeight() / 2);
             m.postTranslate(elements.get(i).x, elements.get(i).y);
             // Each element's alfa goes onto the shared paint just before its bitmap is drawn, so
             // fades apply per sprite.
             mPaint.setAlpha(elements.get(i).alfa);
             c.drawBitmap(elements.get(i).b, m, mPaint);
          }
          }
          else
          {
             // A null list shows a short error toast instead of sprites; the background has
             // already been painted by then.
             Toast.makeText(GifDropsSoundWallpaperActivity.this, "error: no elements",Toast.LENGTH_SHORT).show();
          }
          
          
          c.restore();
       }
       

      
      /**
       * Advances every sprite by one frame. Amounts are per frame rather than per millisecond, so
       * a slower frame rate slows the animation. Elements with vremenskaPromena false move,
       * rotate, scale and fade; the others only jump to a random spot whenever their countdown
       * runs out.
       */
      public void update(Canvas c) {  
         
         // Before any onSurfaceChanged the shared width and height are zero; the display size
         // stands in so the bounds checks and random placement have real limits.
         if (width == 0) { width = getResources().getDisplayMetrics().widthPixels; }
         if (height == 0) { height = getResources().getDisplayMetrics().heightPixels; }
          
         for (int i = 0; i < this.elements.size(); i++ ){
            
            if (this.elements.get(i).vremenskaPromena == false){
            if (this.elements.get(i).kretanje == true){
               // ugao is in degrees and converted to radians; the unit direction is then
               // multiplied by brzina. With ugao 90 and brzina 3, cos is about 0 and sin 1, so the
               // sprite moves 3 pixels down per frame, y growing downward on the canvas; with 45
               // and brzina 2 it moves about 1.41 right and 1.41 down.
               float vectorX = (float) Math.cos( this.elements.get(i).ugao  * (Math.PI / 180));
               float vectorY = (float) Math.sin( this.elements.get(i).ugao  * (Math.PI / 180));
               vectorX *= this.elements.get(i).brzina;
               vectorY *= this.elements.get(i).brzina;
               this.elements.get(i).x += vectorX;
               this.elements.get(i).y += vectorY;
                  // A sprite counts as gone only when it is a whole bitmap width or height beyond
                  // an edge: for a 60 pixel bitmap on a 1080 wide surface that means x of 1140 or
                  // more, or below -60.
                  if (this.elements.get(i).x >= width + this.elements.get(i).b.getWidth() || this.elements.get(i).y >= height + this.elements.get(i).b.getHeight() || (this.elements.get(i).x < 0 - this.elements.get(i).b.getWidth()) || (this.elements.get(i).y < 0 - this.elements.get(i).b.getHeight())  ){
                     // bioNaEkranu records whether the sprite has been inside the bounds since its
                     // last reset. A sprite that starts outside keeps moving without being wrapped
                     // until it first enters, which the else branch below records.
                     if (this.elements.get(i).bioNaEkranu == true){
                     if ( this.elements.get(i).randomNastavak == true){
                        // Random placement keeps the scaled bitmap inside the surface: nextInt
                        // draws from 0 up to width minus scaled bitmap width, exclusive. With
                        // width 1080, bitmap 60 and scale 1, x falls in 0 to 1019. nextInt needs a
                        // positive bound, so the scaled sprite has to be smaller than the surface.
                        this.elements.get(i).x = randomGenerator.nextInt((int) (GifDropsSoundWallpaperActivity.this.width - (this.elements.get(i).scale*this.elements.get(i).b.getWidth()) ) ) ;
                        this.elements.get(i).y = randomGenerator.nextInt((int) (GifDropsSoundWallpaperActivity.this.height - (this.elements.get(i).scale*this.elements.get(i).b.getHeight() ) ) ) ;
                        this.elements.get(i).bioNaEkranu = true;
                     }
                     else{
                        // A fixed-start sprite returns to startX, startY; if that start itself
                        // lies outside the bounds, bioNaEkranu is cleared so it can travel in
                        // before the next wrap.
                        this.elements.get(i).x = this.elements.get(i).startX;
                        this.elements.get(i).y = this.elements.get(i).startY;
                        if (this.elements.get(i).x >= width + this.elements.get(i).b.getWidth() || this.elements.get(i).y >= height + this.elements.get(i).b.getHeight() || (this.elements.get(i).x < 0 - this.elements.get(i).b.getWidth()) || (this.elements.get(i).y < 0 - this.elements.get(i).b.getHeight())) {
                           this.elements.get(i).bioNaEkranu = false;
                        }
                        else{
                           this.elements.get(i).bioNaEkranu = true;
                        }
                      }
                     }
                     // After any exit, rotation, scale, alpha and bioNaEkranu go back to the start
                     // values stored in the element, so each pass begins with the same appearance;
                     // this also repeats every frame while a sprite that has not yet entered stays
                     // outside.
                     this.elements.get(i).rotacija = this.elements.get(i).startRotacija;
                     this.elements.get(i).scale = this.elements.get(i).startScale;
                     this.elements.get(i).alfa = this.elements.get(i).startAlfa;
                     this.elements.get(i).bioNaEkranu = this.elements.get(i).startBioNaEkranu;
                  }
                  else{
                     // Inside the bounds the sprite is marked as having been on screen, which
                     // enables wrapping once it leaves.
                     this.elements.get(i).bioNaEkranu = true;
                  }
               
               
            }
         
            // Rotation changes by brzinaRotacije degrees per frame in the configured direction
            // without wrapping, so the angle keeps growing or shrinking; Matrix.postRotate accepts
            // any value.
            if (this.elements.get(i).rotacijaF == true ){
               if (this.elements.get(i).smerRotacijePozitivan == true){
                  this.elements.get(i).rotacija += this.elements.get(i).brzinaRotacije ;
                  
               }
               else{
                  this.elements.get(i).rotacija -= this.elements.get(i).brzinaRotacije ;
               }
            }
            
            // Scale cycles between 0 and 1 with scaleTag as direction, true growing and false
            // shrinking. At 0 a randomNastavak sprite moves to a random spot, using the full width
            // as bound since scale is 0, and turns to growing; at 1 it turns to shrinking. With
            // brzinaScale 0.25 and scaleType 0 the values run 1, 0.75, 0.5, 0.25, 0, 0.25 and so
            // on.
            if (this.elements.get(i).scaleF == true){
                  if (this.elements.get(i).scale <= 0 ){
                     if ( this.elements.get(i).randomNastavak == true){
                        this.elements.get(i).x = randomGenerator.nextInt( (int)( GifDropsSoundWallpaperActivity.this.width - (this.elements.get(i).scale*this.elements.get(i).b.getWidth() ) ) ) ;
                        this.elements.get(i).y = randomGenerator.nextInt( (int)( GifDropsSoundWallpaperActivity.this.height - (this.elements.get(i).scale*this.elements.get(i).b.getHeight() ) ) ) ;
                     }
                     this.elements.get(i).scaleTag = true;
                     // scaleType 1 overrides the turn: it snaps back to 1 and keeps shrinking, so
                     // the sprite repeatedly shrinks to nothing and reappears at full size; this
                     // frame's step then leaves it at 1 minus brzinaScale.
                     if(this.elements.get(i).scaleType == 1){
                        this.elements.get(i).scaleTag = false;
                        this.elements.get(i).scale = 1;
                     }
                     
                  }
                  else if (this.elements.get(i).scale >= 1) {
                     this.elements.get(i).scaleTag = false;
                     // scaleType 2 mirrors this: at 1 it snaps to 0 and keeps growing, and this
                     // frame's step leaves it at brzinaScale.
                     if(this.elements.get(i).scaleType == 2){
                        this.elements.get(i).scaleTag = true;
                        this.elements.get(i).scale = 0;
                     }
                  }
               
               
               if(this.elements.get(i).scaleTag == true){
                  this.elements.get(i).scale += this.elements.get(i).brzinaScale ;
               }
               else{
                  this.elements.get(i).scale -= this.elements.get(i).brzinaScale ;
               }
            }
            
            
            // Alpha runs the same kind of cycle between about 0 and startAlfa, with alfaTag as
            // direction and alfaType 1 or 2 making it one-way; with startAlfa at most 255 the
            // paint alpha stays in range.
            if (this.elements.get(i).alfaF == true){
            // Turns happen one step short of each limit: with startAlfa 200 and brzinaAlfa 5 the
            // value runs 200, 195, ..., 10, 5, 10, ..., 190, 195, 190, so it never reaches 0 or
            // returns to 200. A randomNastavak sprite jumps to a random spot when it has faded
            // out.
            if (this.elements.get(i).alfa <= this.elements.get(i).brzinaAlfa   ){
               if ( this.elements.get(i).randomNastavak == true){
                  this.elements.get(i).x = randomGenerator.nextInt( (int)( GifDropsSoundWallpaperActivity.this.width - (this.elements.get(i).scale*this.elements.get(i).b.getWidth() ) )   ) ;
                  this.elements.get(i).y = randomGenerator.nextInt((int) ( GifDropsSoundWallpaperActivity.this.height - (this.elements.get(i).scale*this.elements.get(i).b.getHeight() ) ) ) ;
               }
               this.elements.get(i).alfaTag = true;
               // alfaType 1 snaps back to startAlfa on fading out and keeps fading; this frame's
               // step leaves it at startAlfa minus brzinaAlfa.
               if (this.elements.get(i).alfaType == 1){
                  this.elements.get(i).alfaTag = false;
                  this.elements.get(i).alfa = this.elements.get(i).startAlfa;
               }
            }
            else if (this.elements.get(i).alfa >= this.elements.get(i).startAlfa - this.elements.get(i).brzinaAlfa   ){
               // Near the top the direction turns to fading.
               this.elements.get(i).alfaTag = false;
               // alfaType 2 snaps to 0 at the top and keeps brightening; this frame's step leaves
               // it at brzinaAlfa.
               if (this.elements.get(i).alfaType == 2){
                  this.elements.get(i).alfaTag = true;
                  this.elements.get(i).alfa = 0;
               } 
            }
            
            if(this.elements.get(i).alfaTag == true){
               this.elements.get(i).alfa += this.elements.get(i).brzinaAlfa ;
            }
            else{
               this.elements.get(i).alfa -= this.elements.get(i).brzinaAlfa ;
            }
            }
            
            
            
         }
            else
            {
               // vremenski promenljivi elementi
               if (this.elements.get(i).vremenskiPeriod <= 0){
                  // Timed sprites skip movement and fades: when the countdown reaches zero or
                  // below, the sprite jumps to a random spot inside the surface, sized by its
                  // current scale, and the countdown restarts from brzinaVremenskePromene.
                  this.elements.get(i).x = randomGenerator.nextInt( (int)( GifDropsSoundWallpaperActivity.this.width - (this.elements.get(i).scale*this.elements.get(i).b.getWidth() ) )   ) ;
                  this.elements.get(i).y = randomGenerator.nextInt((int) ( GifDropsSoundWallpaperActivity.this.height - (this.elements.get(i).scale*this.elements.get(i).b.getHeight() ) ) ) ;
                  this.elements.get(i).vremenskiPeriod = this.elements.get(i).brzinaVremenskePromene;
               }
               // The countdown falls by 20 per frame, the same figure as the post delay in
               // drawFrame; a period of 1000 moves the sprite every 50 frames, which takes longer
               // than one second because each frame also spends draw time.
               this.elements.get(i).vremenskiPeriod -= 20;
               
            }
                     
         }
         
      }
      
      
      
      
      void drawTouchPoint(Canvas c) {
          
      }
      
      /**
       * Rebuilds the engine from the preferences after any change; key is not read, so every
       * change, and the constructor's call with null, reloads the movie, replaces the player and
       * rebuilds all sprites. Each engine registers its own listener, so with two engines each
       * replaces the shared player in turn and the last one's player remains.
       */
      @Override
      public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
         
        shape = sharedPreferences.getString("optionBackground",getString(R.string.firstPicture));
        RainDropDensity = sharedPreferences.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
        RainDropSpeed = sharedPreferences.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));
        SettShort = sharedPreferences.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
        Rain = mPrefs.getBoolean("Rain",true);
        Raindrops = mPrefs.getBoolean("Raindrops",Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));
            
            visina = getResources().getDisplayMetrics().heightPixels;
            sirina = getResources().getDisplayMetrics().widthPixels;
            
            is = getResources().openRawResource(getResources().getIdentifier("raw/s" + Integer.parseInt(shape.substring(2)), "raw", getPackageName()));
            
            if (is != null) {
               mNyan = Movie.decodeStream(is);
               // Same zero-duration guard as the constructor, written as a conditional: a duration
               // of 0 or less becomes 1 so tick's modulo stays defined.
               mNyanDuration = (mNyan.duration() > 0) ? mNyan.duration() : 1;
               try { is.close(); } catch (IOException e) { e.printStackTrace(); }
               is = null;
            }
            // Uses the shared width and height: on a fresh service they are zero before any
            // surface change, giving zero stretch factors until onSurfaceChanged recomputes them.
            mScaleX   = width  / (1.f * mNyan.width());
            mScaleY   = height / (1.f * mNyan.height());
            // Restarts the movie clock so the newly chosen background begins at its first frame.
            mWhen = -1;
            
            // The rebuilt player gets the new sound and volume but is not started; a tap or the
            // engine becoming visible starts it. With sound turned off the existing player is only
            // paused and kept.
            soundEnabled = sharedPreferences.getBoolean("soundEnabled", Boolean.parseBoolean(getString(R.string.firstSoundEnabled)));
            if(soundEnabled){
               volume       = mPrefs.getFloat("volume", 1);
               //checking chosen sound option
               sound = sharedPreferences.getString("optionSound",getString(R.string.firstSound));
               //assigning resource sound ID to soundResId as a string from UI Application class
               soundResId = (Integer) UIApplication.mapOfSounds.get(sound);
               //creating a media player for sound
               if (mediaPlayer != null){
               mediaPlayer.reset();
               mediaPlayer.release();
               }
               mediaPlayer = MediaPlayer.create(getApplicationContext(), soundResId);
               mediaPlayer.setVolume(volume, volume);
               mediaPlayer.setLooping(true);         
            }
            else
            {
               if(mediaPlayer != null)
               {
               if (mediaPlayer.isPlaying())
               {
                  try{
                     mediaPlayer.pause();
                  } catch (Exception e){
                   e.printStackTrace();
                  }
               }
               }
            }

            // Speed is recomputed before AddElements below so the new value is built into every
            // drop.
            if (RainDropSpeed.equals("normal")){
               brzinaRainDrops = (float) 2;
            }
            else if (RainDropSpeed.equals("slow")){
               brzinaRainDrops = (float) 0;
            }
            else if (RainDropSpeed.equals("fast")){
               brzinaRainDrops = (float) 4;
            }
              
             // The old bitmaps are recycled before the list is replaced, so their pixel memory is
             // freed at once instead of waiting for garbage collection.
             if (elements != null){
                for (int i = 0; i < elements.size(); i++) {
                   if (elements.get(i).b != null) {
                      elements.get(i).b.recycle();
                   }
                }
                elements = null;
             }
             elements = new ArrayList<Elements>();

             AddElements();
             // The new elements are laid out for a tall surface, so on a wide one they double now.
             for (int i = 0; wide && i < elements.size(); i++) {
                elements.get(i).startX *= 2;
                elements.get(i).x = elements.get(i).startX;
             }
         
      }

      
      
   }
   
}
