/*
 * Checks how manifest meta-data turn on the ad and leaderboard features: an AdMob banner below the
 * GL view, a Chartboost interstitial that takes the back key first, and Heyzap scores sent per
 * level. Each test edits metaData before setupActivity and then reads the lines these libraries
 * log under their own tags.
 */
package com.zalterex.ike;

import static com.zalterex.ike.IkeActivityTest.calls;
import static com.zalterex.ike.IkeActivityTest.metaData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.view.ViewGroup;

@RunWith(RobolectricTestRunner.class)
public class IkeAdsTest {

	@Test public void bannerSitsBelowShortenedGlView() {
		// admob.show together with admob.id makes the activity add a banner as the layout's second
		// child.
		metaData().putBoolean("admob.show", true);
		metaData().putString("admob.id", "banner-1");
		IkeActivity activity = Robolectric.setupActivity(IkeActivity.class);

		ViewGroup layout = (ViewGroup) activity.mGLView.getParent();
		View banner = layout.getChildAt(1);
		int display = activity.getWindowManager().getDefaultDisplay().getHeight();
		// The banner height is 50 dp times density, rounded, as AdSize.SMART_BANNER computes it;
		// at density 1.5 that is 75 pixels, taken off the GL view's height.
		int bannerHeight = Math.round(50 * activity.getResources().getDisplayMetrics().density);
		assertEquals(display - bannerHeight, activity.mGLView.getHeight());
		assertEquals(activity.mGLView.getBottom(), banner.getTop());
		assertEquals(layout.getHeight(), banner.getBottom());
		// AdView.loadAd reports NETWORK_ERROR to its listener on every request, and the activity's
		// listener logs that under JIKE.
		assertTrue(calls("JIKE").contains("failed to receive ad (NETWORK_ERROR)"));
	}

	@Test public void interstitialTakesBackKeyFirst() {
		metaData().putString("chartboost.id", "app-1");
		metaData().putString("chartboost.signature", "sig-1");
		metaData().putBoolean("chartboost.show", true);
		IkeActivity activity = Robolectric.setupActivity(IkeActivity.class);
		// Chartboost gets the manifest id and signature and then starts a session, which lets a
		// later showInterstitial count as showing.
		assertEquals(Arrays.asList("onCreate app-1 sig-1", "startSession", "onStart"), calls("Chartboost"));
		assertTrue(IkeActivity.adsEnabled());

		IkeActivity.showInterstitial();
		// Chartboost takes the first back press to close the interstitial; the second finds
		// nothing showing and finishes the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test public void interstitialNeedsChartboostShow() {
		metaData().putString("chartboost.id", "app-1");
		metaData().putString("chartboost.signature", "sig-1");
		IkeActivity activity = Robolectric.setupActivity(IkeActivity.class);
		// Without chartboost.show, ads count as disabled and showInterstitial never reaches
		// Chartboost, so back finishes the activity at once.
		assertFalse(IkeActivity.adsEnabled());

		IkeActivity.showInterstitial();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertFalse(calls("Chartboost").contains("showInterstitial"));
	}

	@Test public void startsWithoutAdIdsInManifest() {
		metaData().remove("chartboost.id");
		metaData().remove("chartboost.signature");
		metaData().remove("admob.id");
		metaData().putBoolean("admob.show", true);
		IkeActivity activity = Robolectric.setupActivity(IkeActivity.class);
		// admob.show alone, with no admob.id, adds no banner, and without an id and signature
		// Chartboost is never called.
		assertEquals(1, ((ViewGroup) activity.mGLView.getParent()).getChildCount());
		assertTrue(calls("Chartboost").isEmpty());
	}

	@Test public void scoresReachHeyzapOnlyForLevelsWithBoard() {
		// heyzap.N maps level N to a board; level 4 has no entry, so its score and board request
		// log nothing.
		metaData().putString("heyzap.3", "board-3");
		Robolectric.setupActivity(IkeActivity.class);

		IkeActivity.sendHighScore(3, 1200);
		IkeActivity.showLeaderBoard(3);
		IkeActivity.sendHighScore(4, 10);
		IkeActivity.showLeaderBoard(4);
		// load true is logged at startup, and 1200 is sent both as the score and as its display
		// text.
		assertEquals(Arrays.asList("load true", "submitScore 1200 1200 board-3", "showLeaderboards board-3"), calls("Heyzap"));
	}
}
