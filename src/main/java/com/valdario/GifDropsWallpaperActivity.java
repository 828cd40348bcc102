/*
 * Runs a live wallpaper that plays a looping GIF from the raw resources, stretched over the whole
 * surface, and draws a list of animated bitmap sprites (a settings icon and rain drops) on top of
 * it. The preferences choose the GIF, the drop density and speed, and whether the settings
 * shortcut is shown. Any preference change rebuilds the GIF and the sprite list through
 * AddElements. A Handler calls drawFrame about every 20 ms: tick picks the GIF time, drawAll
 * paints the GIF and the sprites, and update moves each sprite and changes its rotation, scale and
 * alpha. Visibility and surface callbacks stop and restart this loop, and onSurfaceChanged
 * stretches the sprites' horizontal start positions when the surface turns wide.
 */
package com.valdario;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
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
 * The service owns the display values (scale and the screen size fields) and the Handler that
 * every engine reads, so onCreate must fill them before onCreateEngine builds an engine.
 */
public class GifDropsWallpaperActivity extends WallpaperService {
/**
 * Created with no explicit looper, so it posts to the looper of the thread that constructs the
 * service, and every mDraw run lands on that thread.
 */
private final Handler mHandler = new Handler();

BitmapFactory.Options options;
private boolean mVisible;

/**
 * Display density, doubled in onCreate on screens over 9 inches diagonal; AddElements multiplies
 * every drop's start coordinates and speed term by it.
 */
public float scale;
public float scaleBrzina;
public float scaleRotacija;



/**
 * Screen height and width in pixels from the display metrics, read again when the engine is built,
 * when a preference changes and when the surface changes.
 */
int visina;
int sirina;

private SharedPreferences mPrefs;
public static String SHARED_PREFS_NAME;


/**
 * Static flag set true when a tap opens the settings screen; nothing in this file sets it back to
 * false.
 */
public static boolean klik = false;

Random randomGenerator;

/**
 * Surface size from onSurfaceChanged. Both are 0 until then; update fills them from the display
 * metrics, and the GIF scale factors divide them by the GIF size.
 */
int width;
int height;

double inches = 0.0;
/**
 * Set true by the first orientation switch in onSurfaceChanged; both branches there shift the
 * elements in the same way.
 */
boolean firstTime = false;



@Override

public void onCreate() {
super.onCreate();
scaleBrzina = getResources().getDisplayMetrics().density;
scaleRotacija = getResources().getDisplayMetrics().density;
randomGenerator = new Random();

options = new BitmapFactory.Options();
options.inPreferredConfig = Bitmap.Config.ARGB_4444;
options.inPurgeable= true;
options.inInputShareable= true;

// Density is the pixels-per-dp factor, e.g. 2.0 on a 320 dpi screen, so 50 * scale places a drop
// 100 px from the edge on that screen.
scale = getResources().getDisplayMetrics().density;


this.visina = getResources().getDisplayMetrics().heightPixels;
this.sirina = getResources().getDisplayMetrics().widthPixels;

DisplayMetrics dm = new DisplayMetrics();

Context context = this.getBaseContext();
Resources res = context.getResources();
DisplayMetrics dm2 = res.getDisplayMetrics();
// screen diagonal in inches
double x = Math.sqrt(dm2.widthPixels*dm2.widthPixels + dm2.heightPixels*dm2.heightPixels)/dm2.densityDpi;

// Example: 1280x800 at 160 dpi gives sqrt(1280² + 800²) / 160 ≈ 1509 / 160 ≈ 9.4, so scale and
// scaleBrzina double and scaleRotacija drops to 60%. A 1080x1920 screen at 480 dpi gives about
// 2203 / 480 ≈ 4.6 and keeps the plain density.
if(x > 9.0){
	 scale *= 2;
	 scaleBrzina *= 2;
	 scaleRotacija *= 0.6;		
}

}


@Override
public void onDestroy() {
	super.onDestroy();
}

@Override

public Engine onCreateEngine() {
// Each call gives a new engine. Each engine registers its own preference listener and runs its own
// draw loop, while all of them share the service fields.
return new CubeEngine();
}

/**
 * Holds the drawing state for one wallpaper surface: the decoded GIF, its clock, the sprite list
 * and the preference values that list was built from.
 */
class CubeEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
	public float eventX;
	public float eventY;
	
    public InputStream is;
    private Movie mNyan;

    /**
     * Factors that stretch the GIF over the surface, surface width over GIF width and surface
     * height over GIF height. They differ when the aspect ratios differ, so the GIF is distorted
     * rather than cropped.
     */
    float mScaleX;
    float mScaleY;
    
    private int mNyanDuration;
    /**
     * Uptime in ms at which the current GIF loop started; tick measures elapsed time from it.
     */
    long mStart;
    private Runnable mNyanNyan;
	SurfaceHolder holder;
	Canvas c;
	
	
	public boolean Raindrops;
	public ArrayList<Elements> elements = new ArrayList<Elements>();
	// True while the elements' startX are doubled for a wide surface; they are laid out for a tall one.
	boolean wide;
	public Bitmap slikaElement22;
	public Bitmap slikaElement23;
	public Bitmap slikaElement24;
	
	public String shape;
	public String RainbowType;

	public String RainDropDensity;
	public String RainDropSpeed;
	/**
	 * brzinaRainDrops is the speed offset from the speed preference: slow 0, normal 2, fast 4. Any
	 * other string leaves the previous value, which starts at 0.
	 */
	public float brzinaRain;
	public float brzinaRainDrops;
	public boolean SettShort;
	public boolean Rain;
	public int ugaoKise;
	
	
	/**
	 * Position in the GIF in ms; -1 tells tick to restart the clock on its next call.
	 */
	int mWhen;
	
	
	private final Paint mPaint = new Paint();
	private final Paint mPaintBG = new Paint();
	/**
	 * Posted to mHandler after every frame; removing it from the handler is the only way the loop
	 * stops.
	 */
	private final Runnable mDraw = new Runnable() {
		public void run() {
			drawFrame();
		}
	};
	Matrix m = new Matrix();

CubeEngine() {

	// Filtering smooths the bitmaps when an element's matrix scales or rotates them. drawAll
	// overwrites mPaint's alpha for each element.
	mPaint.setTextSize(72);
	mPaint.setAntiAlias(true);
	mPaint.setFilterBitmap(true);
	mPaint.setDither(false);
	
	mPaintBG.setAntiAlias(true);
	mPaintBG.setFilterBitmap(true);
	mPaintBG.setDither(true);
	
	// The listener is registered before the first manual call so that later edits rebuild the
	// engine; onDestroy unregisters it. The call with a null key runs the full build once: it
	// decodes the GIF and builds the element list.
	mPrefs = GifDropsWallpaperActivity.this.getSharedPreferences(SHARED_PREFS_NAME,MODE_PRIVATE);
	mPrefs.registerOnSharedPreferenceChangeListener(this);
	onSharedPreferenceChanged(mPrefs, null);





	
	// Reads the same preferences again after onSharedPreferenceChanged, then decodes the GIF and
	// builds the element list a second time below.
	shape = mPrefs.getString("optionBackground", getString(R.string.firstPicture));
	RainDropDensity = mPrefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
	RainDropSpeed = mPrefs.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));

	SettShort = mPrefs.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));

	Rain = mPrefs.getBoolean("Rain", true);
	Raindrops = mPrefs.getBoolean("Raindrops", Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));
	
	visina = getResources().getDisplayMetrics().heightPixels;
	sirina = getResources().getDisplayMetrics().widthPixels;
	// gif
	    is = getResources().openRawResource(getResources().getIdentifier("raw/" + 's' + Integer.parseInt(shape.substring(2)), "raw", getPackageName())); 
       // The resource name above is "s" followed by the number in shape after its first two
       // characters; for example, a value "ab7" opens raw/s7. A shorter string or a non-numeric
       // tail throws before this check. An unknown name makes getIdentifier return 0, and
       // openRawResource then throws.
       if (is != null) {
           mNyan = Movie.decodeStream(is);
           // A GIF with no timing reports duration 0. Clamping it to 1 keeps the modulo in tick
           // from dividing by zero and pins mWhen at 0.
           mNyanDuration = mNyan.duration() > 0 ? mNyan.duration() : 1;//da li je duraction >mNyan.duration() da je 1
           // decodeStream has already consumed the stream, so it is closed at once, and the field
           // is cleared so no later code reads the closed stream.
           try { is.close(); } catch (IOException e) { e.printStackTrace(); }
           is = null;
       }   
       
       // -1 restarts the GIF clock at the next tick, so the newly decoded GIF starts at its first
       // frame.
       mWhen = -1;
	
       // Must come before AddElements, which folds brzinaRainDrops into every drop's speed when
       // the drop is created.
       if(RainDropSpeed.equals("normal")){  brzinaRainDrops = 2; }
       else if(RainDropSpeed.equals("slow")){  brzinaRainDrops = 0; }
       else if(RainDropSpeed.equals("fast")){  brzinaRainDrops = 4; }
      
       
       
       
       // Drops the list built during onSharedPreferenceChanged above and starts an empty one, so
       // AddElements fills it again instead of appending a second set.
       if(elements != null) elements = null;
		elements = new ArrayList<Elements>();
		
		AddElements();
		// Starts the draw loop. No surface may exist yet; lockCanvas then gives null and nothing
		// is drawn, but update still runs and the next frame is still posted.
		drawFrame();



}

/**
 * Appends sprites to elements: a settings icon when SettShort is set, then a fixed set of rain
 * drops whose count depends on RainDropDensity, 7 for low, 27 for normal and 54 for high, with
 * none for any other value. Each speed and start coordinate is computed from scale and
 * brzinaRainDrops once here and then stored, so a later change to either has no effect until the
 * list is rebuilt.
 */
