/*
 * Drives IkeActivity under Robolectric and checks what reaches native code by reading back log
 * lines under the tag IkeNative, and the activity's own messages under JIKE. Each test builds the
 * activity and drains the log with calls. It then feeds in lifecycle steps, renderer callbacks,
 * keys, touches, sensor events or device queries, and compares the exact list of lines logged
 * since. Manifest settings are changed through metaData before the activity is built, because the
 * activity reads them when it is created.
 */
package com.zalterex.ike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

@RunWith(RobolectricTestRunner.class)
public class IkeActivityTest {

	/** What reached a stand-in, as logged under its tag, from the last call on. */
	static List<String> calls(String tag) {
		List<String> calls = new ArrayList<String>();
		// Items come back in the order they were logged, so tests compare whole lists in call
		// order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			calls.add(item.msg);
		// ShadowLog.clear empties the log for every tag, not just this one, so reading one tag
		// throws away what other tags logged; read each tag a test needs before the next call to
		// calls.
		ShadowLog.clear();
		return calls;
	}

	/** The manifest's meta-data as the activity will read them, to try another setting. */
	static Bundle metaData() {
		Context app = RuntimeEnvironment.getApplication();
		// Edits to this bundle made before an activity is built change what that activity reads,
		// as startWithoutLibraryNameFails and the ad tests rely on.
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
	}

	@Test public void lifecycleReachesNative() {
		// setup runs create, start, postCreate and resume and makes the activity visible, which
		// yields exactly the three native calls below.
		ActivityController<IkeActivity> controller = Robolectric.buildActivity(IkeActivity.class).setup();
		assertEquals(Arrays.asList("nativeInit", "nativeStart", "nativeResume"), calls("IkeNative"));
		IkeActivity activity = controller.get();
		// With no banner in the layout, the GL view takes the whole display height; IkeAdsTest
		// checks the shorter height when a banner is shown.
		assertEquals(activity.getWindowManager().getDefaultDisplay().getHeight(), activity.mGLView.getHeight());

		// Focus changes reach native as 1 for gained and 0 for lost.
		controller.windowFocusChanged(true).windowFocusChanged(false);
		// restart runs onRestart and then onStart, hence nativeRestart followed by nativeStart;
		// destroy ends with nativeQuit.
		controller.pause().stop().restart().stop().destroy();
		assertEquals(Arrays.asList("nativeSendFocusEvent 1", "nativeSendFocusEvent 0", "nativePause", "nativeStop",
				"nativeRestart", "nativeStart", "nativeStop", "nativeQuit"), calls("IkeNative"));
	}

	@Test public void startWithoutLibraryNameFails() {
		// With this key removed, create must fail with a RuntimeException carrying exactly the
		// message checked below.
		metaData().remove("android.app.lib_name");
		assertEquals("Cannot get dllname", assertThrows(RuntimeException.class,
				() -> Robolectric.buildActivity(IkeActivity.class).create()).getMessage());
	}

	@Test public void rendererReachesNative() {
		ConfigurationInfo info = new ConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 is GLES 2.0;
		// openGl2Supported then reports true and nativeSetShaderSupport receives 1.
		info.reqGlEsVersion = 0x20000;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		// The display becomes 480 by 800, which nativeSetScreenSize receives, while onNativeResize
		// gets the 480 by 700 surface passed in by hand, so screen size and surface size travel
		// separately.
		RuntimeEnvironment.setQualifiers("w480dp-h800dp");
		IkeGLRenderer renderer = Robolectric.setupActivity(IkeActivity.class).mGLView.getRenderer();
		// Drains the startup calls so the list below holds only the renderer's four.
		calls("IkeNative");

		// The callbacks are called directly because no GL surface or thread exists here;
		// IkeGLRenderer never uses its GL10 or EGLConfig arguments, so null is passed.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 480, 700);
		renderer.onDrawFrame(null);
		assertEquals(Arrays.asList("nativeSetShaderSupport 1", "nativeSetScreenSize 480 800", "onNativeResize 480 700",
				"nativeTick"), calls("IkeNative"));
	}

