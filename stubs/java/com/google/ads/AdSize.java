// Stand-in for AdMob's AdSize: a smart banner is 50 dp high, as on a phone.
package com.google.ads;

import android.content.Context;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize(50);

	private final int mHeightDp;

	private AdSize(int heightDp) {
		mHeightDp = heightDp;
	}

	public static AdSize createAdSize(AdSize size, Context context) {
		return size;
	}

	public int getHeightInPixels(Context context) {
		return Math.round(mHeightDp * context.getResources().getDisplayMetrics().density);
	}
}