void AddElements(){
	
	if (SettShort) {
		// Unlike the drops, the settings icon's numbers are literals that are not multiplied by
		// scale, so it sits at the same pixel offset on every density.
		Elements v1 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.settings));
		v1.randomNastavak(false);
		v1.kretanje(false, 0, 0, 5f, 55f, true);
		v1.alfa(false, 5000, 180, 1);
		v1.scale(false, 5000, 1, 0);
		v1.rotacija(false, 2000, 0, false);
		
		// It is added first, so drawAll paints it beneath every drop, and update handles it first.
		elements.add(v1);
	}
	
if(Raindrops){
// The density string is compared with equals against the three values in turn; the first match
// builds its set, and an unmatched value builds none.
if(RainDropDensity.equals("low")){
	
		Elements k1 = new Elements(BitmapFactory.decodeResource(
				getResources(), R.drawable.e14));
		k1.randomNastavak(false);
		// (int)(v + 0.5f) rounds to the nearest pixel. With scale 2, 50 * 2 + 0.5 = 100.5 gives
		// 100. The speed term here is only brzinaRainDrops rounded: 2 for normal, 0 for slow.
		k1.kretanje(false, 45, (int) (0 * scale + brzinaRainDrops + 0.5f),
				(int) (50 * scale + 0.5f), (int) (100 * scale + 0.5f), true);
		// (boolean kretanjeTrue,int ugao, int brzinaXScale, int startX, int
		// startY, boolean RandomTRUE /FALSE)

		k1.alfa(false, 5000, 180, 1);
		k1.scale(false, 5000, 1f, 0);
		k1.rotacija(false, 2000, 0, false);

		Elements k2 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e3));
		k2.randomNastavak(true);
		// With scale 1 and slow speed, (int)(0.25 * 1 + 0 + 0.5) = (int)0.75 = 0, so this argument
		// comes out 0. With scale 2 it is (int)(0.5 + 0 + 0.5) = 1, and normal speed with scale 1
		// gives (int)2.75 = 2.
		k2.kretanje(true, 90, (int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (50 * scale + 0.5f), (int) (50 * scale + 0.5f), true);

		k2.alfa(true, 1000, 255, 1);
		k2.scale(false, 2000, 1, 0);
		k2.rotacija(false, 2000, 0, false);

		Elements k3 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e3));
		k3.randomNastavak(true);
		k3.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (250 * scale + 0.5f), (int) (250 * scale + 0.5f),
				false);

		k3.alfa(true, 2500, 200, 1);
		k3.scale(false, 5000, 0.9f, 0);
		k3.rotacija(false, 2000, 0, false);

		Elements k4 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e4));
		k4.randomNastavak(true);
		k4.kretanje(true, 90, (int) (0.45 * scale + brzinaRainDrops + 0.5),
				(int) (300 * scale + 0.5f), (int) (470 * scale + 0.5f),
				true);

		k4.alfa(true, 3000, 200, 1);
		k4.scale(false, 5000, 1, 0);
		k4.rotacija(false, 2000, 0, false);

		Elements k5 = new Elements(BitmapFactory.decodeResource(
				getResources(), R.drawable.e4));
		k5.randomNastavak(true);
		k5.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (120 * scale + 0.5f), (int) (440 * scale + 0.5f),
				false);

		k5.alfa(true, 2000, 200, 1);
		k5.scale(false, 5000, 0.9f, 0);
		k5.rotacija(false, 2000, 0, false);

		Elements k6 = new Elements(BitmapFactory.decodeResource(
				getResources(), R.drawable.e5));
		k6.randomNastavak(true);
		k6.kretanje(true, 90, (int) (0.35 * scale + brzinaRainDrops + 0.5),
				(int) (200 * scale + 0.5f), (int) (320 * scale + 0.5f),
				true);

		k6.alfa(true, 1500, 200, 1);
		k6.scale(false, 5000, 1, 0);
		k6.rotacija(false, 2000, 0, false);

		Elements k7 = new Elements(BitmapFactory.decodeResource(
				getResources(), R.drawable.e5));
		k7.randomNastavak(true);
		k7.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (120 * scale + 0.5f), (int) (440 * scale + 0.5f),
				false);

		k7.alfa(true, 2300, 200, 1);
		k7.scale(false, 5000, 0.9f, 0);
		k7.rotacija(false, 2000, 0, false);

		Elements k8 = new Elements(BitmapFactory.decodeResource(
				getResources(), R.drawable.e6));
		k8.randomNastavak(true);
		k8.kretanje(true, 90, (int) (0.2 * scale + brzinaRainDrops + 0.5),
				(int) (180 * scale + 0.5f), (int) (260 * scale + 0.5f),
				true);

		k8.alfa(true, 1100, 255, 1);
		k8.scale(false, 5000, 1, 0);
		k8.rotacija(false, 2000, 0, false);

		Elements k9 = new Elements(BitmapFactory.decodeResource(
				getResources(), R.drawable.e6));
		k9.randomNastavak(true);
		k9.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (20 * scale + 0.5f), (int) (390 * scale + 0.5f),
				false);

		k9.alfa(true, 1800, 200, 1);
		k9.scale(false, 5000, 0.9f, 0);
		k9.rotacija(false, 2000, 0, false);

		Elements k10 = new Elements(BitmapFactory.decodeResource(
				getResources(), R.drawable.e7));
		k10.randomNastavak(true);
		k10.kretanje(true, 90, (int) (0.5 * scale + brzinaRainDrops + 0.5),
				(int) (90 * scale + 0.5f), (int) (30 * scale + 0.5f), true);
		k10.alfa(true, 1700, 255, 1);
		k10.scale(false, 5000, 1, 0);
		k10.rotacija(false, 2000, 0, false);

		Elements k11 = new Elements(BitmapFactory.decodeResource(
				getResources(), R.drawable.e8));
		k11.randomNastavak(true);
		k11.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (310 * scale + 0.5f), (int) (320 * scale + 0.5f),
				false);
		k11.alfa(true, 1300, 200, 1);
		k11.scale(false, 5000, 0.9f, 0);
		k11.rotacija(false, 2000, 0, false);

		Elements k12 = new Elements(BitmapFactory.decodeResource(
				getResources(), R.drawable.e9));
		k12.randomNastavak(true);
		k12.kretanje(true, 90, (int) (0.5 * scale + brzinaRainDrops + 0.5),
				(int) (120 * scale + 0.5f), (int) (80 * scale + 0.5f), true);

		k12.alfa(true, 2400, 205, 1);
		k12.scale(false, 5000, 1, 0);
		k12.rotacija(false, 2000, 0, false);

		Elements k13 = new Elements(BitmapFactory.decodeResource(
				getResources(), R.drawable.e21));
		k13.randomNastavak(true);
		k13.kretanje(false, 90,
				(int) (0.15 * scale + brzinaRainDrops + 0.5),
				(int) (20 * scale + 0.5f), (int) (100 * scale + 0.5f),
				false);
		k13.alfa(true, 1800, 200, 1);
		k13.scale(false, 5000, 0.9f, 0);
		k13.rotacija(false, 2000, 0, false);

		Elements k14 = new Elements(BitmapFactory.decodeResource(
				getResources(), R.drawable.e10));
		k14.randomNastavak(true);
		k14.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (240 * scale + 0.5f), (int) (170 * scale + 0.5f),
				false);
		k14.alfa(true, 2100, 255, 1);
		k14.scale(false, 5000, 0.9f, 0);
		k14.rotacija(false, 2000, 0, false);

		Elements k15 = new Elements(BitmapFactory.decodeResource(
				getResources(), R.drawable.e11));
		k15.randomNastavak(true);
		k15.kretanje(true, 90, (int) (0.2 * scale + brzinaRainDrops + 0.5),
				(int) (140 * scale + 0.5f), (int) (40 * scale + 0.5f), true);

		k15.alfa(true, 1800, 205, 1);
		k15.scale(false, 5000, 1, 0);
		k15.rotacija(false, 2000, 0, false);

		Elements k16 = new Elements(BitmapFactory.decodeResource(
				getResources(), R.drawable.e12));
		k16.randomNastavak(true);
		k16.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (20 * scale + 0.5f), (int) (170 * scale + 0.5f),
				false);
		k16.alfa(true, 1200, 255, 1);
		k16.scale(false, 5000, 0.9f, 0);
		k16.rotacija(false, 2000, 0, false);

		Elements k17 = new Elements(BitmapFactory.decodeResource(
				getResources(), R.drawable.e13));
		k17.randomNastavak(true);
		k17.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (270 * scale + 0.5f), (int) (170 * scale + 0.5f),
				false);
		k17.alfa(true, 800, 255, 1);
		k17.scale(false, 5000, 0.9f, 0);
		k17.rotacija(false, 2000, 0, false);

		Elements k18 = new Elements(BitmapFactory.decodeResource(
				getResources(), R.drawable.e14));
		k18.randomNastavak(true);
		k18.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (250 * scale + 0.5f), (int) (280 * scale + 0.5f),
				false);
		k18.alfa(true, 900, 255, 1);
		k18.scale(false, 5000, 0.9f, 0);
		k18.rotacija(false, 2000, 0, false);

		
		// The low setting puts k1 to k7 in the list in this order, which is also the order in
		// which they are drawn and updated.
		elements.add(k1);
		elements.add(k2);
		elements.add(k3);
		elements.add(k4);
		elements.add(k5);
		elements.add(k6);
		elements.add(k7);

		
		
	}else
	if(RainDropDensity.equals("normal")){
		
		// In this set k1 starts at 0,0, since both coordinates are 0 * scale rounded.
		Elements k1 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e14));
		k1.randomNastavak(false);
		// (boolean kretanjeTrue,int ugao, int brzinaXScale, int startX, int
		// startY, boolean RandomTRUE /FALSE)
		k1.kretanje(false, 45, (int) (0 * scale + brzinaRainDrops + 0.5f),
				(int) (0 * scale + 0.5f), (int) (0 * scale + 0.5f), true);

		k1.alfa(false, 5000, 180, 1);
		k1.scale(false, 5000, 1f, 0);
		k1.rotacija(false, 2000, 0, false);

		Elements k2 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e3));
		k2.randomNastavak(true);
		k2.kretanje(true, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (50 * scale + 0.5f), (int) (50 * scale + 0.5f), true);

		k2.alfa(true, 1000, 255, 1);
		k2.scale(false, 2000, 1, 0);
		k2.rotacija(false, 2000, 0, false);

		Elements k3 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e3));
		k3.randomNastavak(true);
		k3.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (250 * scale + 0.5f), (int) (250 * scale + 0.5f),
				false);

		k3.alfa(true, 2500, 200, 1);
		k3.scale(false, 5000, 0.9f, 0);
		k3.rotacija(false, 2000, 0, false);

		Elements k4 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e4));
		k4.randomNastavak(true);
		k4.kretanje(true, 90, (int) (0.45 * scale + brzinaRainDrops + 0.5),
				(int) (300 * scale + 0.5f), (int) (470 * scale + 0.5f), true);

		k4.alfa(true, 3000, 200, 1);
		k4.scale(false, 5000, 1, 0);
		k4.rotacija(false, 2000, 0, false);

		Elements k5 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e4));
		k5.randomNastavak(true);
		k5.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (120 * scale + 0.5f), (int) (440 * scale + 0.5f),
				false);

		k5.alfa(true, 2000, 200, 1);
		k5.scale(false, 5000, 0.9f, 0);
		k5.rotacija(false, 2000, 0, false);

		Elements k6 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e5));
		k6.randomNastavak(true);
		k6.kretanje(true, 90, (int) (0.35 * scale + brzinaRainDrops + 0.5),
				(int) (200 * scale + 0.5f), (int) (320 * scale + 0.5f), true);

		k6.alfa(true, 1500, 200, 1);
		k6.scale(false, 5000, 1, 0);
		k6.rotacija(false, 2000, 0, false);

		Elements k7 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e5));
		k7.randomNastavak(true);
		k7.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (120 * scale + 0.5f), (int) (440 * scale + 0.5f),
				false);

		k7.alfa(true, 2300, 200, 1);
		k7.scale(false, 5000, 0.9f, 0);
		k7.rotacija(false, 2000, 0, false);

		Elements k8 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e6));
		k8.randomNastavak(true);
		k8.kretanje(true, 90, (int) (0.2 * scale + brzinaRainDrops + 0.5),
				(int) (180 * scale + 0.5f), (int) (260 * scale + 0.5f), true);

		k8.alfa(true, 1100, 255, 1);
		k8.scale(false, 5000, 1, 0);
		k8.rotacija(false, 2000, 0, false);

		Elements k9 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e6));
		k9.randomNastavak(true);
		k9.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (20 * scale + 0.5f), (int) (390 * scale + 0.5f), false);

		k9.alfa(true, 1800, 200, 1);
		k9.scale(false, 5000, 0.9f, 0);
		k9.rotacija(false, 2000, 0, false);

		Elements k10 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e7));
		k10.randomNastavak(true);
		k10.kretanje(true, 90, (int) (0.5 * scale + brzinaRainDrops + 0.5),
				(int) (90 * scale + 0.5f), (int) (30 * scale + 0.5f), true);
		k10.alfa(true, 1700, 255, 1);
		k10.scale(false, 5000, 1, 0);
		k10.rotacija(false, 2000, 0, false);

		Elements k11 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e8));
		k11.randomNastavak(true);
		k11.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (310 * scale + 0.5f), (int) (320 * scale + 0.5f),
				false);
		k11.alfa(true, 1300, 200, 1);
		k11.scale(false, 5000, 0.9f, 0);
		k11.rotacija(false, 2000, 0, false);

		Elements k12 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e9));
		k12.randomNastavak(true);
		k12.kretanje(true, 90, (int) (0.5 * scale + brzinaRainDrops + 0.5),
				(int) (120 * scale + 0.5f), (int) (80 * scale + 0.5f), true);

		k12.alfa(true, 2400, 205, 1);
		k12.scale(false, 5000, 1, 0);
		k12.rotacija(false, 2000, 0, false);

		Elements k13 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e21));
		k13.randomNastavak(true);
		k13.kretanje(false, 90,
				(int) (0.15 * scale + brzinaRainDrops + 0.5),
				(int) (20 * scale + 0.5f), (int) (100 * scale + 0.5f), false);
		k13.alfa(true, 1800, 200, 1);
		k13.scale(false, 5000, 0.9f, 0);
		k13.rotacija(false, 2000, 0, false);

		Elements k14 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e10));
		k14.randomNastavak(true);
		k14.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (240 * scale + 0.5f), (int) (170 * scale + 0.5f), false);
		k14.alfa(true, 2100, 255, 1);
		k14.scale(false, 5000, 0.9f, 0);
		k14.rotacija(false, 2000, 0, false);

		Elements k15 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e11));
		k15.randomNastavak(true);
		k15.kretanje(true, 90, (int) (0.2 * scale + brzinaRainDrops + 0.5),
				(int) (140 * scale + 0.5f), (int) (40 * scale + 0.5f), true);

		k15.alfa(true, 1800, 205, 1);
		k15.scale(false, 5000, 1, 0);
		k15.rotacija(false, 2000, 0, false);

		Elements k16 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e12));
		k16.randomNastavak(true);
		k16.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (20 * scale + 0.5f), (int) (170 * scale + 0.5f), false);
		k16.alfa(true, 1200, 255, 1);
		k16.scale(false, 5000, 0.9f, 0);
		k16.rotacija(false, 2000, 0, false);

		Elements k17 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e13));
		k17.randomNastavak(true);
		k17.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (270 * scale + 0.5f), (int) (170 * scale + 0.5f), false);
		k17.alfa(true, 800, 255, 1);
		k17.scale(false, 5000, 0.9f, 0);
		k17.rotacija(false, 2000, 0, false);

		Elements k18 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e14));
		k18.randomNastavak(true);
		k18.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (250 * scale + 0.5f), (int) (280 * scale + 0.5f), false);
		k18.alfa(true, 900, 255, 1);
		k18.scale(false, 5000, 0.9f, 0);
		k18.rotacija(false, 2000, 0, false);

		Elements k19 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e15));
		k19.randomNastavak(true);
		k19.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (190 * scale + 0.5f), (int) (310 * scale + 0.5f), false);
		k19.alfa(true, 1000, 255, 1);
		k19.scale(false, 5000, 0.9f, 0);
		k19.rotacija(false, 2000, 0, false);

		Elements k20 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e16));
		k20.randomNastavak(true);
		k20.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (190 * scale + 0.5f), (int) (40 * scale + 0.5f), false);
		k20.alfa(true, 1100, 255, 1);
		k20.scale(false, 5000, 0.9f, 0);
		k20.rotacija(false, 2000, 0, false);

		Elements k21 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e17));
		k21.randomNastavak(true);
		k21.kretanje(true, 90,
				(int) (0.15 * scale + brzinaRainDrops + 0.5),
				(int) (50 * scale + 0.5f), (int) (460 * scale + 0.5f), true);
		k21.alfa(true, 1000, 255, 1);
		k21.scale(false, 2000, 1, 0);
		k21.rotacija(false, 2000, 0, false);

		Elements k22 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e17));
		k22.randomNastavak(true);
		k22.kretanje(false, 90,
				(int) (0.15 * scale + brzinaRainDrops + 0.5),
				(int) (30 * scale + 0.5f), (int) (270 * scale + 0.5f), false);
		k22.alfa(true, 2500, 200, 1);
		k22.scale(false, 5000, 0.9f, 0);
		k22.rotacija(false, 2000, 0, false);

		Elements k23 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e19));
		k23.randomNastavak(true);
		k23.kretanje(true, 90,
				(int) (0.35 * scale + brzinaRainDrops + 0.5),
				(int) (270 * scale + 0.5f), (int) (300 * scale + 0.5f), true);
		k23.alfa(true, 3000, 200, 1);
		k23.scale(false, 5000, 1, 0);
		k23.rotacija(false, 2000, 0, false);

		Elements k24 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e19));
		k24.randomNastavak(true);
		k24.kretanje(false, 90,
				(int) (0.15 * scale + brzinaRainDrops + 0.5),
				(int) (190 * scale + 0.5f), (int) (430 * scale + 0.5f), false);
		k24.alfa(true, 2000, 200, 1);
		k24.scale(false, 5000, 0.9f, 0);
		k24.rotacija(false, 2000, 0, false);

		Elements k25 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e20));
		k25.randomNastavak(true);
		k25.kretanje(true, 90, (int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (320 * scale + 0.5f), (int) (40 * scale + 0.5f), true);
		k25.alfa(true, 1500, 200, 1);
		k25.scale(false, 5000, 1, 0);
		k25.rotacija(false, 2000, 0, false);

		Elements k26 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e20));
		k26.randomNastavak(true);
		k26.kretanje(false, 90,
				(int) (0.15 * scale + brzinaRainDrops + 0.5),
				(int) (170 * scale + 0.5f), (int) (440 * scale + 0.5f), false);
		k26.alfa(true, 2300, 200, 1);
		k26.scale(false, 5000, 0.9f, 0);
		k26.rotacija(false, 2000, 0, false);

		Elements k27 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e21));
		k27.randomNastavak(true);
		k27.kretanje(true, 90,
				(int) (0.1 * scale + brzinaRainDrops + 0.5),
				(int) (220 * scale + 0.5f), (int) (50 * scale + 0.5f), true);
		k27.alfa(true, 1100, 255, 1);
		k27.scale(false, 5000, 1, 0);
		k27.rotacija(false, 2000, 0, false);


		// All 27 go in numeric order; later entries paint over earlier ones where they overlap.
		elements.add(k1);
		elements.add(k2);
		elements.add(k3);
		elements.add(k4);
		elements.add(k5);
		elements.add(k6);
		elements.add(k7);
		elements.add(k8);
		elements.add(k9);
		elements.add(k10);
		elements.add(k11);
		elements.add(k12);
		elements.add(k13);
		elements.add(k14);
		elements.add(k15);
		elements.add(k16);
		elements.add(k17);
		elements.add(k18);
		elements.add(k19);
		elements.add(k20);
		elements.add(k21);
		elements.add(k22);
		elements.add(k23);
		elements.add(k24);
		elements.add(k25);
		elements.add(k26);
		elements.add(k27);


		
		
	}else
	if(RainDropDensity.equals("high")){
		
		
		// The high set uses the same drawables with many more instances and mostly smaller speed
		// factors, e.g. 0.06 * scale. With scale 1 and slow speed, (int)(0.06 + 0 + 0.5) = 0.
		Elements k1 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e14));
		k1.randomNastavak(false);
		// (boolean kretanjeTrue,int ugao, int brzinaXScale, int startX, int
		// startY, boolean RandomTRUE /FALSE)
		k1.kretanje(false, 45, (int) (0 * scale + brzinaRainDrops + 0.5f),
				(int) (115 * scale + 0.5f), (int) (100 * scale + 0.5f), true);

		k1.alfa(false, 5000, 180, 1);
		k1.scale(false, 5000, 1f, 0);
		k1.rotacija(false, 2000, 0, false);

		Elements k43 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e12));
		k43.randomNastavak(true);
		k43.kretanje(false, 90,
				(int) (0.14 * scale + brzinaRainDrops + 0.5),
				(int) (120 * scale + 0.5f), (int) (170 * scale + 0.5f), false);

		k43.alfa(true, 1200, 255, 1);
		k43.scale(false, 5000, 0.9f, 0);
		k43.rotacija(false, 2000, 0, false);

		Elements k16 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e12));
		k16.randomNastavak(true);
		k16.kretanje(false, 90,
				(int) (0.06 * scale + brzinaRainDrops + 0.5),
				(int) (30 * scale + 0.5f), (int) (250 * scale + 0.5f), false);

		k16.alfa(true, 1200, 255, 1);
		k16.scale(false, 5000, 0.9f, 0);
		k16.rotacija(false, 2000, 0, false);

		Elements k9 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e6));
		k9.randomNastavak(true);
		k9.kretanje(false, 90,
				(int) (0.27 * scale + brzinaRainDrops + 0.5),
				(int) (120 * scale + 0.5f), (int) (390 * scale + 0.5f), false);

		k9.alfa(true, 1800, 200, 1);
		k9.scale(false, 5000, 0.9f, 0);
		k9.rotacija(false, 2000, 0, false);

		Elements k13 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e21));
		k13.randomNastavak(true);
		k13.kretanje(false, 90,
				(int) (0.06 * scale + brzinaRainDrops + 0.5),
				(int) (220 * scale + 0.5f), (int) (80 * scale + 0.5f), false);
		k13.alfa(true, 1800, 200, 1);
		k13.scale(false, 5000, 0.9f, 0);
		k13.rotacija(false, 2000, 0, false);

		Elements k22 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e17));
		k22.randomNastavak(true);
		// 0.0 * scale leaves the speed term to brzinaRainDrops alone: (int)(0 + 4 + 0.5) = 4 for
		// fast, and 0 for slow.
		k22.kretanje(false, 90,
				(int) (0.0 * scale + brzinaRainDrops + 0.5),
				(int) (230 * scale + 0.5f), (int) (270 * scale + 0.5f), false);
		k22.alfa(true, 2500, 200, 1);
		k22.scale(false, 5000, 0.9f, 0);
		k22.rotacija(false, 2000, 0, false);

		Elements k21 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e17));
		k21.randomNastavak(true);
		k21.kretanje(true, 90,
				(int) (0.09 * scale + brzinaRainDrops + 0.5),
				(int) (50 * scale + 0.5f), (int) (460 * scale + 0.5f), true);
		k21.alfa(true, 1000, 255, 1);
		k21.scale(false, 2000, 1, 0);
		k21.rotacija(false, 2000, 0, false);

		Elements k2 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e3));
		k2.randomNastavak(true);
		k2.kretanje(true, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (280 * scale + 0.5f), (int) (50 * scale + 0.5f), true);

		k2.alfa(true, 1000, 255, 1);
		k2.scale(false, 2000, 1, 0);
		k2.rotacija(false, 2000, 0, false);

		Elements k49 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e21));
		k49.randomNastavak(true);
		k49.kretanje(false, 90,
				(int) (0.27 * scale + brzinaRainDrops + 0.5),
				(int) (50 * scale + 0.5f), (int) (200 * scale + 0.5f), false);
		k49.alfa(true, 1800, 200, 1);
		k49.scale(false, 5000, 0.9f, 0);
		k49.rotacija(false, 2000, 0, false);

		Elements k53 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e13));
		k53.randomNastavak(true);
		k53.kretanje(false, 90,
				(int) (0.12 * scale + brzinaRainDrops + 0.5),
				(int) (80 * scale + 0.5f), (int) (130 * scale + 0.5f), false);
		k53.alfa(true, 800, 255, 1);
		k53.scale(false, 5000, 0.9f, 0);
		k53.rotacija(false, 2000, 0, false);

		Elements k46 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e7));
		k46.randomNastavak(true);
		k46.kretanje(true, 90, (int) (0.5 * scale + brzinaRainDrops + 0.5),
				(int) (90 * scale + 0.5f), (int) (230 * scale + 0.5f), true);
		k46.alfa(true, 1700, 255, 1);
		k46.scale(false, 5000, 1, 0);
		k46.rotacija(false, 2000, 0, false);

		Elements k28 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e14));
		k28.randomNastavak(false);
		k28.kretanje(false, 45, (int) (0 * scale + brzinaRainDrops + 0.5f),
				(int) (100 * scale + 0.5f), (int) (40 * scale + 0.5f), true);

		k28.alfa(false, 5000, 180, 1);
		k28.scale(false, 5000, 1f, 0);
		k28.rotacija(false, 2000, 0, false);

		Elements k32 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e4));
		k32.randomNastavak(true);
		k32.kretanje(false, 90,
				(int) (0.13 * scale + brzinaRainDrops + 0.5),
				(int) (120 * scale + 0.5f), (int) (440 * scale + 0.5f), false);

		k32.alfa(true, 2000, 200, 1);
		k32.scale(false, 5000, 0.9f, 0);
		k32.rotacija(false, 2000, 0, false);

		Elements k3 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e3));
		k3.randomNastavak(true);
		k3.kretanje(false, 90,
				(int) (0.3 * scale + brzinaRainDrops + 0.5),
				(int) (120 * scale + 0.5f), (int) (120 * scale + 0.5f), false);

		k3.alfa(true, 2500, 200, 1);
		k3.scale(false, 5000, 0.9f, 0);
		k3.rotacija(false, 2000, 0, false);

		Elements k5 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e3));
		k5.randomNastavak(true);
		k5.kretanje(false, 90,
				(int) (0.25 * scale + brzinaRainDrops + 0.5),
				(int) (120 * scale + 0.5f), (int) (270 * scale + 0.5f), false);

		k5.alfa(true, 2000, 200, 1);
		k5.scale(false, 5000, 0.9f, 0);
		k5.rotacija(false, 2000, 0, false);

		Elements k52 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e12));
		k52.randomNastavak(true);
		k52.kretanje(false, 90,
				(int) (0.3 * scale + brzinaRainDrops + 0.5),
				(int) (320 * scale + 0.5f), (int) (70 * scale + 0.5f), false);
		k52.alfa(true, 1200, 255, 1);
		k52.scale(false, 5000, 0.9f, 0);
		k52.rotacija(false, 2000, 0, false);

		Elements k7 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e5));
		k7.randomNastavak(true);
		k7.kretanje(false, 90,
				(int) (0.22 * scale + brzinaRainDrops + 0.5),
				(int) (20 * scale + 0.5f), (int) (170 * scale + 0.5f), false);

		k7.alfa(true, 2300, 200, 1);
		k7.scale(false, 5000, 0.9f, 0);
		k7.rotacija(false, 2000, 0, false);

		Elements k20 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e16));
		k20.randomNastavak(true);
		k20.kretanje(false, 90,
				(int) (0.19 * scale + brzinaRainDrops + 0.5),
				(int) (220 * scale + 0.5f), (int) (40 * scale + 0.5f), false);
		k20.alfa(true, 1100, 255, 1);
		k20.scale(false, 5000, 0.9f, 0);
		k20.rotacija(false, 2000, 0, false);

		Elements k34 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e5));
		k34.randomNastavak(true);
		k34.kretanje(false, 90,
				(int) (0.16 * scale + brzinaRainDrops + 0.5),
				(int) (173 * scale + 0.5f), (int) (240 * scale + 0.5f), false);

		k34.alfa(true, 2300, 200, 1);
		k34.scale(false, 5000, 0.9f, 0);
		k34.rotacija(false, 2000, 0, false);

		Elements k36 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e6));
		k36.randomNastavak(true);
		k36.kretanje(false, 90,
				(int) (0.0 * scale + brzinaRainDrops + 0.5),
				(int) (370 * scale + 0.5f), (int) (390 * scale + 0.5f), false);

		k36.alfa(true, 1800, 200, 1);
		k36.scale(false, 5000, 0.9f, 0);
		k36.rotacija(false, 2000, 0, false);

		Elements k39 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e9));
		k39.randomNastavak(true);
		k39.kretanje(true, 90,
				(int) (0.0 * scale + brzinaRainDrops + 0.5),
				(int) (70 * scale + 0.5f), (int) (80 * scale + 0.5f), true);
		k39.alfa(true, 2400, 205, 1);
		k39.scale(false, 5000, 1, 0);
		k39.rotacija(false, 2000, 0, false);

		Elements k54 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e14));
		k54.randomNastavak(true);
		k54.kretanje(false, 90,
				(int) (0.27 * scale + brzinaRainDrops + 0.5),
				(int) (281 * scale + 0.5f), (int) (300 * scale + 0.5f), false);
		k54.alfa(true, 900, 255, 1);
		k54.scale(false, 5000, 0.9f, 0);
		k54.rotacija(false, 2000, 0, false);

		Elements k15 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e11));
		k15.randomNastavak(true);
		k15.kretanje(true, 90,
				(int) (0.09 * scale + brzinaRainDrops + 0.5),
				(int) (140 * scale + 0.5f), (int) (40 * scale + 0.5f), true);

		k15.alfa(true, 1800, 205, 1);
		k15.scale(false, 5000, 1, 0);
		k15.rotacija(false, 2000, 0, false);

		Elements k50 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e10));
		k50.randomNastavak(true);
		k50.kretanje(false, 90,
				(int) (0.18 * scale + brzinaRainDrops + 0.5),
				(int) (140 * scale + 0.5f), (int) (235 * scale + 0.5f), false);
		k50.alfa(true, 2100, 255, 1);
		k50.scale(false, 5000, 0.9f, 0);
		k50.rotacija(false, 2000, 0, false);

		Elements k27 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e21));
		k27.randomNastavak(true);
		k27.kretanje(true, 90,
				(int) (0.16 * scale + brzinaRainDrops + 0.5),
				(int) (150 * scale + 0.5f), (int) (250 * scale + 0.5f), true);
		k27.alfa(true, 1100, 255, 1);
		k27.scale(false, 5000, 1, 0);
		k27.rotacija(false, 2000, 0, false);

		Elements k4 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e4));
		k4.randomNastavak(true);
		k4.kretanje(true, 90, (int) (0.45 * scale + brzinaRainDrops + 0.5),
				(int) (160 * scale + 0.5f), (int) (470 * scale + 0.5f), true);

		k4.alfa(true, 3000, 200, 1);
		k4.scale(false, 5000, 1, 0);
		k4.rotacija(false, 2000, 0, false);

		Elements k26 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e20));
		k26.randomNastavak(true);
		k26.kretanje(false, 90,
				(int) (0.0 * scale + brzinaRainDrops + 0.5),
				(int) (170 * scale + 0.5f), (int) (440 * scale + 0.5f), false);

		k26.alfa(true, 2300, 200, 1);
		k26.scale(false, 5000, 0.9f, 0);
		k26.rotacija(false, 2000, 0, false);

		Elements k35 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e6));
		k35.randomNastavak(true);
		k35.kretanje(true, 90,
				(int) (0.3 * scale + brzinaRainDrops + 0.5),
				(int) (180 * scale + 0.5f), (int) (80 * scale + 0.5f), true);
		k35.alfa(true, 1100, 255, 1);
		k35.scale(false, 5000, 1, 0);
		k35.rotacija(false, 2000, 0, false);

		Elements k8 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e6));
		k8.randomNastavak(true);
		k8.kretanje(true, 90,
				(int) (0.18 * scale + brzinaRainDrops + 0.5),
				(int) (180 * scale + 0.5f), (int) (260 * scale + 0.5f), true);
		k8.alfa(true, 1100, 255, 1);
		k8.scale(false, 5000, 1, 0);
		k8.rotacija(false, 2000, 0, false);

		Elements k24 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e19));
		k24.randomNastavak(true);
		k24.kretanje(false, 90,
				(int) (0.21 * scale + brzinaRainDrops + 0.5),
				(int) (190 * scale + 0.5f), (int) (430 * scale + 0.5f), false);
		k24.alfa(true, 2000, 200, 1);
		k24.scale(false, 5000, 0.9f, 0);
		k24.rotacija(false, 2000, 0, false);

		Elements k10 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e7));
		k10.randomNastavak(true);
		k10.kretanje(true, 90, (int) (0.5 * scale + brzinaRainDrops + 0.5),
				(int) (190 * scale + 0.5f), (int) (30 * scale + 0.5f), true);
		k10.alfa(true, 1700, 255, 1);
		k10.scale(false, 5000, 1, 0);
		k10.rotacija(false, 2000, 0, false);

		Elements k48 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e9));
		k48.randomNastavak(true);
		k48.kretanje(true, 90,
				(int) (0.13 * scale + brzinaRainDrops + 0.5),
				(int) (190 * scale + 0.5f), (int) (180 * scale + 0.5f), true);
		k48.alfa(true, 2400, 205, 1);
		k48.scale(false, 5000, 1, 0);
		k48.rotacija(false, 2000, 0, false);

		Elements k19 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e15));
		k19.randomNastavak(true);
		k19.kretanje(false, 90,
				(int) (0.13 * scale + brzinaRainDrops + 0.5),
				(int) (190 * scale + 0.5f), (int) (310 * scale + 0.5f), false);
		k19.alfa(true, 1000, 255, 1);
		k19.scale(false, 5000, 0.9f, 0);
		k19.rotacija(false, 2000, 0, false);

		Elements k6 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e5));
		k6.randomNastavak(true);
		k6.kretanje(true, 90, (int) (0.35 * scale + brzinaRainDrops + 0.5),
				(int) (200 * scale + 0.5f), (int) (320 * scale + 0.5f), true);

		k6.alfa(true, 1500, 200, 1);
		k6.scale(false, 5000, 1, 0);
		k6.rotacija(false, 2000, 0, false);

		Elements k33 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e5));
		k33.randomNastavak(true);
		k33.kretanje(true, 90,
				(int) (0.0 * scale + brzinaRainDrops + 0.5),
				(int) (200 * scale + 0.5f), (int) (120 * scale + 0.5f), true);

		k33.alfa(true, 1500, 200, 1);
		k33.scale(false, 5000, 1, 0);
		k33.rotacija(false, 2000, 0, false);

		Elements k47 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e8));
		k47.randomNastavak(true);
		k47.kretanje(false, 90,
				(int) (0.16 * scale + brzinaRainDrops + 0.5),
				(int) (210 * scale + 0.5f), (int) (334 * scale + 0.5f), false);
		k47.alfa(true, 1300, 200, 1);
		k47.scale(false, 5000, 0.9f, 0);
		k47.rotacija(false, 2000, 0, false);

		Elements k12 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e9));
		k12.randomNastavak(true);
		k12.kretanje(true, 90,
				(int) (0.06 * scale + brzinaRainDrops + 0.5),
				(int) (220 * scale + 0.5f), (int) (80 * scale + 0.5f), true);

		k12.alfa(true, 2400, 205, 1);
		k12.scale(false, 5000, 1, 0);
		k12.rotacija(false, 2000, 0, false);

		Elements k51 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e11));
		k51.randomNastavak(true);
		k51.kretanje(true, 90,
				(int) (0.1 * scale + brzinaRainDrops + 0.5),
				(int) (220 * scale + 0.5f), (int) (240 * scale + 0.5f), true);

		k51.alfa(true, 1800, 205, 1);
		k51.scale(false, 5000, 1, 0);
		k51.rotacija(false, 2000, 0, false);

		Elements k41 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e10));
		k41.randomNastavak(true);
		k41.kretanje(false, 90,
				(int) (0.11 * scale + brzinaRainDrops + 0.5),
				(int) (240 * scale + 0.5f), (int) (170 * scale + 0.5f), false);
		k41.alfa(true, 2100, 255, 1);
		k41.scale(false, 5000, 0.9f, 0);
		k41.rotacija(false, 2000, 0, false);

		Elements k42 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e11));
		k42.randomNastavak(true);
		k42.kretanje(true, 90,
				(int) (0.2 * scale + brzinaRainDrops + 0.5),
				(int) (240 * scale + 0.5f), (int) (40 * scale + 0.5f), true);

		k42.alfa(true, 1800, 205, 1);
		k42.scale(false, 5000, 1, 0);
		k42.rotacija(false, 2000, 0, false);

		Elements k14 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e10));
		k14.randomNastavak(true);
		k14.kretanje(false, 90,
				(int) (0.13 * scale + brzinaRainDrops + 0.5),
				(int) (240 * scale + 0.5f), (int) (320 * scale + 0.5f), false);
		k14.alfa(true, 2100, 255, 1);
		k14.scale(false, 5000, 0.9f, 0);
		k14.rotacija(false, 2000, 0, false);

		Elements k29 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e3));
		k29.randomNastavak(true);
		k29.kretanje(true, 90,
				(int) (0.17 * scale + brzinaRainDrops + 0.5),
				(int) (250 * scale + 0.5f), (int) (50 * scale + 0.5f), true);

		k29.alfa(true, 1000, 255, 1);
		k29.scale(false, 2000, 1, 0);
		k29.rotacija(false, 2000, 0, false);

		Elements k30 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e3));
		k30.randomNastavak(true);
		k30.kretanje(false, 90,
				(int) (0.14 * scale + brzinaRainDrops + 0.5),
				(int) (250 * scale + 0.5f), (int) (180 * scale + 0.5f), false);
		k30.alfa(true, 2500, 200, 1);
		k30.scale(false, 5000, 0.9f, 0);
		k30.rotacija(false, 2000, 0, false);

		Elements k18 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e14));
		k18.randomNastavak(true);
		k18.kretanje(false, 90,
				(int) (0.08 * scale + brzinaRainDrops + 0.5),
				(int) (250 * scale + 0.5f), (int) (280 * scale + 0.5f), false);
		k18.alfa(true, 900, 255, 1);
		k18.scale(false, 5000, 0.9f, 0);
		k18.rotacija(false, 2000, 0, false);

		Elements k45 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e14));
		k45.randomNastavak(true);
		k45.kretanje(false, 90,
				(int) (0.12 * scale + brzinaRainDrops + 0.5),
				(int) (50 * scale + 0.5f), (int) (280 * scale + 0.5f), false);
		k45.alfa(true, 900, 255, 1);
		k45.scale(false, 5000, 0.9f, 0);
		k45.rotacija(false, 2000, 0, false);

		Elements k17 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e13));
		k17.randomNastavak(true);
		k17.kretanje(false, 90,
				(int) (0.07 * scale + brzinaRainDrops + 0.5),
				(int) (270 * scale + 0.5f), (int) (170 * scale + 0.5f), false);
		k17.alfa(true, 800, 255, 1);
		k17.scale(false, 5000, 0.9f, 0);
		k17.rotacija(false, 2000, 0, false);

		Elements k23 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e19));
		k23.randomNastavak(true);
		k23.kretanje(true, 90,
				(int) (0.35 * scale + brzinaRainDrops + 0.5),
				(int) (270 * scale + 0.5f), (int) (300 * scale + 0.5f), true);
		k23.alfa(true, 3000, 200, 1);
		k23.scale(false, 5000, 1, 0);
		k23.rotacija(false, 2000, 0, false);

		Elements k44 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e13));
		k44.randomNastavak(true);
		k44.kretanje(false, 90,
				(int) (0.29 * scale + brzinaRainDrops + 0.5),
				(int) (170 * scale + 0.5f), (int) (170 * scale + 0.5f), false);
		k44.alfa(true, 800, 255, 1);
		k44.scale(false, 5000, 0.9f, 0);
		k44.rotacija(false, 2000, 0, false);

		Elements k37 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e7));
		k37.randomNastavak(true);
		k37.kretanje(true, 90, (int) (0.2 * scale + brzinaRainDrops + 0.5),
				(int) (290 * scale + 0.5f), (int) (30 * scale + 0.5f), true);
		k37.alfa(true, 1700, 255, 1);
		k37.scale(false, 5000, 1, 0);
		k37.rotacija(false, 2000, 0, false);

		Elements k31 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e4));
		k31.randomNastavak(true);
		k31.kretanje(true, 90,
				(int) (0.45 * scale + brzinaRainDrops + 0.5),
				(int) (300 * scale + 0.5f), (int) (470 * scale + 0.5f), true);

		k31.alfa(true, 3000, 200, 1);
		k31.scale(false, 5000, 1, 0);
		k31.rotacija(false, 2000, 0, false);

		Elements k38 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e8));
		k38.randomNastavak(true);
		k38.kretanje(false, 90,
				(int) (0.29 * scale + brzinaRainDrops + 0.5),
				(int) (310 * scale + 0.5f), (int) (320 * scale + 0.5f), false);
		k38.alfa(true, 1300, 200, 1);
		k38.scale(false, 5000, 0.9f, 0);
		k38.rotacija(false, 2000, 0, false);

		Elements k11 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e8));
		k11.randomNastavak(true);
		k11.kretanje(false, 90,
				(int) (0.01 * scale + brzinaRainDrops + 0.5),
				(int) (110 * scale + 0.5f), (int) (320 * scale + 0.5f), false);
		k11.alfa(true, 1300, 200, 1);
		k11.scale(false, 5000, 0.9f, 0);
		k11.rotacija(false, 2000, 0, false);

		Elements k40 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e21));
		k40.randomNastavak(true);
		k40.kretanje(false, 90,
				(int) (0.27 * scale + brzinaRainDrops + 0.5),
				(int) (300 * scale + 0.5f), (int) (100 * scale + 0.5f), false);
		k40.alfa(true, 1800, 200, 1);
		k40.scale(false, 5000, 0.9f, 0);
		k40.rotacija(false, 2000, 0, false);

		Elements k25 = new Elements(BitmapFactory.decodeResource(getResources(),
				R.drawable.e20));
		k25.randomNastavak(true);
		k25.kretanje(true, 90,
				(int) (0.2 * scale + brzinaRainDrops + 0.5),
				(int) (320 * scale + 0.5f), (int) (40 * scale + 0.5f), true);
		k25.alfa(true, 1500, 200, 1);
		k25.scale(false, 5000, 1, 0);
		k25.rotacija(false, 2000, 0, false);

		// Added as k1 to k54 in numeric order, not in the order they were set up above; this
		// numeric order fixes both drawing and update order.
		elements.add(k1);
		elements.add(k2);
		elements.add(k3);
		elements.add(k4);
		
		elements.add(k5);
		
		elements.add(k6);
		elements.add(k7);
		elements.add(k8);
		
		elements.add(k9);
		elements.add(k10);
		elements.add(k11);
		elements.add(k12);
		elements.add(k13);
		elements.add(k14);
		elements.add(k15);
		elements.add(k16);
		elements.add(k17);
		elements.add(k18);
		elements.add(k19);
		elements.add(k20);
		elements.add(k21);
		elements.add(k22);
		elements.add(k23);
		elements.add(k24);
		elements.add(k25);
		elements.add(k26);
		elements.add(k27);

		elements.add(k28);
		elements.add(k29);
		elements.add(k30);
		elements.add(k31);
		elements.add(k32);
		elements.add(k33);
		elements.add(k34);
		elements.add(k35);
		elements.add(k36);
		elements.add(k37);
		elements.add(k38);
		elements.add(k39);
		
		elements.add(k40);
		elements.add(k41);
		elements.add(k42);
		elements.add(k43);
		elements.add(k44);
		elements.add(k45);
		elements.add(k46);
		elements.add(k47);
		elements.add(k48);
		elements.add(k49);
		elements.add(k50);
		elements.add(k51);
		elements.add(k52);
		
		elements.add(k53);
		elements.add(k54);

	}

}


}





