/*
 * JNI entry points implemented in the library that IkeActivity loads in onCreate. Calling any of
 * them before that load throws UnsatisfiedLinkError. They cover lifecycle, ticks, input, sensors,
 * screen size and shader support. The Java side sends touch actions as 0 for down, 1 for up and 2
 * for move, and sends gyro and orientation values in degrees.
 */
package com.zalterex.ike;

class IkeNative {
    
    // init/shutdown
    public static native void nativeInit();
    public static native void nativeQuit();
    public static native void nativePause();
    public static native void nativeResume();
    public static native void nativeStop();
    public static native void nativeStart();
    public static native void nativeRestart();

    public static native void nativeTick();
    
    // Input and screen
    public static native void nativeSendFocusEvent(int has_focus);
    public static native void onNativeResize(int width, int height);
    public static native void nativeSetScreenSize(int width, int height);
    public static native void onNativeKeyDown(int keycode);
    public static native void onNativeKeyUp(int keycode);
    public static native void onNativeTouch(int action, int id, float x, float y, float pressure);
	public static native void onNativeAccel(float x, float y, float z);

	public static native void onNativeGyro(float x, float y, float z);
	public static native void onNativeMagneticField(float x, float y, float z);
	public static native void onNativeOrientation(float yaw, float pitch, float roll);

	public static native void nativeSetShaderSupport(boolean supported);

}
