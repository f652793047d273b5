// Stand-in for the Heyzap leaderboard SDK: no service is reached; each call is logged.
package com.heyzap.sdk;

import android.content.Context;
import android.util.Log;

public class HeyzapLib {

	public static void load(Context context, boolean showCheckinButton) {
		Log.d("Heyzap", "load " + showCheckinButton);
	}

	public static void submitScore(Context context, String score, String displayScore, String levelId) {
		Log.d("Heyzap", "submitScore " + score + " " + displayScore + " " + levelId);
	}

	public static void showLeaderboards(Context context, String levelId) {
		Log.d("Heyzap", "showLeaderboards " + levelId);
	}
}