/**
 * True only when the system reports an active network that is connected. getActiveNetworkInfo
 * gives null when no network is active, and that yields false.
 */
private boolean isNetworkAvailable() {
	ConnectivityManager connectivityManager 
    = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
return activeNetworkInfo != null && activeNetworkInfo.isConnected();


	
}


@Override
public void onTouchEvent(MotionEvent event) {
	// Only ACTION_UP acts; moves and presses reach their cases and do nothing.
	switch (event.getAction()){
	
	case MotionEvent.ACTION_MOVE:
		
		break;
		
	case MotionEvent.ACTION_DOWN:
		 

		break;
		
	case MotionEvent.ACTION_UP:
		
		// Read again on every release, so a change to the shortcut preference applies to the very
		// next tap.
		SettShort = mPrefs.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
		
		eventX = event.getX();
		eventY = event.getY();
		
		// a tap in the top-left corner opens the settings
		if (eventX <= 155 && eventY <= 155)
			if(SettShort){
			
			// The 155 bound is in raw pixels, not scaled by density, so the corner area is
			// physically smaller on denser screens.
			klik = true;
			Intent myIntent = new Intent(GifDropsWallpaperActivity.this, WallpaperSettings.class);
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service,
			// which has no activity task of its own.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GifDropsWallpaperActivity.this.startActivity(myIntent);}
		 
			

		break;
		
	default:
		
		break;
	}
}
			



@Override
public void onCreate(SurfaceHolder surfaceHolder) {
super.onCreate(surfaceHolder);

// Without this the engine gets no onTouchEvent calls, and the settings corner does nothing.
setTouchEventsEnabled(true);

}

@Override
public void onDestroy() {
super.onDestroy();
// Teardown runs in this order: stop listening so a late preference change cannot rebuild elements,
// remove the pending frame, then release the bitmaps.
mPrefs.unregisterOnSharedPreferenceChangeListener(this);

mHandler.removeCallbacks(mDraw);

// Each bitmap is recycled and its field nulled so its pixel memory is released now. drawAll and
// update read b, which is why the pending frame is removed first.
for(int i =0; i<this.elements.size(); i++){
	if(this.elements.get(i).b != null){ 
		this.elements.get(i).b.recycle();
		this.elements.get(i).b = null;
		
		}
	}
}



@Override
public void onVisibilityChanged(boolean visible) {
// Becoming visible draws a frame at once and restarts the 20 ms loop. Becoming hidden removes the
// pending frame, so the loop stays stopped until the next visible or offset callback.
mVisible = visible;
if (visible){
drawFrame();
}
else {

mHandler.removeCallbacks(mDraw);
}
}

@Override
public void onSurfaceChanged(SurfaceHolder holder, int format, int w, int h) {
super.onSurfaceChanged(holder, format, w, h);

		// Preferences and speed are read again here, but the existing elements keep the speeds and
		// positions computed when they were built; only a later AddElements uses these values.
		shape = mPrefs.getString("optionBackground", getString(R.string.firstPicture));
		RainDropDensity = mPrefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
		RainDropSpeed = mPrefs.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));


		SettShort = mPrefs.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
		Rain = mPrefs.getBoolean("Rain", true);
		Raindrops = mPrefs.getBoolean("Raindrops", Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));

		
		
		visina = getResources().getDisplayMetrics().heightPixels;
		sirina = getResources().getDisplayMetrics().widthPixels;
		if(RainDropSpeed.equals("normal")){  brzinaRainDrops = 2; }
	       else if(RainDropSpeed.equals("slow")){  brzinaRainDrops = 0; }
	       else if(RainDropSpeed.equals("fast")){  brzinaRainDrops = 4; }
		
		
		
	// wide records the orientation the elements were last adjusted for, so the shift happens once
	// per change: tall to wide doubles startX, and wide to tall halves it.
	if (w > h && !wide){

	
		RainDropDensity = mPrefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
		RainDropSpeed = mPrefs.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));

		SettShort = mPrefs.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
		Rain = mPrefs.getBoolean("Rain", true);
		Raindrops = mPrefs.getBoolean("Raindrops", Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));

		
	
		// Both branches shift every element in the same way; the else also records that a switch
		// has happened.
		if (firstTime){
		
		for(int i =0; i<elements.size(); i++){
			elements.get(i).startX*=2;
			// A drop with startX 300 on a 1080x1920 surface moves to 600 after rotating to
			// 1920x1080. x jumps to the new start so the drop does not continue from a position
			// set for the old width; y is left as it is.
			elements.get(i).x = elements.get(i).startX;
		}
		
		}
		
		else {
			for(int i =0; i<elements.size(); i++){
				elements.get(i).startX*=2;
				elements.get(i).x = elements.get(i).startX;
			}
			firstTime = true;
				
			}
		
	}
	else if (w <= h && wide){

	
		RainDropDensity = mPrefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
		RainDropSpeed = mPrefs.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));

		SettShort = mPrefs.getBoolean("optionSettings", 
				Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
		Rain = mPrefs.getBoolean("Rain", true);
		Raindrops = mPrefs.getBoolean("Raindrops", Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));
		
		
	if (firstTime){
		
		for(int i =0; i<elements.size(); i++){
			// The reverse of the doubling above: 600 goes back to 300 when the surface turns tall
			// again.
			elements.get(i).startX/=2;
			elements.get(i).x = elements.get(i).startX;
		}
		
		}
		
		else {
			for(int i =0; i<elements.size(); i++){
				elements.get(i).startX/=2;
				elements.get(i).x = elements.get(i).startX;
			}
			firstTime = true;
				
			}
	
	}
	
	// Updated only after the checks above, because they compare the new size with the previous
	// orientation.
	wide = w > h;
	height = h;
	width = w;

	SurfaceHolder holder2 = this.getSurfaceHolder();
    c = null;
    
	// Example: a 1080x1920 surface and a 360x480 GIF give mScaleX 3 and mScaleY 4. mNyan must
	// already be decoded, which the constructor does before any surface callback.
	mScaleX = (float)width / ((float)mNyan.width() * 1.0f);
    mScaleY = (float)height / ((float)mNyan.height() * 1.0f);
	
}

