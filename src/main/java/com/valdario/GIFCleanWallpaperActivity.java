/*
 * Runs an animated live wallpaper: each engine decodes a GIF-style Movie from a raw resource
 * picked by the "optionBackground" preference, stretches it over the surface, and draws a list of
 * Elements on top, each with its own matrix and alpha. Drawing is a self-rescheduling loop:
 * drawFrame locks the canvas, draws, advances every element in update, then posts DrawRunner back
 * to the handler 20 ms later. Visibility, surface and preference callbacks start or stop that
 * loop, reload the movie and rebuild the element list. Screen size, density-derived scale factors
 * and the random generator live on the service and are shared by all engines.
 */
package com.valdario;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;

/**
 * Holds state that every CubeEngine reads and writes through GIFCleanWallpaperActivity.this, so
 * the fields below are shared across engines rather than kept per engine.
 */
public class GIFCleanWallpaperActivity extends WallpaperService {
    public static String SHARED_PREFS_NAME = null;
    public static boolean klik = false;
    /**
     * Most recent surface height; it bounds element movement and, with width, sets the movie
     * scale, and update falls back to the display's heightPixels while it is still 0.
     */
    int height;
    BitmapFactory.Options options;
    Random randomGenerator;
    public float scale;
    public float scaleBrzina;
    public float scaleRotacija;
    int sirina;
    int visina;
    /**
     * Most recent surface width, overwritten like height on every onSurfaceChanged.
     */
    int width;
    /**
     * Carries each engine's mDraw runnable; every engine removes only its own mDraw, so callbacks
     * from one engine never cancel another's loop.
     */
    private final Handler mHandler = new Handler();
    private SharedPreferences mPrefs;
    /**
     * Visibility flag shared by all engines; set by onVisibilityChanged and onOffsetsChanged, and
     * cleared in onSurfaceDestroyed.
     */
    private boolean mVisible;
    double inches = 0.0;
    /**
     * Becomes true after the first onSurfaceChanged has rescaled element start positions for the
     * current orientation.
     */
    boolean firstTime = false;

    /**
     * One wallpaper instance: it owns the movie, the element list and the draw loop, and listens
     * for preference changes so it can reload the movie and rebuild its state while running.
     */
    class CubeEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        Canvas c;
        SurfaceHolder holder;
        private Runnable mNyanNyan;
        float mScaleX;
        float mScaleY;
        /**
         * uptimeMillis value at which the current pass through the movie began; tick measures
         * elapsed time from here.
         */
        long mStart;
        public String RainDropDensity;
        public boolean Raindrops;
        public String RainDropSpeed;
        /**
         * Set from RainDropSpeed: "normal" gives 2, "slow" gives 0, "fast" gives 4; any other
         * string keeps the previous value, which starts at 0.
         */
        public float brzinaRainDrops;
        public Bitmap slikaElement22;
        public Bitmap slikaElement23;
        public Bitmap slikaElement24;
        public int ugaoKise;
        public String RainbowType;
        public String shape;
        /**
         * Items drawn over the movie and advanced once per frame by update; it is replaced with a
         * new list whenever preferences are re-read.
         */
        public ArrayList<Elements> elements = new ArrayList<Elements>();
        /**
         * True while the elements' startX are doubled for a wide surface; they are laid out for a
         * tall one.
         */
        boolean wide;

        /**
         * Posted through mHandler every 20 ms, so each frame runs on the handler's thread and
         * always goes through drawFrame.
         */
        class DrawRunner implements Runnable {
            public void run() {
                CubeEngine.this.drawFrame();
            }
        }

        private final Paint mPaint;
        private final Paint mPaintBG;
        private final Runnable mDraw;
        Matrix m;
        /**
         * Background animation decoded from the chosen raw resource; drawAll draws it scaled by
         * mScaleX and mScaleY so it fills the surface.
         */
        private Movie mNyan;
        /**
         * Movie length in milliseconds, kept at 1 or more so the modulo in tick never divides by
         * zero.
         */
        private int mNyanDuration;
        /**
         * Playback position within the movie; -1 means "restart", and the next tick replaces it
         * with 0 and records a fresh mStart.
         */
        int mWhen;
        public boolean Rain;
        public float brzinaRain;
        public InputStream is;

