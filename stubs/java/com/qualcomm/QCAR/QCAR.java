// Stand-in for the QCAR AR SDK: there is no camera to set up, so init is done at once; each call is logged.
package com.qualcomm.QCAR;

import android.app.Activity;
import android.util.Log;

public class QCAR {

	public static final int GL_20 = 2;

	public static void setInitParameters(Activity activity, int flags) {
		Log.d("QCAR", "setInitParameters " + flags);
	}

	/** Returns the progress of initialisation, 100 when done. */
	public static int init() {
		Log.d("QCAR", "init");
		return 100;
	}

	public static void onSurfaceChanged(int width, int height) {
		Log.d("QCAR", "onSurfaceChanged " + width + " " + height);
	}

	public static void onPause() {
		Log.d("QCAR", "onPause");
	}

	public static void onResume() {
		Log.d("QCAR", "onResume");
	}

	public static void deinit() {
		Log.d("QCAR", "deinit");
	}
}
