// Stand-in for AdMob's AdRequest: it only logs what is asked.
package com.google.ads;

import android.util.Log;

public class AdRequest {

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public enum ErrorCode { NETWORK_ERROR }

	public AdRequest addTestDevice(String device) {
		Log.d("AdMob", "addTestDevice " + device);
		return this;
	}
}
