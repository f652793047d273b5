// Stand-in for AdMob's AdRequest: it only records what is asked and logs it.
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
