// Stand-in for the ChartBoost SDK: no ad service is reached; an interstitial only counts as shown.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {

	private static final Chartboost sShared = new Chartboost();

	private boolean mSession;
	private boolean mShowing;

	public static Chartboost sharedChartboost() {
		return sShared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		Log.d("Chartboost", "onCreate " + appId + " " + appSignature);
		mSession = false;
		mShowing = false;
	}

	public void startSession() {
		Log.d("Chartboost", "startSession");
		mSession = true;
	}

	public void onStart(Activity activity) {
		Log.d("Chartboost", "onStart");
	}

	public void onStop(Activity activity) {
		Log.d("Chartboost", "onStop");
	}

	public void showInterstitial() {
		Log.d("Chartboost", "showInterstitial");
		mShowing = mSession;
	}

	/** Closes a showing interstitial and consumes the key; otherwise leaves it to the activity. */
	public boolean onBackPressed() {
		Log.d("Chartboost", "onBackPressed");
		boolean closed = mShowing;
		mShowing = false;
		return closed;
	}
}
