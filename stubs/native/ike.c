/*
 * Stand-in for the game's native library (libike.so, named by meta-data android.app.lib_name).
 * The engine itself is not rebuilt here: each JNI entry point of com.zalterex.ike.IkeNative only
 * logs its name and arguments through android.util.Log.d, tag "IkeNative", and keeps no state.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *format, ...)
{
    char line[256];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "IkeNative"), (*env)->NewStringUTF(env, line));
}

#define ENTRY(name, ...) JNIEXPORT void JNICALL Java_com_zalterex_ike_IkeNative_##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)

ENTRY(nativeInit) { logCall(env, "nativeInit"); }
ENTRY(nativeQuit) { logCall(env, "nativeQuit"); }
ENTRY(nativePause) { logCall(env, "nativePause"); }
ENTRY(nativeResume) { logCall(env, "nativeResume"); }
ENTRY(nativeStop) { logCall(env, "nativeStop"); }
ENTRY(nativeStart) { logCall(env, "nativeStart"); }
ENTRY(nativeRestart) { logCall(env, "nativeRestart"); }
ENTRY(nativeTick) { logCall(env, "nativeTick"); }

ENTRY(nativeSendFocusEvent, jint hasFocus) { logCall(env, "nativeSendFocusEvent %d", hasFocus); }
ENTRY(onNativeResize, jint width, jint height) { logCall(env, "onNativeResize %d %d", width, height); }
ENTRY(nativeSetScreenSize, jint width, jint height) { logCall(env, "nativeSetScreenSize %d %d", width, height); }
ENTRY(onNativeKeyDown, jint keycode) { logCall(env, "onNativeKeyDown %d", keycode); }
ENTRY(onNativeKeyUp, jint keycode) { logCall(env, "onNativeKeyUp %d", keycode); }

ENTRY(onNativeTouch, jint action, jint id, jfloat x, jfloat y, jfloat pressure)
{
    logCall(env, "onNativeTouch %d %d %.1f %.1f %.1f", action, id, x, y, pressure);
}

ENTRY(onNativeAccel, jfloat x, jfloat y, jfloat z) { logCall(env, "onNativeAccel %.1f %.1f %.1f", x, y, z); }
ENTRY(onNativeGyro, jfloat x, jfloat y, jfloat z) { logCall(env, "onNativeGyro %.1f %.1f %.1f", x, y, z); }
ENTRY(onNativeMagneticField, jfloat x, jfloat y, jfloat z) { logCall(env, "onNativeMagneticField %.1f %.1f %.1f", x, y, z); }
ENTRY(onNativeOrientation, jfloat yaw, jfloat pitch, jfloat roll)
{
    logCall(env, "onNativeOrientation %.1f %.1f %.1f", yaw, pitch, roll);
}

ENTRY(nativeSetShaderSupport, jboolean supported) { logCall(env, "nativeSetShaderSupport %d", supported ? 1 : 0); }