@Override
public void onSurfaceCreated(SurfaceHolder holder) {
super.onSurfaceCreated(holder);

}

@Override
public void onSurfaceDestroyed(SurfaceHolder holder) {
super.onSurfaceDestroyed(holder);
mVisible = false;
// Stops the loop; mVisible false lets the next onOffsetsChanged or visible callback restart it.
mHandler.removeCallbacks(mDraw);
}

@Override
public void onOffsetsChanged(float xOffset, float yOffset,
float xOffsetStep, float yOffsetStep,
int xPixelOffset, int yPixelOffset) {

// Restarts drawing only when the loop is marked stopped; when it is already running nothing more
// is needed, since the offsets themselves are not used here.
if(!mVisible){
mVisible = true;
drawFrame();
	}
	
	
}



/**
 * Example: with a duration of 1200 ms and 2500 ms since mStart, mWhen = 2500 % 1200 = 100, so the
 * GIF repeats endlessly. The cast to int comes after the modulo, so a long uptime does not
 * overflow it.
 */
void tick() {

    if (mWhen == -1) {
        mWhen = 0;
        mStart = SystemClock.uptimeMillis();
    } else {
        long mDiff = SystemClock.uptimeMillis() - mStart;//proteklo vreme od poziva funkcije
        mWhen = (int) (mDiff % mNyanDuration);
    }

}
void drawFrame() {
		
	// tick runs before drawing so drawAll shows the GIF frame for the current time.
	tick();
	
	holder = this.getSurfaceHolder();
	c = null;
    try {
        // lockCanvas gives null when the surface is not ready. Then nothing is drawn, but the
        // scheduling below still runs.
        c = holder.lockCanvas();
        
        if (c != null) {
            drawAll(c);
            drawTouchPoint(c);
        }
    } catch (Exception e){
    	e.printStackTrace();
    } finally {
        if (c != null) {
            try {
            	// The IllegalArgumentException from posting is swallowed so the update and
            	// reposting after the finally block still happen.
            	this.holder.unlockCanvasAndPost(c);
            } catch (IllegalArgumentException e) {
            	
            }
            
        }
    }
    // Removing before posting keeps at most one mDraw pending, even when drawFrame is also called
    // from the visibility or offset callbacks; without it, each such call would start another loop
    // alongside the first.
    mHandler.removeCallbacks(mDraw);
    // update advances every element after the frame is posted, so the next frame shows the new
    // state. The 20 ms delay allows up to about 50 frames per second.
    update(c);
    mHandler.postDelayed(mDraw, 20);
}
/**
 * Paints one frame: a solid background, then the current GIF frame stretched over the surface,
 * then every element with its own scale, rotation, position and alpha.
 */
