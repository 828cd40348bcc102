/*
 * Shows a full-screen loading overlay, with a splash image and a horizontal progress bar, on top
 * of the activity's root view while the network is available. It hides the overlay when an
 * interstitial is reported available or unavailable, or when a 7-second timer runs out. One shared
 * instance holds the overlay views, the timer and the isShowing/isHiding flags, so a second show
 * request is ignored while an overlay is up. The flow is showLoading (measure the screen, build
 * the views, notify CMSMain, start the timer), then hideLoading (run the bar to full, optionally
 * request the interstitial), then animateLoadingContainer (fade out), then clearAll (detach,
 * recycle, reset the flags).
 */
package com.valdario;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.helpers.CMSHelperFunctions;

public class LoadingManager
{
    private final String TAG = "loading_manager_tag";
    /**
     * Created on the first getInstance call and then reused, so the flags, views and timer below
     * carry over from one show to the next.
     */
    private static LoadingManager mLoadingManagerInstance = null;

    private Activity activity;
    private ViewGroup activityRootView;

    /**
     * Kept so that clearAll can recycle the scaled splash bitmap once the overlay is gone.
     */
    private Bitmap bmp;

    private RelativeLayout loadingContainerR;
    private ImageView loadingBackGroundPreview;
    private ProgressBar progressBar;
    private String cmsStartInterstitialActionID;

    /**
     * Counts elapsed milliseconds. The bar's max is set to loadingDuration, so one progress unit
     * is one millisecond; with a 20 ms tick over 7000 ms that is about 350 steps.
     */
    private int pStatus = 0;
    private int loadingDuration = 7000;
    private int loadingTick = 20;

    private CountDownTimer loadingTimer;
    private boolean isHiding = false;
    private boolean isShowing = false;
    private boolean isShowLoadingAfterCMSRestartEnabled = false;

    /**
     * Screen size in pixels, written by getScreenSizeInInches. It is read when scaling the splash
     * bitmap and when placing the progress bar.
     */
    public static float WIDTH;
    public static float HEIGHT;

    private double inches;
    /**
     * Extra multiplier applied by dipToPixels; it is only set by getScreenSizeInInches, so that
     * method must run before any dipToPixels call.
     */
    private float scale;

    private LoadingManager()
    {
        isHiding = false;
        isShowing = false;
        isShowLoadingAfterCMSRestartEnabled = false;
    }

    public static LoadingManager getInstance()
    {
        if (mLoadingManagerInstance == null)
        {
            mLoadingManagerInstance = new LoadingManager();
        }
        return mLoadingManagerInstance;
    }

    /**
     * The flag is stored on every call, but the overlay is shown only when it is true.
     */
    public void cmsStarted(Activity pActivity, String pStartInterstitialActionID, boolean isShowLoadingAfterCMSRestartEnabled)
    {
        this.isShowLoadingAfterCMSRestartEnabled = isShowLoadingAfterCMSRestartEnabled;
        if (this.isShowLoadingAfterCMSRestartEnabled)
        {
            showLoading(pActivity, pStartInterstitialActionID);
        }
    }

    public void onCreate(Activity pActivity, String pStartInterstitialActionID)
    {
        showLoading(pActivity, pStartInterstitialActionID);
    }

    private void showLoading(Activity pActivity, String pStartInterstitialActionID)
    {
        activity = pActivity;
        cmsStartInterstitialActionID = pStartInterstitialActionID;

        // Needs network access. isShowing stops a second call from stacking another overlay on top
        // of one that is already visible.
        if (CMSHelperFunctions.isNetworkAvailable(activity) && !isShowing)
        {
            isShowing = true;

            getScreenSizeInInches(activity);

            loadingContainerR = new RelativeLayout(activity);
            loadingContainerR.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // setOnClickListener makes the view clickable even with a null listener, so the
            // overlay consumes taps instead of passing them to the views beneath it.
            loadingContainerR.setOnClickListener(null);
            loadingContainerR.setOnTouchListener(null);
            loadingContainerR.setTag(TAG);

            loadingBackGroundPreview = new ImageView(activity);
            loadingBackGroundPreview.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            loadingBackGroundPreview.setScaleType(ImageView.ScaleType.FIT_XY);
            loadingBackGroundPreview.setOnClickListener(null);
            loadingBackGroundPreview.setOnTouchListener(null);

            //Progress Bar
            progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            RelativeLayout.LayoutParams progressBarRelativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            progressBarRelativeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Uses scale, which getScreenSizeInInches set a few lines earlier. For example, at
            // density 3.0 and scale 1.0 this gives round(1.0 × 90) = 90 px.
            final int marginBottomInPixels = dipToPixels(activity, 30);
            progressBarRelativeLayout.setMargins(0, 0, 0, marginBottomInPixels);
            progressBar.setLayoutParams(progressBarRelativeLayout);
            progressBar.setPadding(dipToPixels(activity, 20), 0, dipToPixels(activity, 20), 0);
            progressBar.setIndeterminate(false);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.loading_style_horizontal));
            progressBar.setOnClickListener(null);
            progressBar.setOnTouchListener(null);

