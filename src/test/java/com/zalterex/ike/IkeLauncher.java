package com.zalterex.ike;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app with Robolectric as its Android host: the activity's whole life, with the GL
 * thread's part done by hand, since no surface is ever created here.
 */
@RunWith(RobolectricTestRunner.class)
public class IkeLauncher {

	@Test public void startIkeActivity() {
		run(Robolectric.buildActivity(IkeActivity.class));
	}

	@Test public void startIkeQCarActivity() {
		run(Robolectric.buildActivity(IkeQCarActivity.class));
	}

	private static void run(ActivityController<? extends IkeActivity> controller) {
		IkeActivity activity = controller.setup().get();
		IkeGLRenderer renderer = activity.mGLView.getRenderer();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, activity.mGLView.getWidth(), activity.mGLView.getHeight());
		for (int i = 0; i < 3; i++)
			renderer.onDrawFrame(null);
		controller.pause().stop().destroy();
	}
}
