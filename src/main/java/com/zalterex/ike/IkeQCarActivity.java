/*
 * Adds the QCAR augmented-reality SDK to the native activity. The library is loaded at creation,
 * SDK init waits until setView first turns AR mode on, and pause, resume and destroy are forwarded
 * to QCAR.
 */
package com.zalterex.ike;

import android.os.Bundle;
import android.util.Log;

import com.qualcomm.QCAR.QCAR;

public class IkeQCarActivity extends IkeActivity {

	static IkeQCarActivity mQCarActivity = null;
	boolean mArMode = false;
	boolean mQCarInitialized = false;
	
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		Log.d("JIKE", "Got metadata library name, loading QCAR");
        
        // Loaded before super.onCreate, which loads the metadata-named library and calls
        // nativeInit.
        System.loadLibrary("QCAR");
        
        mQCarActivity = this;
        
		super.onCreate(savedInstanceState);
	}
	
	protected boolean initQCAR()
	{
        // Init QCAR for OpenGL ES 2.0
		QCAR.setInitParameters(this, QCAR.GL_20);

        int initProgress = 0;
        
        do
        {
            // Polls init while progress stays in 1..99. It stops at 100 or at a negative value,
            // and only a negative value returns false.
            initProgress = QCAR.init();
        } while (0 < initProgress && 100 > initProgress);

    	return 0 <= initProgress;
	}

	
	public static boolean setView(boolean armode)
	{
	    return mQCarActivity.setRenderView(armode);
	}
	
    public boolean setRenderView(boolean armode) {
		
    	
    	// Acts only on a change of mode. Leaving AR mode just clears the flag and keeps the SDK
    	// initialized. Always returns true.
    	if (armode != mArMode)
    	{
    		mArMode = armode;
    		if (mArMode)
    		{
    			
    	    	if (!mQCarInitialized)
    	    	{
	    			if (!initQCAR())
	        			Log.d("JIKE", "Error initializing QCAR");
	        		else
	        			Log.d("JIKE", "Initialized QCAR");
	    			// Set after the first attempt whether or not it succeeded, so init is never
	    			// retried.
	    			mQCarInitialized = true;
    	    	}
    			
    			// update QCAR with the new resolution and size
        	    Log.d("JIKE", "Initialized QCAR surface width " + 
                		mGLView.getWidth() + " height " + mGLView.getHeight());
        	    
    			// Passes the GL view's current pixel size to QCAR each time AR mode is entered.
    			QCAR.onSurfaceChanged(mGLView.getWidth(), mGLView.getHeight()); 
    		}
    	}
    	
    	return true;
    }    	
		
	@Override public void onDestroy()
    {
        Log.d("JIKE", "Destroying QCAR activity");
    	
        // QCAR is deinitialized only after the parent's teardown, which includes nativeQuit.
        super.onDestroy();

        // Deinitialise QCAR SDK
        if (mQCarInitialized)
        	QCAR.deinit();
    }
    
   
    @Override protected void onPause() {
        super.onPause();

        // Pause and resume reach QCAR only while AR mode is on.
        if (mArMode)
        	QCAR.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        if (mArMode)
        	QCAR.onResume();
    }
    
}
