// Stand-in for AdMob's AdView: with no ad server here, every request fails with NETWORK_ERROR.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

	private AdListener mListener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		Log.d("AdMob", "AdView " + adUnitId);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.d("AdMob", "loadAd");
		if (mListener != null)
			mListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NETWORK_ERROR);
	}
}