void drawAll(Canvas c){
	c.save();
	
    // The solid fill wipes the previous frame and shows through any transparent pixels of the GIF.
    c.drawColor(Color.parseColor("#F772A7"));
    // restore undoes this scale before the elements are drawn, so element coordinates stay in
    // surface pixels.
    c.scale(mScaleX, mScaleY);
    // setTime picks the frame at mWhen ms; drawing it at 0,0 under the scale covers the whole
    // surface.
    mNyan.setTime(mWhen);
    mNyan.draw(c, 0, 0);
    c.restore();
    c.save();
    
	
		if (elements != null) {					
			for (int i = 0; i < elements.size(); i++) {
				// Steps in this order: scale and rotate about the bitmap's center, then move its
				// top-left corner to x,y. Translating first would make both turn around a screen
				// point instead. The pivots use integer division, e.g. a 45 px wide bitmap turns
				// around x = 22.
				Matrix m = new Matrix();
				m.postScale(elements.get(i).scale, elements.get(i).scale, elements.get(i).b.getWidth()/2, elements.get(i).b.getHeight()/2);
				m.postRotate(elements.get(i).rotacija, elements.get(i).b.getWidth()/2, elements.get(i).b.getHeight()/2);
				m.postTranslate(elements.get(i).x, elements.get(i).y); 
				// Alpha goes through the shared paint and is set for each element, so one
				// element's value does not carry over to the next.
				mPaint.setAlpha(elements.get(i).alfa);
				c.drawBitmap(elements.get(i).b, m, mPaint);
				
			}

		}
		else {
			Toast.makeText(GifDropsWallpaperActivity.this, "error: no elements", Toast.LENGTH_SHORT).show();
		}

		c.restore();
		
		
}