        void AddElements() {

        }

        /**
         * Builds paints and the draw runnable first, then loads preferences, decodes the movie and
         * draws a first frame; mPrefs must be assigned before onSharedPreferenceChanged runs
         * because that method reads it.
         */
        CubeEngine() {
            this.mPaint = new Paint();
            this.mPaintBG = new Paint();
            this.mDraw = new DrawRunner();
            this.m = new Matrix();
            this.mPaint.setTextSize(72.0f);
            this.mPaint.setAntiAlias(true);
            this.mPaint.setFilterBitmap(true);
            this.mPaint.setDither(false);
            this.mPaintBG.setAntiAlias(true);
            this.mPaintBG.setFilterBitmap(true);
            this.mPaintBG.setDither(true);
            mPrefs = GIFCleanWallpaperActivity.this.getSharedPreferences(GIFCleanWallpaperActivity.SHARED_PREFS_NAME, GIFCleanWallpaperActivity.MODE_PRIVATE);
            mPrefs.registerOnSharedPreferenceChangeListener(this);
            // A null key makes the listener re-read every option, so the same call serves both for
            // initial setup and for later changes.
            onSharedPreferenceChanged(mPrefs, null);
            this.shape = GIFCleanWallpaperActivity.this.mPrefs.getString("optionBackground", GIFCleanWallpaperActivity.this.getString(R.string.firstPicture));
            this.RainDropDensity = GIFCleanWallpaperActivity.this.mPrefs.getString("optionFour", GIFCleanWallpaperActivity.this.getString(R.string.firstRainDropsDensity));
            this.RainDropSpeed = GIFCleanWallpaperActivity.this.mPrefs.getString("optionFive", GIFCleanWallpaperActivity.this.getString(R.string.firstRainDropsSpeed));
            this.Rain = GIFCleanWallpaperActivity.this.mPrefs.getBoolean("Rain", true);
            this.Raindrops = GIFCleanWallpaperActivity.this.mPrefs.getBoolean("Raindrops", true);
            GIFCleanWallpaperActivity.this.visina = GIFCleanWallpaperActivity.this.getResources().getDisplayMetrics().heightPixels;
            GIFCleanWallpaperActivity.this.sirina = GIFCleanWallpaperActivity.this.getResources().getDisplayMetrics().widthPixels;
            // The resource name is "s" plus the number parsed from the shape string after its
            // first two characters; for example "ab12" looks up raw/s12. The tail must be digits,
            // or parseInt throws NumberFormatException.
            int id = getResources().getIdentifier("raw/s" + Integer.parseInt(this.shape.substring(2)), "raw", GIFCleanWallpaperActivity.this.getPackageName());
            this.is = GIFCleanWallpaperActivity.this.getResources().openRawResource(id);
            if (this.is != null) {
                this.mNyan = Movie.decodeStream(this.is);
                // A movie that reports a duration of 0 is given 1 ms, so tick keeps mWhen at 0
                // instead of dividing by zero.
                this.mNyanDuration = this.mNyan.duration() > 0 ? this.mNyan.duration() : 1;
                try { this.is.close(); } catch (IOException e) { e.printStackTrace(); }
                this.is = null;
            }
            // Forces tick to restart playback from the first frame of the newly decoded movie.
            this.mWhen = -1;
            if (this.RainDropSpeed.equals("normal")) {
                this.brzinaRainDrops = 2.0f;
            } else if (this.RainDropSpeed.equals("slow")) {
                this.brzinaRainDrops = 0.0f;
            } else if (this.RainDropSpeed.equals("fast")) {
                this.brzinaRainDrops = 4.0f;
            }
            if (this.elements != null) {
                this.elements = null;
            }
            this.elements = new ArrayList<Elements>();
            AddElements();

            drawFrame();
        }


        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Touch events are enabled, but this engine does not override onTouchEvent.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mPrefs.unregisterOnSharedPreferenceChangeListener(this);
            // The pending frame is cancelled before the loop below recycles each element's b, so
            // no queued draw can reach a recycled bitmap.
            GIFCleanWallpaperActivity.this.mHandler.removeCallbacks(this.mDraw);
            for (int i = 0; i < this.elements.size(); i++) {
                if (this.elements.get(i).b != null) {
                    this.elements.get(i).b.recycle();
                    this.elements.get(i).b = null;
                }
            }

        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Only a hidden engine leaves the loop stopped; a visible one calls drawFrame, which
            // always re-posts itself.
            GIFCleanWallpaperActivity.this.mVisible = visible;
            if (visible) {
                drawFrame();
            } else {
                // Removing the pending runnable ends the loop, because only drawFrame re-posts
                // mDraw.
                GIFCleanWallpaperActivity.this.mHandler.removeCallbacks(this.mDraw);
            }

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Preferences and display size are re-read on every surface change, so options saved
            // while the surface was away take effect here.
            this.shape = GIFCleanWallpaperActivity.this.mPrefs.getString("optionBackground", GIFCleanWallpaperActivity.this.getString(R.string.firstPicture));
            this.RainDropDensity = GIFCleanWallpaperActivity.this.mPrefs.getString("optionFour", GIFCleanWallpaperActivity.this.getString(R.string.firstRainDropsDensity));
            this.RainDropSpeed = GIFCleanWallpaperActivity.this.mPrefs.getString("optionFive", GIFCleanWallpaperActivity.this.getString(R.string.firstRainDropsSpeed));
            this.Rain = GIFCleanWallpaperActivity.this.mPrefs.getBoolean("Rain", true);
            this.Raindrops = GIFCleanWallpaperActivity.this.mPrefs.getBoolean("Raindrops", true);
            GIFCleanWallpaperActivity.this.visina = GIFCleanWallpaperActivity.this.getResources().getDisplayMetrics().heightPixels;
            GIFCleanWallpaperActivity.this.sirina = GIFCleanWallpaperActivity.this.getResources().getDisplayMetrics().widthPixels;
            if (this.RainDropSpeed.equals("normal")) {
                this.brzinaRainDrops = 2.0f;
            } else if (this.RainDropSpeed.equals("slow")) {
                this.brzinaRainDrops = 0.0f;
            } else if (this.RainDropSpeed.equals("fast")) {
                this.brzinaRainDrops = 4.0f;
            }
            // On turning to landscape each element's startX is doubled and on turning back it is
            // halved, and x jumps to the new start; for example a startX of 200 becomes 400 after a
            // rotation to landscape and 200 again after rotating back.
            if (width > height && !this.wide) {
                this.RainDropDensity = GIFCleanWallpaperActivity.this.mPrefs.getString("optionFour", GIFCleanWallpaperActivity.this.getString(R.string.firstRainDropsDensity));
                this.RainDropSpeed = GIFCleanWallpaperActivity.this.mPrefs.getString("optionFive", GIFCleanWallpaperActivity.this.getString(R.string.firstRainDropsSpeed));
                this.Rain = GIFCleanWallpaperActivity.this.mPrefs.getBoolean("Rain", true);
                this.Raindrops = GIFCleanWallpaperActivity.this.mPrefs.getBoolean("Raindrops", true);
                // Both branches rescale the same way; the only difference is that the first pass
                // sets firstTime.
                if (GIFCleanWallpaperActivity.this.firstTime) {
                    for (int i = 0; i < elements.size(); i++) {
                        elements.get(i).startX *= 2;
                        elements.get(i).x = elements.get(i).startX;
                    }
                } else {
                    for (int i = 0; i < elements.size(); i++) {
                        elements.get(i).startX *= 2;
                        elements.get(i).x = elements.get(i).startX;
                    }
                    GIFCleanWallpaperActivity.this.firstTime = true;
                }
            } else if (width <= height && this.wide) {
                this.RainDropDensity = GIFCleanWallpaperActivity.this.mPrefs.getString("optionFour", GIFCleanWallpaperActivity.this.getString(R.string.firstRainDropsDensity));
                this.RainDropSpeed = GIFCleanWallpaperActivity.this.mPrefs.getString("optionFive", GIFCleanWallpaperActivity.this.getString(R.string.firstRainDropsSpeed));
                this.Rain = GIFCleanWallpaperActivity.this.mPrefs.getBoolean("Rain", true);
                this.Raindrops = GIFCleanWallpaperActivity.this.mPrefs.getBoolean("Raindrops", true);
                if (GIFCleanWallpaperActivity.this.firstTime) {
                    for (int i = 0; i < elements.size(); i++) {
                        elements.get(i).startX /= 2;
                        elements.get(i).x = elements.get(i).startX;
                    }
                } else {
                    for (int i = 0; i < elements.size(); i++) {
                        elements.get(i).startX /= 2;
                        elements.get(i).x = elements.get(i).startX;
                    }
                    GIFCleanWallpaperActivity.this.firstTime = true;
                }
            }