	@Test public void keysReachNativeAndBackStillReachesActivity() {
		IkeActivity activity = Robolectric.setupActivity(IkeActivity.class);
		calls("IkeNative");

		// The GL view passes A, keycode 29, to native on down and up but returns false, so the key
		// is not consumed.
		assertFalse(activity.mGLView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertFalse(activity.mGLView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		// Back, keycode 4, sent through the activity reaches native on both down and up and still
		// finishes the activity, as the isFinishing check shows.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("onNativeKeyDown 29", "onNativeKeyUp 29", "onNativeKeyDown 4", "onNativeKeyUp 4"),
				calls("IkeNative"));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Builds an event whose pointer ids equal their indexes, with pointer i at x = 10(i+1), y =
	 * 20(i+1) and pressure 0.5; for example, pointer 1 sits at 20, 40.
	 */
	private static MotionEvent touch(int action, int pointers) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 10 * (i + 1);
			coords[i].y = 20 * (i + 1);
			coords[i].pressure = 0.5f;
		}
		// The arguments after the coordinates are meta state, button state, x and y precision of
		// 1, then device, edge flags, source and flags, all 0.
		return MotionEvent.obtain(0, 0, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test public void touchReachesNative() {
		IkeGLSurfaceView view = Robolectric.setupActivity(IkeActivity.class).mGLView;
		calls("IkeNative");

		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
		// A pointer-down with index 1 in the action's pointer-index bits reports only pointer 1,
		// as a down (0) at 20, 40.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 2));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 1));
		// Each line is action, pointer id, x, y and pressure, with down 0, up 1 and move 2; a move
		// gives one line per pointer, pressure 0.5 arrives scaled to 500.0, and ACTION_CANCEL
		// gives no line.
		assertEquals(Arrays.asList("onNativeTouch 0 0 10.0 20.0 500.0", "onNativeTouch 0 1 20.0 40.0 500.0",
				"onNativeTouch 2 0 10.0 20.0 500.0", "onNativeTouch 2 1 20.0 40.0 500.0",
				"onNativeTouch 1 0 10.0 20.0 500.0"), calls("IkeNative"));
	}

	@Test public void sensorsReachNative() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Only the accelerometer and the gyroscope are added to the sensor manager, so the
		// magnetic and rotation sensors report as unavailable.
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		shadowOf(sensors).addSensor(accel);
		shadowOf(sensors).addSensor(gyro);
		IkeGLSurfaceView view = Robolectric.setupActivity(IkeActivity.class).mGLView;
		ShadowLog.clear();

		assertTrue(IkeActivity.accelerometerAvailable());
		assertTrue(IkeActivity.gyroscopeAvailable());
		assertFalse(IkeActivity.magneticFieldAvailable());
		assertFalse(IkeActivity.rotationSensorAvailable());

		IkeActivity.configureAccelerometer(true);
		// Enabling the accelerometer a second time logs Activating accelerometers only once, as
		// the JIKE list below shows.
		IkeActivity.configureAccelerometer(true);
		IkeActivity.configureGyroscope(true);
		// The GL view itself is registered as the listener for both sensors.
		assertTrue(shadowOf(sensors).hasListener(view, accel) && shadowOf(sensors).hasListener(view, gyro));
		assertEquals(Arrays.asList("Activating accelerometers", "Activating gyroscope"), calls("JIKE"));

		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[] {1, 2, 3}).setTimestamp(1).build());
		// A gyroscope rate of pi about x reaches native as 180.0, so radians are turned into
		// degrees, while the accelerometer values 1, 2, 3 pass unchanged.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(gyro).setValues(new float[] {(float) Math.PI, 0, 0}).setTimestamp(1).build());
		// A quarter turn about the vertical axis.
		view.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
				.setValues(new float[] {0, 0, (float) Math.sqrt(0.5)}).setTimestamp(1).build());
		// No rotation sensor is registered, so the rotation vector above is handed to
		// onSensorChanged directly; its quarter turn comes out as -90.0 with the other two angles
		// at -0.0.
		assertEquals(Arrays.asList("onNativeAccel 1.0 2.0 3.0", "onNativeGyro 180.0 0.0 0.0", "onNativeOrientation -90.0 -0.0 -0.0"),
				calls("IkeNative"));

		IkeActivity.configureAccelerometer(false);
		IkeActivity.configureGyroscope(false);
		// Disabling both sensors leaves the view registered for none.
		assertFalse(shadowOf(sensors).hasListener(view));
	}

	@Test public void deviceFactsAndLinks() {
		RuntimeEnvironment.setQualifiers("w480dp-h800dp");
		IkeActivity activity = Robolectric.setupActivity(IkeActivity.class);

		// Width and height follow the 480 by 800 qualifiers set above.
		assertEquals(480, IkeActivity.screenWidth());
		assertEquals(800, IkeActivity.screenHeight());
		// Unlike rendererReachesNative, no GLES 2.0 device configuration is set here, so this
		// reads false.
		assertFalse(IkeActivity.openGl2Supported());
		// externalStorage is expected to equal the path of the app's files directory.
		assertEquals(activity.getFilesDir().getAbsolutePath(), IkeActivity.externalStorage());

		IkeActivity.goToURL("example.com");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://example.com", intent.getDataString());
		IkeActivity.goToURL("https://example.com/a");
		// A URL that already has a scheme is passed on unchanged.
		assertEquals("https://example.com/a", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