/**
 * Advances every element one frame. Elements with vremenskaPromena false change continuously
 * through movement, rotation, scale and alpha, each switched on by its own flag. Elements with it
 * true stay still and jump to a random spot whenever their countdown runs out.
 */
public void update(Canvas c) 
	{
		// Before onSurfaceChanged, width and height are 0; the display metrics stand in so the
		// bounds tests and random ranges below have a size.
		if (width == 0) width = getResources().getDisplayMetrics().widthPixels;
		if (height == 0) height = getResources().getDisplayMetrics().heightPixels;

		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i).vremenskaPromena == false) {

				// Kretanje i random naizmenicno kad element izadje random se
				// dodeljuje nova pocetna 
				if(elements.get(i).kretanje == true){
					// The angle is in degrees. ugao 90 gives cos ≈ 0 and sin = 1, so the element
					// moves down by brzina px per frame, since canvas y grows downward. 45 splits
					// the speed into about 0.71 * brzina on each axis.
					float xBrzina = (float) Math.cos(Math.PI / 180 * elements.get(i).ugao) * elements.get(i).brzina;
					float yBrzina = (float) Math.sin(Math.PI / 180 * elements.get(i).ugao) * elements.get(i).brzina;

					elements.get(i).x += xBrzina;
					elements.get(i).y += yBrzina;
				// Out of bounds means past the right or bottom edge by more than the bitmap's own
				// width or height, or past the left or top edge by the same amount. The unscaled
				// bitmap size is used.
				if (	(elements.get(i).x >= (width + elements.get(i).b.getWidth())) 
						|| 
						(elements.get(i).y >= (height + elements.get(i).b.getHeight()))
						||
						elements.get(i).x < (0 - elements.get(i).b.getWidth())
						||
						elements.get(i).y < (0 - elements.get(i).b.getHeight())) {
	
								
					// The else below pairs with the nearer if (randomNastavak), not with this one.
					// On-screen elements with randomNastavak true jump to a random spot, on-screen
					// ones with it false go back to their start, and elements with bioNaEkranu
					// false get neither.
					if(elements.get(i).bioNaEkranu==true)
						if(elements.get(i).randomNastavak == true)
						{ 
							// nextInt needs a positive bound, so width must exceed scale times
							// bitmap width, or this throws IllegalArgumentException. The result
							// lies from 0 to bound − 1; width 1080, scale 1 and a 40 px bitmap
							// give x in 0..1039.
							elements.get(i).x=randomGenerator.nextInt((int) (width - elements.get(i).scale  * elements.get(i).b.getWidth() ));
							elements.get(i).y=randomGenerator.nextInt((int) (height - elements.get(i).scale* elements.get(i).b.getHeight() ));
							elements.get(i).bioNaEkranu = true;
						}
						
						
						
					else { 
							
							// Going back to the start point repeats the element's path from where
							// it was configured.
							elements.get(i).x = elements.get(i).startX;
							elements.get(i).y = elements.get(i).startY;
							// bioNaEkranu records whether the start point itself lies inside the
							// bounds.
							if ((	(elements.get(i).x >= (width + elements.get(i).b.getWidth())) 
									|| 
									(elements.get(i).y >= (height + elements.get(i).b.getHeight()))
									||
									elements.get(i).x < (0 - elements.get(i).b.getWidth())
									||
									elements.get(i).y < (0 - elements.get(i).b.getHeight())) == false)
										{
										elements.get(i).bioNaEkranu = true;
										}
									else elements.get(i).bioNaEkranu = false;
								} 
					
					// Whichever branch ran, rotation, scale, alpha and bioNaEkranu reset to the
					// element's start values; this overwrites the bioNaEkranu just set above.
					elements.get(i).rotacija = elements.get(i).startRotacija;
					elements.get(i).scale = elements.get(i).startScale;
					elements.get(i).alfa = elements.get(i).startAlfa;
					elements.get(i).bioNaEkranu = elements.get(i).startBioNaEkranu;
					
							} else elements.get(i).bioNaEkranu = true;
				}
				//kretanje kraj
				
	//rotacija
				if(elements.get(i).rotacijaF){
					// Rotation grows or shrinks by brzinaRotacije every frame without wrapping;
					// postRotate accepts any angle in degrees.
					if(elements.get(i).smerRotacijePozitivan == true) 
						elements.get(i).rotacija += elements.get(i).brzinaRotacije;
					else elements.get(i).rotacija -= elements.get(i).brzinaRotacije;
						
				}
	//scale
				if(elements.get(i).scaleF == true){
					// Scale swings back and forth between 0 and 1. With brzinaScale 0.1 it falls
					// 1.0, 0.9 and so on to about 0, then scaleTag flips to growing, and it flips
					// back at 1. Reaching 0 also moves a randomNastavak element, so it reappears
					// elsewhere as it grows.
					if(elements.get(i).scale <= 0){
						
						if(elements.get(i).randomNastavak == true){
							
							elements.get(i).x=randomGenerator.nextInt((int) (width - elements.get(i).scale  * elements.get(i).b.getWidth() ));
							elements.get(i).y=randomGenerator.nextInt((int) (height - elements.get(i).scale* elements.get(i).b.getHeight() ));
							
						}
						
						elements.get(i).scaleTag = true;
						 // scaleType 1 skips the growing half: at 0 the scale snaps to 1, and this
						 // frame's step already takes it to 1 minus brzinaScale.
						 if(elements.get(i).scaleType == 1){ elements.get(i).scaleTag = false; elements.get(i).scale = 1;}
					 }
					 else if(elements.get(i).scale >= 1) 
						{elements.get(i).scaleTag = false; 
						// scaleType 2 skips the shrinking half: at 1 the scale snaps to 0 and
						// grows again from there.
						if(elements.get(i).scaleType == 2){ elements.get(i).scaleTag = true; elements.get(i).scale = 0; }}
					 
					// The step is applied every frame after the direction is settled, so a turning
					// point is never drawn twice.
					if(elements.get(i).scaleTag == true)	
						elements.get(i).scale += elements.get(i).brzinaScale;
					else 
						elements.get(i).scale -= elements.get(i).brzinaScale;
				}
	//scale kraj
				
	//alfa
				if(elements.get(i).alfaF == true){
				
					// Alpha swings between brzinaAlfa and startAlfa − brzinaAlfa. With startAlfa
					// 200 and brzinaAlfa 10 it falls 200, 190 and so on to 10, rises to 190, then
					// falls again. The turning points sit one step inside the range, so alpha
					// stays within 0..startAlfa as long as it starts there.
					if(elements.get(i).alfa <= elements.get(i).brzinaAlfa){
						if(elements.get(i).randomNastavak == true){
							
							elements.get(i).x=randomGenerator.nextInt((int) (width - elements.get(i).scale  * elements.get(i).b.getWidth() ));
							elements.get(i).y=randomGenerator.nextInt((int) (height - elements.get(i).scale* elements.get(i).b.getHeight() ));
							
						}
						elements.get(i).alfaTag = true;
						 // alfaType 1 fades out only: at the bottom it snaps back to startAlfa and
						 // this frame's step takes it to startAlfa − brzinaAlfa.
						 if(elements.get(i).alfaType == 1){ elements.get(i).alfaTag = false; elements.get(i).alfa = elements.get(i).startAlfa;}
					 } else if(elements.get(i).alfa >= (elements.get(i).startAlfa - elements.get(i).brzinaAlfa)) {elements.get(i).alfaTag = false; 
					// alfaType 2 fades in only: at the top it snaps to 0 and rises again.
					if(elements.get(i).alfaType == 2){ elements.get(i).alfaTag = true; elements.get(i).alfa = 0; }}
					
					// As with scale, the step follows the direction decided above.
					if(elements.get(i).alfaTag == true)	
						elements.get(i).alfa += elements.get(i).brzinaAlfa;
					else 
						elements.get(i).alfa -= elements.get(i).brzinaAlfa;
				}

			} 
			
		
		//ako je vremen
			else{
				// Timed elements skip the movement, rotation, scale and alpha steps. When the
				// countdown reaches 0 they jump to a random point and reload the countdown from
				// brzinaVremenskePromene.
				if(elements.get(i).vremenskiPeriod <= 0){
					 
					elements.get(i).x=randomGenerator.nextInt((int) (width - elements.get(i).scale  * elements.get(i).b.getWidth() ));
					elements.get(i).y=randomGenerator.nextInt((int) (height - elements.get(i).scale* elements.get(i).b.getHeight() ));
					elements.get(i).vremenskiPeriod = elements.get(i).brzinaVremenskePromene;
				}
				// 20 matches the post delay in drawFrame, so the countdown runs roughly in ms. A
				// period of 1000 triggers a jump every 50 frames, about once a second.
				elements.get(i).vremenskiPeriod-= 20;
			}
			//kraj ako je vremensko
			
			

		}

	}

