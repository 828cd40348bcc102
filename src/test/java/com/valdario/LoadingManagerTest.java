/*
 * Checks the loading overlay shown over an activity while an interstitial is awaited. onCreate
 * adds a tagged overlay holding a progress bar. A callback then either fills the bar and shows the
 * interstitial, or removes the overlay at once; with no callback the overlay goes after about
 * seven seconds. Each step is logged under "CMSMain", and told() reads these back so the calls can
 * be compared in order.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoadingManagerTest
{
	static final String OVERLAY = "loading_manager_tag";

	Activity activity;
	ViewGroup root;

	/**
	 * The manager is a static singleton, and clearing its instance gives every test a fresh one.
	 */
	@Before
	public void activityWithContent()
	{
		ReflectionHelpers.setStaticField(LoadingManager.class, "mLoadingManagerInstance", null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		activity.setContentView(root);
	}

	/**
	 * The messages logged under "CMSMain", oldest first.
	 */
	static List<String> told()
	{
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CMSMain"))
		{
			calls.add(item.msg);
		}
		return calls;
	}

	int overlays()
	{
		int count = 0;
		for (int i = 0; i < root.getChildCount(); i++)
		{
			count += OVERLAY.equals(root.getChildAt(i).getTag()) ? 1 : 0;
		}
		return count;
	}

	static void wait(int millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void overlayFillsItsBarShowsTheInterstitialAndGoes()
	{
		LoadingManager.getInstance().onCreate(activity, "start");
		assertEquals(1, overlays());
		// The overlay is a RelativeLayout whose second child is the bar.
		ProgressBar bar = (ProgressBar) ((RelativeLayout) root.findViewWithTag(OVERLAY)).getChildAt(1);
		assertEquals(List.of("loadingStarted"), told());

		LoadingManager.getInstance().startInterstitialAvaiableForActionID();
		// Within 400 ms the bar is full, the interstitial is asked for over this activity and
		// loading is reported hidden, yet the overlay stays up.
		wait(400);
		assertEquals(bar.getMax(), bar.getProgress());
		assertEquals(List.of("loadingStarted", "showStartInterstitialForActionID start over " + activity, "loadingHidden"), told());
		assertEquals(1, overlays());

		// The overlay goes within the following second.
		wait(1000);
		assertEquals(0, overlays());
	}

	@Test
	public void withoutInterstitialTheOverlayGoesAtOnce()
	{
		LoadingManager.getInstance().onCreate(activity, "start");
		LoadingManager.getInstance().startInterstitialUnavaiableForActionID();
		// The overlay is gone within 700 ms, with no interstitial logged.
		wait(700);

		assertEquals(0, overlays());
		assertEquals(List.of("loadingStarted", "loadingHidden"), told());
	}

	@Test
	public void overlayGoesByItselfAfterSevenSeconds()
	{
		LoadingManager.getInstance().onCreate(activity, "start");
		// A second onCreate adds no second overlay.
		LoadingManager.getInstance().onCreate(activity, "start");
		assertEquals(1, overlays());

		// Still up at 6.9 s and gone by 7.9 s.
		wait(6900);
		assertEquals(1, overlays());
		wait(1000);
		assertEquals(0, overlays());

		// An interstitial that loads after the timeout is not shown.
		LoadingManager.getInstance().startInterstitialAvaiableForActionID();
		wait(1000);
		assertEquals(List.of("loadingStarted", "loadingHidden"), told());
	}

	@Test
	public void noOverlayWithoutANetwork()
	{
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network there is no overlay, and only loadingHidden is logged.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		LoadingManager.getInstance().onCreate(activity, "start");

		assertEquals(0, overlays());
		assertEquals(List.of("loadingHidden"), told());

		// A callback while no overlay is up leaves the next overlay its timeout.
		LoadingManager.getInstance().startInterstitialUnavaiableForActionID();
		shadowOf(connectivity).setActiveNetworkInfo(network);
		LoadingManager.getInstance().onCreate(activity, "start");
		assertEquals(1, overlays());
		wait(7700);
		assertEquals(0, overlays());
	}

	@Test
	public void cmsRestartShowsTheOverlayOnlyWhenAsked()
	{
		// With false no overlay is added; with true one is.
		LoadingManager.getInstance().cmsStarted(activity, "start", false);
		assertEquals(0, overlays());

		LoadingManager.getInstance().cmsStarted(activity, "start", true);
		assertNotNull(root.findViewWithTag(OVERLAY));
	}
}
