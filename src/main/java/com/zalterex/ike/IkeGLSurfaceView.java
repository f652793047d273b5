/*
 * A GLSurfaceView that picks an ES 2 or ES 1 context from the device's reported GL version,
 * installs the renderer, and forwards key, touch and sensor input to IkeNative. Touch and sensor
 * forwarding both synchronize on the renderer object, so those native calls never overlap each
 * other. Sensors are registered only through enableSensor, which the activity's configure methods
 * call on each on/off change.
 */
package com.zalterex.ike;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

class IkeGLSurfaceView extends GLSurfaceView implements View.OnKeyListener, View.OnTouchListener, SensorEventListener {

	public boolean mOpenGlEs2 = false;
	IkeGLRenderer mRenderer;
	static final float ALPHA = 0.0f;
	private final float[] mRotationMatrix = new float[16];
    private float[] mOrientation = new float[3];
    
	// Sensors
    private static SensorManager mSensorManager;
	
    public IkeGLSurfaceView(Context context) {
        super(context);

        Log.d("JIKE", "Created surface view");
        
        // Setup the renderer
        mRenderer = new IkeGLRenderer();
        
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 is 2.0, and
        // 0x30000 (3.0) also passes.
        mOpenGlEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

        // Set EGL version to 2 if supported
    	if (mOpenGlEs2) {
    		Log.d("JIKE", "Setting opengl 2 version");
            setEGLContextClientVersion(2);
    	} else {
            setEGLContextClientVersion(1);            
    	}
    	
        // The client version must be set before setRenderer, as GLSurfaceView requires.
        setRenderer(mRenderer);

        // Set focus handler
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus is requested so that onKey receives key events for this view.
        requestFocus();
        setOnKeyListener(this);
        setOnTouchListener(this);
        
        // Stored in a static field, so every instance shares the manager set by the last one
        // constructed.
        mSensorManager=(SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
    }

    protected IkeGLRenderer getRenderer() { return mRenderer; } 
    
    /**
     * Returns false so the key event still reaches other handlers. Actions other than down and up
     * are not forwarded.
     */
    @Override public boolean onKey(View  v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            IkeNative.onNativeKeyDown(keyCode);
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
        	IkeNative.onNativeKeyUp(keyCode);
        }
        return false;
    }    


    @Override public boolean onTouch(View v, MotionEvent event) {
        // The low bits give the action and the masked high bits give the pointer index. For
        // example, a second finger down gives ACTION_POINTER_DOWN with index 1.
        int actionCode    = event.getAction() & MotionEvent.ACTION_MASK;
        int touchIndex      = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) 
            >> MotionEvent.ACTION_POINTER_ID_SHIFT;

        // Native actions: 0 = down, 1 = up, 2 = move
        int action = -1;

        switch (actionCode) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            action = 0; 
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            action = 1; 
            break;
        case MotionEvent.ACTION_MOVE: 
            action = 2; 
            break;
        }

        // Move events carry every pointer, so each one is sent. Down and up send only the pointer
        // that changed. Pressure is scaled by 1000, so 0.5 becomes 500.
        if (action == 2) {
            synchronized(mRenderer) {
                for (int i = 0; i < event.getPointerCount(); i++) {
                    IkeNative.onNativeTouch(action, event.getPointerId(i), event.getX(i), event.getY(i), (float) (event.getPressure(i) * 1000.0));
                }
            }
        }
        else if (action >= 0) {
            synchronized(mRenderer) {
                IkeNative.onNativeTouch(action, event.getPointerId(touchIndex), event.getX(touchIndex), event.getY(touchIndex), (float) (event.getPressure(touchIndex) * 1000.0));
            }
        }

        // Cancel and other action codes leave action at -1 and send nothing, but the event is
        // still consumed.
        return true;
    }


    //Sensors
    public void enableSensor(int sensortype, boolean enabled)
    {
    	// Uses the SENSOR_DELAY_GAME rate. The null handler delivers callbacks on the main
    	// thread's looper.
    	if (enabled)
    		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(sensortype), SensorManager.SENSOR_DELAY_GAME, null);
    	else
    		mSensorManager.unregisterListener(this, mSensorManager.getDefaultSensor(sensortype));
    
    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	public boolean sensorAvailable(int sensortype)
	{
		return mSensorManager.getDefaultSensor(sensortype) != null;
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		
		synchronized(mRenderer) {
			if (event.sensor.getType()==Sensor.TYPE_ACCELEROMETER) {
				IkeNative.onNativeAccel(event.values[0], event.values[1], event.values[2]);
			}

			if (event.sensor.getType()==Sensor.TYPE_GYROSCOPE) {
				// Converts radians per second to degrees per second, for example π/2 rad/s becomes
				// 90.
				float OutputToDegrees = (float) (180.0 / Math.PI);
				IkeNative.onNativeGyro(event.values[0]*OutputToDegrees, event.values[1]*OutputToDegrees, event.values[2]*OutputToDegrees);
			}

			if (event.sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD) {
				IkeNative.onNativeMagneticField(event.values[0], event.values[1], event.values[2]);
			}
			
			if (event.sensor.getType()==Sensor.TYPE_ROTATION_VECTOR) {

				// The rotation vector becomes a 4x4 matrix (16 floats). From that come azimuth,
				// pitch and roll in radians, which are sent as yaw, pitch and roll in degrees.
				SensorManager.getRotationMatrixFromVector(mRotationMatrix, event.values);
		        SensorManager.getOrientation(mRotationMatrix, mOrientation);
				float OutputToDegrees = (float) (180.0 / Math.PI);

		        float yaw   = mOrientation[0] * OutputToDegrees;
		        float pitch = mOrientation[1] * OutputToDegrees;
		        float roll  = mOrientation[2] * OutputToDegrees;
				
				IkeNative.onNativeOrientation(yaw, pitch, roll);
			}
		
		}

		
	}
}