/**
 * Called after drawAll on every frame; its body is empty, so touches leave no mark on the surface.
 */
void drawTouchPoint(Canvas c) {

}

/**
 * Ignores which key changed and rebuilds everything: it reads all the settings again, decodes the
 * GIF again, restarts its clock and replaces the element list. The constructor calls it with a
 * null key for the first build.
 */
public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	
	// CITANJE PROMENJIVIH
	shape = sharedPreferences.getString("optionBackground", getString(R.string.firstPicture));
	RainDropDensity = sharedPreferences.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
	RainDropSpeed = sharedPreferences.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));

	SettShort = sharedPreferences.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
	Rain = mPrefs.getBoolean("Rain", true);
	Raindrops = mPrefs.getBoolean("Raindrops", Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));
	
	
	visina = getResources().getDisplayMetrics().heightPixels;
	sirina = getResources().getDisplayMetrics().widthPixels;
	
	
	
	// gif
	    is = getResources().openRawResource(getResources().getIdentifier("raw/" + 's' + Integer.parseInt(shape.substring(2)), "raw", getPackageName())); 
       if (is != null) {
           mNyan = Movie.decodeStream(is);
           mNyanDuration = mNyan.duration() > 0 ? mNyan.duration() : 1;//da li je duraction >mNyan.duration() da je 1
           try { is.close(); } catch (IOException e) { e.printStackTrace(); }
           is = null;
       }
       // Uses width and height as last set by onSurfaceChanged or update. On the first call from
       // the constructor both are still 0, so both factors stay 0 and the GIF draws at zero size
       // until onSurfaceChanged sets them again.
       mScaleX = (float)width / ((float)mNyan.width() * 1.0f);
       mScaleY = (float)height / ((float)mNyan.height() * 1.0f);
       mWhen = -1;

       if(RainDropSpeed.equals("normal")){  brzinaRainDrops = 2; }
       else if(RainDropSpeed.equals("slow")){  brzinaRainDrops = 0; }
       else if(RainDropSpeed.equals("fast")){  brzinaRainDrops = 4; }
       
	
		
		
		if(elements != null){
			// Each old bitmap is recycled before the list is dropped, freeing its pixel memory
			// instead of waiting for collection; elements then points to a new list that
			// AddElements fills.
			for(int i =0; i<elements.size(); i++) if(elements.get(i).b != null) elements.get(i).b.recycle();
			elements = null;
		}
		elements = new ArrayList<Elements>();
		

		AddElements();
		// The new elements are laid out for a tall surface, so on a wide one they double now.
		for(int i =0; wide && i<elements.size(); i++){
			elements.get(i).startX*=2;
			elements.get(i).x = elements.get(i).startX;
		}
	
}

}

}
