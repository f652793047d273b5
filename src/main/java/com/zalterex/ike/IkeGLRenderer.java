package com.zalterex.ike;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;

/**
 * Hands the GL thread's surface and frame callbacks to native code. Each frame runs while holding
 * this renderer's lock, which touch and sensor forwarding in IkeGLSurfaceView take too.
 */
class IkeGLRenderer implements GLSurfaceView.Renderer {

	@Override public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		IkeNative.nativeSetShaderSupport(IkeActivity.openGl2Supported());
	}

	@Override public void onSurfaceChanged(GL10 gl, int width, int height) {
		IkeNative.nativeSetScreenSize(IkeActivity.screenWidth(), IkeActivity.screenHeight());
		IkeNative.onNativeResize(width, height);
	}

	@Override public void onDrawFrame(GL10 gl) {
		synchronized(this) {
			IkeNative.nativeTick();
		}
	}
}
