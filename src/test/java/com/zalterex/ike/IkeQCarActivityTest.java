/*
 * Checks that IkeQCarActivity's static setView switches QCAR on once and off once, and that pause
 * and resume reach QCAR only while it is on.
 */
package com.zalterex.ike;

import static com.zalterex.ike.IkeActivityTest.calls;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.qualcomm.QCAR.QCAR;

@RunWith(RobolectricTestRunner.class)
public class IkeQCarActivityTest {

	@Test public void arModeDrivesQcar() {
		ActivityController<IkeQCarActivity> controller = Robolectric.buildActivity(IkeQCarActivity.class).setup();
		IkeQCarActivity activity = controller.get();
		// QCAR is expected to receive the GL view's width and height as its surface size.
		String size = activity.mGLView.getWidth() + " " + activity.mGLView.getHeight();

		IkeQCarActivity.setView(true);
		// The second setView(true) logs nothing new, so switching QCAR on again does nothing.
		IkeQCarActivity.setView(true);
		controller.pause().resume();
		assertEquals(Arrays.asList("setInitParameters " + QCAR.GL_20, "init", "onSurfaceChanged " + size, "onPause", "onResume"),
				calls("QCAR"));

		IkeQCarActivity.setView(false);
		controller.pause().stop().destroy();
		// After setView(false), pausing and destroying log only deinit, with no onPause.
		assertEquals(Arrays.asList("deinit"), calls("QCAR"));
	}

	@Test public void destroyLeavesUninitialisedQcar() {
		Robolectric.buildActivity(IkeQCarActivity.class).setup().pause().stop().destroy();
		// If QCAR is never switched on, the activity makes no QCAR call at any point in its life.
		assertEquals(Collections.emptyList(), calls("QCAR"));
	}
}