            this.wide = width > height;
            GIFCleanWallpaperActivity.this.height = height;
            GIFCleanWallpaperActivity.this.width = width;
            getSurfaceHolder();
            this.c = null;
            // The movie is stretched independently on each axis; a 1080-wide surface over a
            // 540-wide movie gives mScaleX = 2.0.
            this.mScaleX = GIFCleanWallpaperActivity.this.width / (this.mNyan.width() * 1.0f);
            this.mScaleY = GIFCleanWallpaperActivity.this.height / (this.mNyan.height() * 1.0f);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);

        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // The engine is marked hidden and its pending frame removed, so no draw is attempted
            // on a surface that no longer exists.
            GIFCleanWallpaperActivity.this.mVisible = false;
            GIFCleanWallpaperActivity.this.mHandler.removeCallbacks(this.mDraw);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // A scroll event on a hidden engine marks it visible and restarts the draw loop; on a
            // visible one it does nothing, because the loop is already running.
            if (!GIFCleanWallpaperActivity.this.mVisible) {
                GIFCleanWallpaperActivity.this.mVisible = true;
                drawFrame();
            }
        }

        /**
         * Converts wall time into a position inside the movie so playback loops regardless of how
         * often frames arrive.
         */
        void tick() {
            if (this.mWhen == -1) {
                this.mWhen = 0;
                this.mStart = SystemClock.uptimeMillis();
            } else {
                long diff = SystemClock.uptimeMillis() - this.mStart;
                if (this.mNyanDuration > 0) {
                    // Elapsed time wraps at the movie length; with a duration of 1000 ms and 2350
                    // ms elapsed, mWhen becomes 350.
                    this.mWhen = (int) (diff % this.mNyanDuration);
                } else {
                    this.mWhen = 0;
                }
            }
        }

        /**
         * Renders one frame, advances the animation state, then schedules the next frame, so the
         * loop keeps going until a callback removes mDraw.
         */
        void drawFrame() {
            tick();
            this.holder = getSurfaceHolder();
            this.c = null;
            try {

                // lockCanvas can return null while no surface is available; in that case the frame
                // is skipped, but the state still advances and the next frame is still posted.
                this.c = this.holder.lockCanvas();
                if (this.c != null) {
                    drawAll(this.c);
                    drawTouchPoint(this.c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The canvas is unlocked only when it was actually locked; an
                // IllegalArgumentException from the unlock is ignored so the loop continues.
                if (this.c != null) {
                    try {
                        this.holder.unlockCanvasAndPost(this.c);
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
            // Clearing before posting keeps at most one pending frame per engine, even when
            // drawFrame is also called directly from a callback.
            GIFCleanWallpaperActivity.this.mHandler.removeCallbacks(this.mDraw);

            // Element positions advance after the frame is posted to the screen, so each drawn
            // frame shows the state produced by the previous update.
            update(this.c);

            // A 20 ms delay gives at most about 50 frames per second; update's timed elements
            // count down by the same 20 per frame.
            GIFCleanWallpaperActivity.this.mHandler.postDelayed(this.mDraw, 20);
        }

        /**
         * Paints a solid background, then the movie frame at mWhen under the axis scale, then each
         * element in list order, so later elements appear on top.
         */
        void drawAll(Canvas c) {
            c.save();
            c.drawColor(Color.parseColor("#F772A7"));
            // The scale applies only between save and restore, so the elements below are drawn in
            // unscaled surface pixels.
            c.scale(this.mScaleX, this.mScaleY);
            this.mNyan.setTime(this.mWhen);
            this.mNyan.draw(c, 0.0f, 0.0f);
            c.restore();
            c.save();
            if (this.elements != null) {
                for (int i = 0; i < this.elements.size(); i++) {
                    Matrix m = new Matrix();
                    // The element's scale and rotation pivot on the centre of its b, and the
                    // translation is applied last, so x and y place the bitmap's top-left corner
                    // after it has been scaled and rotated.
                    m.postScale(this.elements.get(i).scale, this.elements.get(i).scale, this.elements.get(i).b.getWidth() / 2, this.elements.get(i).b.getHeight() / 2);
                    m.postRotate(this.elements.get(i).rotacija, this.elements.get(i).b.getWidth() / 2, this.elements.get(i).b.getHeight() / 2);
                    m.postTranslate(this.elements.get(i).x, this.elements.get(i).y);
                    // mPaint is shared, so each element must set its own alpha before it is drawn.
                    this.mPaint.setAlpha(this.elements.get(i).alfa);
                    c.drawBitmap(this.elements.get(i).b, m, this.mPaint);
                }
            } else {
                Toast.makeText(GIFCleanWallpaperActivity.this, "error: no elements", Toast.LENGTH_SHORT).show();
            }
            c.restore();
        }



        /**
         * Advances every element by one step, using either continuous motion with rotation, scale
         * and fade, or timed jumps when vremenskaPromena is set.
         */
        public void update(Canvas c) {
            // width and height are still 0 before the first onSurfaceChanged, so the display
            // metrics stand in for them.
            if (GIFCleanWallpaperActivity.this.width == 0) {
                GIFCleanWallpaperActivity.this.width = getResources().getDisplayMetrics().widthPixels;
            }
            if (GIFCleanWallpaperActivity.this.height == 0) {
                GIFCleanWallpaperActivity.this.height = getResources().getDisplayMetrics().heightPixels;
            }
            for (int i = 0; i < this.elements.size(); i++) {
                if (!this.elements.get(i).vremenskaPromena) {
                    if (this.elements.get(i).kretanje) {
                        // ugao is in degrees
                        float x = (float) Math.cos(this.elements.get(i).ugao * (Math.PI / 180)) * this.elements.get(i).brzina;
                        // With ugao 90 and brzina 3, the x step is about 0 and this y step is 3,
                        // so the element moves straight down 3 px per frame.
                        float y = (float) Math.sin(this.elements.get(i).ugao * (Math.PI / 180)) * this.elements.get(i).brzina;
                        this.elements.get(i).x = this.elements.get(i).x + x;
                        this.elements.get(i).y = this.elements.get(i).y + y;
                        // An element counts as off screen only once it is a full bitmap width or
                        // height past an edge, which lets it slide fully out of view before it
                        // respawns.
                        if (this.elements.get(i).x >= GIFCleanWallpaperActivity.this.width + this.elements.get(i).b.getWidth() || this.elements.get(i).y >= GIFCleanWallpaperActivity.this.height + this.elements.get(i).b.getHeight() || this.elements.get(i).x < 0 - this.elements.get(i).b.getWidth() || this.elements.get(i).y < 0 - this.elements.get(i).b.getHeight()) {
                            // Element left the screen: respawn it and restore its initial state
                            if (this.elements.get(i).bioNaEkranu) {
                                // The random bound is the surface size minus the scaled bitmap
                                // size; for example width 1080, bitmap 100 and scale 1.5 give x in
                                // 0..929. That bound must stay positive, or nextInt throws
                                // IllegalArgumentException.
                                if (this.elements.get(i).randomNastavak) {
                                    this.elements.get(i).x = GIFCleanWallpaperActivity.this.randomGenerator.nextInt((int) (GIFCleanWallpaperActivity.this.width - this.elements.get(i).b.getWidth() * this.elements.get(i).scale));

                                    this.elements.get(i).y = GIFCleanWallpaperActivity.this.randomGenerator.nextInt((int) (GIFCleanWallpaperActivity.this.height - this.elements.get(i).b.getHeight() * this.elements.get(i).scale));

                                    this.elements.get(i).bioNaEkranu = true;
                                } else {
                                    // The element returns to its start point, and bioNaEkranu
                                    // records whether that point itself lies inside the on-screen
                                    // area.
                                    this.elements.get(i).x = this.elements.get(i).startX;
                                    this.elements.get(i).y = this.elements.get(i).startY;
                                    if (this.elements.get(i).x >= GIFCleanWallpaperActivity.this.width + this.elements.get(i).b.getWidth() || this.elements.get(i).y >= GIFCleanWallpaperActivity.this.height + this.elements.get(i).b.getHeight() || this.elements.get(i).x < 0 - this.elements.get(i).b.getWidth() || this.elements.get(i).y < 0 - this.elements.get(i).b.getHeight()) {
                                        this.elements.get(i).bioNaEkranu = false;
                                    } else {
                                        this.elements.get(i).bioNaEkranu = true;
                                    }
                                }
                            }
                            // Rotation, scale, alpha and bioNaEkranu are restored to their start
                            // values on every exit, which overrides the bioNaEkranu just computed
                            // above.
                            this.elements.get(i).rotacija = this.elements.get(i).startRotacija;
                            this.elements.get(i).scale = this.elements.get(i).startScale;
                            this.elements.get(i).alfa = this.elements.get(i).startAlfa;
                            this.elements.get(i).bioNaEkranu = this.elements.get(i).startBioNaEkranu;
                        } else {
                            // An element inside the bounds is marked as having been on screen,
                            // which enables respawning when it later leaves.
                            this.elements.get(i).bioNaEkranu = true;
                        }
                    }
                    // Rotation grows or shrinks by brzinaRotacije every frame without wrapping;
                    // Matrix rotation treats the angle modulo 360.
                    if (this.elements.get(i).rotacijaF) {
                        if (this.elements.get(i).smerRotacijePozitivan) {
                            this.elements.get(i).rotacija += this.elements.get(i).brzinaRotacije;
                        } else {
                            this.elements.get(i).rotacija -= this.elements.get(i).brzinaRotacije;
                        }
                    }
                    // Scale ping-pongs between 0 and 1: scaleTag true grows it by brzinaScale and
                    // false shrinks it. With brzinaScale 0.1 it goes 1.0, 0.9, ... 0, then 0.1,
                    // ... back up.
                    if (this.elements.get(i).scaleF) {
                        if (this.elements.get(i).scale <= 0.0f) {
                            if (this.elements.get(i).randomNastavak) {
                                this.elements.get(i).x = GIFCleanWallpaperActivity.this.randomGenerator.nextInt((int) (GIFCleanWallpaperActivity.this.width - this.elements.get(i).b.getWidth() * this.elements.get(i).scale));

                                this.elements.get(i).y = GIFCleanWallpaperActivity.this.randomGenerator.nextInt((int) (GIFCleanWallpaperActivity.this.height - this.elements.get(i).b.getHeight() * this.elements.get(i).scale));

                            }
                            this.elements.get(i).scaleTag = true;
                            // scaleType 1 jumps straight back to full size on reaching 0, so the
                            // element only ever shrinks.
                            if (this.elements.get(i).scaleType == 1) {
                                this.elements.get(i).scaleTag = false;
                                this.elements.get(i).scale = 1.0f;
                            }
                        } else if (this.elements.get(i).scale >= 1.0f) {
                            this.elements.get(i).scaleTag = false;
                            // scaleType 2 jumps back to 0 on reaching 1, so the element only ever
                            // grows.
                            if (this.elements.get(i).scaleType == 2) {
                                this.elements.get(i).scaleTag = true;
                                this.elements.get(i).scale = 0.0f;
                            }
                        }
                        if (this.elements.get(i).scaleTag) {
                            this.elements.get(i).scale += this.elements.get(i).brzinaScale;
                        } else {
                            this.elements.get(i).scale -= this.elements.get(i).brzinaScale;
                        }
                    }
                    // Alpha moves between brzinaAlfa and startAlfa in the same way; alfaType 1
                    // only fades out, alfaType 2 only fades in, and any other type fades back and
                    // forth.
                    if (this.elements.get(i).alfaF) {
                        if (this.elements.get(i).alfa <= this.elements.get(i).brzinaAlfa) {
                            if (this.elements.get(i).randomNastavak) {
                                this.elements.get(i).x = GIFCleanWallpaperActivity.this.randomGenerator.nextInt((int) (GIFCleanWallpaperActivity.this.width - this.elements.get(i).b.getWidth() * this.elements.get(i).scale));

                                this.elements.get(i).y = GIFCleanWallpaperActivity.this.randomGenerator.nextInt((int) (GIFCleanWallpaperActivity.this.height - this.elements.get(i).b.getHeight() * this.elements.get(i).scale));

                            }
                            this.elements.get(i).alfaTag = true;
                            if (this.elements.get(i).alfaType == 1) {
                                this.elements.get(i).alfaTag = false;
                                this.elements.get(i).alfa = this.elements.get(i).startAlfa;
                            }
                        } else if (this.elements.get(i).alfa >= this.elements.get(i).startAlfa - this.elements.get(i).brzinaAlfa) {
                            this.elements.get(i).alfaTag = false;
                            if (this.elements.get(i).alfaType == 2) {
                                this.elements.get(i).alfaTag = true;
                                this.elements.get(i).alfa = 0;
                            }
                        }
                        if (this.elements.get(i).alfaTag) {
                            this.elements.get(i).alfa += this.elements.get(i).brzinaAlfa;
                        } else {
                            this.elements.get(i).alfa -= this.elements.get(i).brzinaAlfa;
                        }
                    }
                } else {
                    // When the countdown reaches 0 the element jumps to a random in-bounds spot
                    // and the countdown restarts; a brzinaVremenskePromene of 1000 gives a jump
                    // every 50 frames.
                    if (this.elements.get(i).vremenskiPeriod <= 0) {
                        this.elements.get(i).x = GIFCleanWallpaperActivity.this.randomGenerator.nextInt((int) (GIFCleanWallpaperActivity.this.width - this.elements.get(i).b.getWidth() * this.elements.get(i).scale));

                        this.elements.get(i).y = GIFCleanWallpaperActivity.this.randomGenerator.nextInt((int) (GIFCleanWallpaperActivity.this.height - this.elements.get(i).b.getHeight() * this.elements.get(i).scale));

                        this.elements.get(i).vremenskiPeriod = this.elements.get(i).brzinaVremenskePromene;
                    }
                    // Subtracting 20 per frame matches the 20 ms frame delay, so vremenskiPeriod
                    // counts down in milliseconds.
                    this.elements.get(i).vremenskiPeriod -= 20;
                }
            }


        }

        void drawTouchPoint(Canvas c) {
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only the shape comes from the passed-in preferences; the other options are read from
            // mPrefs, which is the same store this listener was registered on.
            this.shape = sharedPreferences.getString("optionBackground", GIFCleanWallpaperActivity.this.getString(R.string.firstPicture));
            this.RainDropDensity = GIFCleanWallpaperActivity.this.mPrefs.getString("optionFour", GIFCleanWallpaperActivity.this.getString(R.string.firstRainDropsDensity));
            this.RainDropSpeed = GIFCleanWallpaperActivity.this.mPrefs.getString("optionFive", GIFCleanWallpaperActivity.this.getString(R.string.firstRainDropsSpeed));
            this.Rain = GIFCleanWallpaperActivity.this.mPrefs.getBoolean("Rain", true);
            this.Raindrops = GIFCleanWallpaperActivity.this.mPrefs.getBoolean("Raindrops", true);
            GIFCleanWallpaperActivity.this.visina = GIFCleanWallpaperActivity.this.getResources().getDisplayMetrics().heightPixels;

            GIFCleanWallpaperActivity.this.sirina = GIFCleanWallpaperActivity.this.getResources().getDisplayMetrics().widthPixels;
            int id = getResources().getIdentifier("raw/s" + Integer.parseInt(this.shape.substring(2)), "raw", GIFCleanWallpaperActivity.this.getPackageName());
            this.is = GIFCleanWallpaperActivity.this.getResources().openRawResource(id);
            if (this.is != null) {
                this.mNyan = Movie.decodeStream(this.is);
                this.mNyanDuration = this.mNyan.duration() > 0 ? this.mNyan.duration() : 1;
                try { this.is.close(); } catch (IOException e) { e.printStackTrace(); }
                this.is = null;
            }
            // The scale uses the current service width and height; before the first surface change
            // these are 0, which gives a scale of 0 until onSurfaceChanged sets it again.
            this.mScaleX = GIFCleanWallpaperActivity.this.width / (this.mNyan.width() * 1.0f);
            this.mScaleY = GIFCleanWallpaperActivity.this.height / (this.mNyan.height() * 1.0f);
            // Playback restarts from the beginning whenever an option changes.
            this.mWhen = -1;
            if (this.RainDropSpeed.equals("normal")) {
                this.brzinaRainDrops = 2.0f;
            } else if (this.RainDropSpeed.equals("slow")) {
                this.brzinaRainDrops = 0.0f;
            } else if (this.RainDropSpeed.equals("fast")) {
                this.brzinaRainDrops = 4.0f;
            }
            if (this.elements != null) {
                this.elements = null;
            }
            // The element list is always replaced by a new one, so no element state survives a
            // preference change.
            this.elements = new ArrayList<Elements>();
            AddElements();

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.scaleBrzina = getResources().getDisplayMetrics().density;
        this.scaleRotacija = getResources().getDisplayMetrics().density;
        this.randomGenerator = new Random();
        this.options = new BitmapFactory.Options();
        // ARGB_4444 and the purgeable flags are stored in options for bitmap decoding; no decode
        // in this file passes them.
        this.options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        this.options.inPurgeable = true;
        this.options.inInputShareable = true;
        this.scale = getResources().getDisplayMetrics().density;
        this.visina = getResources().getDisplayMetrics().heightPixels;

        this.sirina = getResources().getDisplayMetrics().widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        DisplayMetrics dm = getBaseContext().getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // The diagonal in inches is the pixel diagonal divided by densityDpi; for example 1080 by
        // 1920 at 480 dpi gives about 4.6, which stays under the 9-inch threshold.
        double diagonalInches = Math.sqrt(widthPixels * widthPixels + heightPixels * heightPixels) / dm.densityDpi;
        // Tablets get larger and faster elements with slower rotation
        if (diagonalInches > 9.0) {
            this.scale *= 2.0f;
            this.scaleBrzina *= 2.0f;
            this.scaleRotacija *= 0.6;
        }

    }

    /**
     * Reads the physical display size: on API 17 and later through getRealMetrics, and otherwise
     * through reflection on getRawWidth and getRawHeight.
     */
    void getMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        try {
            // getRealMetrics exists only from API 17, so older systems take the reflective path
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(dm);
                int widthPixels = dm.widthPixels;
                int heightPixels = dm.heightPixels;
                return;
            }
            // If either method is missing, the NoSuchMethodException is printed and the method
            // returns; invocation failures are printed and ignored in the same way.
            Method mGetRawH = Display.class.getMethod("getRawHeight");
            Method mGetRawW = Display.class.getMethod("getRawWidth");
            try {
                ((Integer) mGetRawW.invoke(display)).intValue();
                ((Integer) mGetRawH.invoke(display)).intValue();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call returns a new CubeEngine, so a preview and the home screen get separate engines
     * that share the service fields.
     */
    public Engine onCreateEngine() {
        return new CubeEngine();
    }
}