            loadingContainerR.addView(loadingBackGroundPreview);
            loadingContainerR.addView(progressBar);

            // The overlay goes into the first child of the content frame, not the frame itself;
            // clearAll looks it up and removes it from the same parent.
            activityRootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            activityRootView.addView(loadingContainerR);

            // Posted so that it runs after layout, when getHeight returns the measured height. The
            // bar is pinned to HEIGHT minus its height minus the bottom margin, e.g. 1920 − 40 −
            // 90 = 1790.
            progressBar.post(new Runnable()
            {
                @Override
                public void run()
                {
                    progressBar.setY(HEIGHT - progressBar.getHeight() - marginBottomInPixels);
                }
            });

            CMSMain.loadingStarted();

            // getIdentifier returns 0 for a missing drawable, so the order of preference is
            // loading_splash, then android_v, then a plain black background.
            if (loadingBackGroundPreview != null)
            {
                if (activity != null && activity.getResources().getIdentifier("loading_splash", "drawable", activity.getPackageName()) != 0)
                {
                    loadResourceToImageView("loading_splash");
                }
                else if (activity != null && activity.getResources().getIdentifier("android_v", "drawable", activity.getPackageName()) != 0)
                {
                    loadResourceToImageView("android_v");
                }
                else
                {
                    loadingBackGroundPreview.setBackgroundColor(Color.parseColor("#000000"));
                }
            }
            startAnimationOfProgress();
        }
        else if (!CMSHelperFunctions.isNetworkAvailable(activity))
        {
            CMSMain.loadingHidden();
        }
    }

    private void loadResourceToImageView(final String name)
    {
        bmp = BitmapFactory.decodeResource(activity.getResources(), activity.getResources()
                .getIdentifier(name, "drawable", activity.getPackageName()));

        if (bmp != null)
        {
            // Takes the larger of the two ratios so that both sides reach at least the screen
            // size. For example, on a 1080×1920 screen a 540×1000 image gives 2.0 and 1.92, so it
            // is scaled by 2.0 to 1080×2000.
            float scaleX = WIDTH / bmp.getWidth();
            float scaleY = HEIGHT / bmp.getHeight();
            float finalScale = (Math.max(scaleX, scaleY));


            bmp = Bitmap.createScaledBitmap(bmp, (int) (finalScale * bmp.getWidth()), (int) (finalScale * bmp.getHeight()), true);
            loadingBackGroundPreview.setImageBitmap(bmp);

        }
        else
        {
            loadingBackGroundPreview.setBackgroundColor(Color.parseColor("#000000"));
        }
    }

    private void startAnimationOfProgress()
    {
        if (progressBar != null && loadingContainerR != null)
        {
            // Sets the max to the duration so that pStatus, in milliseconds, can be used directly
            // as progress.
            progressBar.setMax(loadingDuration);
            pStatus = 0;
            loadingTimer = new CountDownTimer(loadingDuration, loadingTick)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    // Adds a fixed 20 per tick rather than using millisUntilFinished. The bound
                    // check keeps the progress at or below max if extra ticks arrive.
                    pStatus += loadingTick;

                    if (pStatus <= loadingDuration && progressBar != null)
                    {
                        progressBar.setProgress(pStatus);
                    }
                }

                @Override
                public void onFinish()
                {
                    // The timer's expiry counts as no interstitial being available. The isHiding
                    // check skips this if a callback has already started hiding.
                    if (!isHiding)
                    {
                        hideLoading(false);
                    }
                }
            }.start();
        }
    }

    public void startInterstitialAvaiableForActionID()
    {
        hideLoading(true);
    }

    public void startInterstitialUnavaiableForActionID()
    {
        hideLoading(false);
    }

    private void hideLoading(final boolean isInterstitialLoaded)
    {
        // isHiding makes hiding happen only once, whichever of the timer or the two callbacks
        // arrives first, and isShowing ignores a callback while no overlay is up.
        if (isShowing && !isHiding)
        {
            // Set before the timer is cancelled, so that an onFinish which is already queued sees
            // the flag and does nothing.
            isHiding = true;
            if (loadingTimer != null)
            {
                loadingTimer.cancel();
            }

            if (progressBar != null)
            {
                final int progress = progressBar.getProgress();
                // Runs the bar from its current value to full over 300 ms before the overlay
                // starts to fade.
                final ValueAnimator animator = ValueAnimator.ofInt(progress, progressBar.getMax());
                animator.setDuration(300);
                animator.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        animator.removeAllListeners();

                        if (isInterstitialLoaded)
                        {
                            // The interstitial is requested first, and the overlay fade starts 500
                            // ms later through a timer that only acts in onFinish.
                            CMSMain.showStartInterstitialForActionID(activity, cmsStartInterstitialActionID);
                            CountDownTimer timer = new CountDownTimer(500, 100)
                            {
                                @Override
                                public void onTick(long millisUntilFinished)
                                {

                                }

                                @Override
                                public void onFinish()
                                {
                                    animateLoadingContainer();
                                }
                            };
                            timer.start();
                        }
                        else
                        {
                            animateLoadingContainer();
                        }
                        // Reported as soon as the bar reaches full, before the delayed or
                        // immediate fade completes.
                        CMSMain.loadingHidden();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {
                    }
                });
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation)
                    {
                        int currentValue = (Integer) animation.getAnimatedValue();
                        progressBar.setProgress(currentValue);
                    }
                });

                animator.start();
            }
            else
            {
                animateLoadingContainer();
            }
        }
    }

    private void animateLoadingContainer()
    {
        if (loadingContainerR != null)
        {
            // Fades to alpha 0 over 300 ms. Both the cancel and the end callbacks lead to
            // clearAll, so the overlay is removed either way.
            loadingContainerR.animate().alpha(0).setDuration(300).setInterpolator(new LinearInterpolator()).setListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationCancel(Animator animator)
                {
                    //Called when an animation is cancelled
                    clearAll();
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // A ViewPropertyAnimator keeps its listener for later animate() calls on the
                    // same view, so it is detached here before clearAll runs.
                    loadingContainerR.animate().setListener(null);
                    clearAll();
                }

                @Override
                public void onAnimationRepeat(Animator animator)
                {
                }

                @Override
                public void onAnimationStart(Animator animator)
                {
                }
            }).start();
        }
    }

    /**
     * Tears down the overlay and resets isHiding and isShowing, which is what allows a later
     * showLoading call to build a new overlay.
     */
    private void clearAll()
    {
        loadingContainerR.setOnClickListener(null);
        loadingContainerR.setOnTouchListener(null);
        loadingContainerR.setVisibility(View.GONE);

        if (bmp != null)
        {
            // The bitmap is recycled only after the container has been hidden; after recycle it
            // cannot be drawn, so the reference is dropped.
            bmp.recycle();
            bmp = null;
        }

        if (activityRootView == null)
        {
            activityRootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }

        if (activity != null)
        {
            // The tag lookup confirms the overlay is still attached under this root before
            // removeView is called.
            if (activityRootView != null && activityRootView.findViewWithTag(TAG) != null)
            {
                activityRootView.removeView(loadingContainerR);
            }
        }

        isHiding = false;
        isShowing = false;
    }

    /**
     * Besides recording WIDTH and HEIGHT, sets scale by diagonal size. A 1080×1920 screen at 480
     * dpi is about 4.59 inches, so scale is 1.0. A 1600×2560 screen at 320 dpi is about 9.43
     * inches, so scale is density 2.0 × 2 = 4.0.
     */
    public void getScreenSizeInInches(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        Display display = wm.getDefaultDisplay();

        WIDTH = display.getWidth();
        HEIGHT = display.getHeight();

        DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();

        //calculate inches
        inches = Math.sqrt(mDisplayMetrics.widthPixels * mDisplayMetrics.widthPixels +
                mDisplayMetrics.heightPixels * mDisplayMetrics.heightPixels) / mDisplayMetrics.densityDpi;

        // For screens of 6 inches or less, this density value is replaced by 1.0 below, so the
        // multiplier only grows on larger screens.
        scale = mDisplayMetrics.density;

        if (inches > 9)
        {
            scale *= 2.0f;
        }
        else if (inches > 6.0)
        {
            scale *= 1.5;
        }
        else
        {
            scale = 1.0f;
        }
    }

    /**
     * Converts dp to pixels with the system density, then multiplies by scale. For example, 30 dp
     * at density 2.0 with scale 4.0 gives round(4.0 × 60) = 240 px.
     */
    private int dipToPixels(Context pContext, float pDipValue)
    {
        DisplayMetrics metrics = pContext.getResources().getDisplayMetrics();
        return Math.round(scale * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pDipValue, metrics));
    }

}
