/*
 * Hosts a native game engine inside an Android activity. onCreate loads the JNI library named in
 * the manifest metadata, stacks a GL surface view above an optional smart-banner ad in a vertical
 * layout, optionally starts a Chartboost session, and then calls IkeNative.nativeInit. Lifecycle
 * callbacks forward to the matching IkeNative methods, and also to Chartboost when a session
 * exists. The static methods give callers access to sensors, audio, leaderboards, ads, URLs and
 * screen metrics. They work through static fields that hold the last constructed activity, its
 * application context and the two audio players, so they rely on onCreate having already run.
 */
package com.zalterex.ike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chartboost.sdk.Chartboost;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.heyzap.sdk.HeyzapLib;

public class IkeActivity extends Activity implements AdListener {

    protected IkeGLSurfaceView mGLView;
    private Chartboost mChartBoost = null;
	/**
	 * Set in the constructor. Every static accessor below goes through it, so it refers to
	 * whichever instance was constructed last.
	 */
	private static IkeActivity mMainActivity;
	private AdView adView;
	
	/**
	 * Records what was last requested for each sensor, so the configure methods register or
	 * unregister only when the value changes.
	 */
	private static boolean mAccelActivated = false;
	private static boolean mGyroActivated = false;
	private static boolean mMagneticFieldActivated = false;
	private static boolean mRotationVectorActivated = false;
	
	/**
	 * Created in onCreate. The static audio methods dereference these without checks, so they must
	 * not be called before that.
	 */
	private static Cocos2dxMusic backgroundMusicPlayer;
	private static Cocos2dxSound soundPlayer;
	
	private String mAdMobId;
	private String mChartBoostId;
	private String mChartBoostSignature;
	private boolean mShowAdMob = false;
	private boolean mShowChartBoost = false;
	

	/**
	 * Application context, set first thing in onCreate because the metadata lookups and static
	 * helpers use it.
	 */
	private static Context mContext;
	/**
	 * Heyzap is loaded lazily by the first score submission or leaderboard request. onCreate
	 * clears this flag, so a new activity loads Heyzap again.
	 */
	private static boolean mHeyzapInit = false;
	
	protected LinearLayout mMainLayout;
    
	public IkeActivity()
	{
		super();
		
		this.mMainLayout = null;
		mMainActivity = this;
	}
	
	/**
	 * The order matters. The context and audio players are created first. The library must be
	 * loaded before any native call, including nativeInit at the end. The layout (renderer, then
	 * banner) is finished before setContentView. Missing metadata or a missing library name throws
	 * and aborts creation.
	 */
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		mContext = this.getApplicationContext();
		mHeyzapInit = false;
		
        backgroundMusicPlayer = new Cocos2dxMusic(this);
        soundPlayer = new Cocos2dxSound(this);
		
		super.onCreate(savedInstanceState);

		// Read the application metadata so we can load the JNI library
		ApplicationInfo ai;
		try {
			// GET_META_DATA is required, because without it metaData comes back null and the
			// checks below would throw.
			ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),PackageManager.GET_META_DATA);
			
	        if (ai == null || ai.metaData == null)
	        	throw new RuntimeException("Cannot get ai");
	        
	        String dllname = ai.metaData.getString( "android.app.lib_name");
	        if (dllname == null)
	        	throw new RuntimeException("Cannot get dllname");
	        
	        Log.d("JIKE", "Got metadata library name, loading " + dllname);
	        
	        System.loadLibrary(dllname);
	        
	        Log.d("JIKE", "Loaded library " + dllname);
	        
	        // getBoolean yields false for an absent key, so these flags stay off unless the
	        // manifest sets them. An absent id or signature reads as empty, which skips its service.
	        mShowAdMob = ai.metaData.getBoolean("admob.show");
	        mShowChartBoost = ai.metaData.getBoolean("chartboost.show");
	        mAdMobId = ai.metaData.getString("admob.id", "");
	        mChartBoostId = ai.metaData.getString("chartboost.id", "");
	        mChartBoostSignature = ai.metaData.getString("chartboost.signature", "");
	        
		} catch (NameNotFoundException e) {
			throw new RuntimeException("Error getting activity info", e);
		}
		
		// Makes the hardware volume keys control the music stream that the background music and
		// effects play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
		LinearLayout mainLayout = new LinearLayout(this);
		// The GL view is on top, with the banner added below it.
		mainLayout.setOrientation(LinearLayout.VERTICAL);

    	Log.d("JIKE", "Creating open GL surface");
        this.mGLView = getSurfaceView();
        
        addRenderer(mainLayout, mGLView);

        // Chartboost starts whenever both the id and the signature are non-empty, whatever
        // chartboost.show says. That flag only gates interstitials and adsEnabled.
        if (!mChartBoostId.isEmpty() && !mChartBoostSignature.isEmpty())
        {
            Log.d("JIKE", "Initializing chartboost session id " + mChartBoostId + 
            		" signature " + mChartBoostSignature);

            mChartBoost = Chartboost.sharedChartboost();
            mChartBoost.onCreate( this, mChartBoostId, mChartBoostSignature, null);
            mChartBoost.startSession();
        }

        
        // Uses the same condition as addRenderer, so the height taken from the GL view matches the
        // banner added here.
        if (mShowAdMob && !mAdMobId.isEmpty())
        {
        	setupAds(mAdMobId, mainLayout);
        }
		
		setContentView(mainLayout);

	    // These two flags are static and outlive an activity, so they are cleared for the new one.
	    IkeActivity.mAccelActivated = false;
	    IkeActivity.mGyroActivated = false;

		Log.d("JIKE", "Initializing native activity");
	        
		IkeNative.nativeInit();
	        
		Log.d("JIKE", "Initialized native activity");
	}
	
	/**
	 * With the banner on, the GL view gets the display height minus the smart-banner height, for
	 * example 800 - 50 = 750 px. This leaves room for the banner that setupAds appends below it.
	 * With the banner off, the view fills the parent.
	 */
	protected void addRenderer(LinearLayout lo, IkeGLSurfaceView v) {

        Display display = getWindowManager().getDefaultDisplay();
        int height = FrameLayout.LayoutParams.FILL_PARENT;

        if (mShowAdMob && !mAdMobId.isEmpty())
        {
	        AdSize size = AdSize.createAdSize(AdSize.SMART_BANNER, this);
	        height = display.getHeight() - size.getHeightInPixels(mContext);
        }
        
        lo.addView(v, new LinearLayout.LayoutParams(
        		FrameLayout.LayoutParams.FILL_PARENT, height));
	}


    /**
     * Factory called once from onCreate, so a subclass can supply its own view.
     */
    protected IkeGLSurfaceView getSurfaceView() {
        return new IkeGLSurfaceView(this);
    }

	
	/**
	 * Looks up the metadata key "heyzap." plus the level number, for example lvlid 3 reads
	 * "heyzap.3". Returns null when that key is absent. Missing metadata throws a
	 * RuntimeException, which is not caught here.
	 */
	protected String readHeyzapScore(int lvlid) {
		ApplicationInfo ai;
		String id = null;
		
		try {
			ai = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(),PackageManager.GET_META_DATA);
			if (ai != null && ai.metaData != null)
				id = ai.metaData.getString("heyzap." + lvlid);
			else
				throw new RuntimeException("Cannot get ai");
			
		} catch (NameNotFoundException e) {
			// Do nothing we dont care
		}
		
		return id;
	}

	
	@Override protected void onStop() {
        super.onStop();
        // The native side is told about the stop after the framework has handled it.
        IkeNative.nativeStop();
        
        if (mChartBoost != null)
        	mChartBoost.onStop(this);
    }

	@Override protected void onStart() {
        super.onStart();
        IkeNative.nativeStart();
        
        if (mChartBoost != null)
        	mChartBoost.onStart(this);
    }

    @Override protected void onRestart() {
        super.onRestart();
        IkeNative.nativeRestart();
	}

    @Override protected void onPause() {
        super.onPause();
        IkeNative.nativePause();
    }

    
    @Override public void onBackPressed()
    {    
        // Chartboost sees the back press first. Default back handling runs only when there is no
        // session or Chartboost reports it did not consume the press.
        if ((mChartBoost == null) || !mChartBoost.onBackPressed())
        	super.onBackPressed();
    }

    @Override protected void onResume() {
        super.onResume();
        IkeNative.nativeResume();
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sent to native code as 1 for focus gained and 0 for focus lost.
        IkeNative.nativeSendFocusEvent(hasFocus ? 1 : 0);
    }
    
	@Override public void onDestroy()
    {
	    // Sensors are switched off before nativeQuit, so no listener stays registered on the view
	    // past the native shutdown. Each call unregisters only a sensor that is currently on.
	    IkeActivity.configureAccelerometer(false);
        IkeActivity.configureGyroscope(false);
        IkeActivity.configureMagneticField(false);
        IkeActivity.configureRotationSensor(false);
        
        Log.d("JIKE", "Destroying activity");
    	
        IkeNative.nativeQuit();
        Log.d("JIKE", "Native activity destroyed");
    	
        super.onDestroy();
    }

	/**
	 * The banner height here equals the amount addRenderer subtracts. The emulator is registered
	 * as a test device, and the listener is this activity, whose callbacks only log. Always
	 * returns true.
	 */
	public boolean setupAds(String adMobKey, LinearLayout lo) {
		
        Log.d("JIKE","Initializing admob key " + adMobKey);
        
	    adView = new AdView(this, AdSize.SMART_BANNER, adMobKey);
	    adView.setVisibility(View.VISIBLE);
	    adView.setGravity(Gravity.BOTTOM);
	    
	    AdSize size = AdSize.createAdSize(AdSize.SMART_BANNER, this);
	    int height = size.getHeightInPixels(mContext);
	    
	    lo.addView(adView, new LinearLayout.LayoutParams(
	    		FrameLayout.LayoutParams.FILL_PARENT,
	    		height));

	    adView.setAdListener(this);
	    
	    AdRequest adRequest = new AdRequest();
	    adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
	    adView.loadAd(adRequest);
	    
	    return true;
	}
	
	/**
	 * A sensor counts as available when the view's sensor manager has a default sensor of that
	 * type. These availability checks need mGLView, so they assume onCreate has run.
	 */
	public static boolean accelerometerAvailable()
	{
		return mMainActivity.mGLView.sensorAvailable(Sensor.TYPE_ACCELEROMETER);
	}
	
	public static boolean magneticFieldAvailable()
	{
		return mMainActivity.mGLView.sensorAvailable(Sensor.TYPE_MAGNETIC_FIELD);
	}
	
	public static boolean gyroscopeAvailable()
	{
		return mMainActivity.mGLView.sensorAvailable(Sensor.TYPE_GYROSCOPE);
	}
	
	public static boolean rotationSensorAvailable()
	{
		return mMainActivity.mGLView.sensorAvailable(Sensor.TYPE_ROTATION_VECTOR);
	}
	
	/**
	 * Repeating the same value does nothing beyond storing the flag. For example, on, on, off
	 * registers the accelerometer once and unregisters it once.
	 */
	public static void configureAccelerometer(boolean on)
	{
		if (on && !mAccelActivated)
		{		
    		Log.d("JIKE", "Activating accelerometers");
    		mMainActivity.mGLView.enableSensor(Sensor.TYPE_ACCELEROMETER, true);
		}
		
		if (!on && mAccelActivated)
		{		
    		Log.d("JIKE", "Deactivating accelerometers");
    		mMainActivity.mGLView.enableSensor(Sensor.TYPE_ACCELEROMETER, false);
		}
		
		mAccelActivated = on;
	}
    
	/**
	 * Same transition rule as configureAccelerometer, applied to the gyroscope. The magnetic and
	 * rotation variants below follow it too.
	 */
	public static void configureGyroscope(boolean on)
	{
		if (on && !mGyroActivated)
		{		
    		Log.d("JIKE", "Activating gyroscope");
			mMainActivity.mGLView.enableSensor(Sensor.TYPE_GYROSCOPE, true);
		}
		
		if (!on && mGyroActivated)
		{		
    		Log.d("JIKE", "Deactivating gyroscope");
			mMainActivity.mGLView.enableSensor(Sensor.TYPE_GYROSCOPE, false);
		}
		
		mGyroActivated = on;
	}
    
	public static void configureMagneticField(boolean on)
	{
		if (on && !mMagneticFieldActivated)
		{		
    		Log.d("JIKE", "Activating magnetic field sensor");
			mMainActivity.mGLView.enableSensor(Sensor.TYPE_MAGNETIC_FIELD, true);
		}
		
		if (!on && mMagneticFieldActivated)
		{		
    		Log.d("JIKE", "Deactivating magnetic sensor");
			mMainActivity.mGLView.enableSensor(Sensor.TYPE_MAGNETIC_FIELD, false);
		}
		
		mMagneticFieldActivated = on;
	}
    
	public static void configureRotationSensor(boolean on)
	{
		if (on && !mRotationVectorActivated)
		{		
    		Log.d("JIKE", "Activating rotation sensor");
			mMainActivity.mGLView.enableSensor(Sensor.TYPE_ROTATION_VECTOR, true);
		}
		
		if (!on && mRotationVectorActivated)
		{		
    		Log.d("JIKE", "Deactivating rotation sensor");
			mMainActivity.mGLView.enableSensor(Sensor.TYPE_ROTATION_VECTOR, false);
		}
		
		mRotationVectorActivated = on;
	}
	
	/**
	 * Reports the choice the GL view made in its constructor from the device's GL ES version.
	 */
	public static boolean openGl2Supported()
	{
		return mMainActivity.mGLView.mOpenGlEs2;
	}

	/**
	 * Returns the chartboost.show flag only. The AdMob banner does not affect this result.
	 */
	public static boolean adsEnabled()
	{
		return mMainActivity.mShowChartBoost;
	}	
	
	/**
	 * The score is passed as its decimal string for both score arguments, for example 1500 becomes
	 * "1500". A level with no or empty heyzap metadata is skipped silently, although Heyzap is
	 * still loaded.
	 */
	public static void sendHighScore(int lvlid, int score)
	{
		if (!mHeyzapInit)
		{
			mHeyzapInit = true;
			HeyzapLib.load(mMainActivity, true);
		}
		
		String sc = String.valueOf(score);
	
		String id = mMainActivity.readHeyzapScore(lvlid);
		if (id == null || id.isEmpty())
			return;
		
		Log.d("JIKE", "Submiting score " + sc + " lvl " + id);
		
		HeyzapLib.submitScore(mMainActivity, sc, sc, id);
	}

	public static void showLeaderBoard(int lvlid)
	{
		// Uses the same lazy Heyzap load and per-level metadata lookup as sendHighScore.
		if (!mHeyzapInit)
		{
			mHeyzapInit = true;
			HeyzapLib.load(mMainActivity, true);
		}
		
		String id = mMainActivity.readHeyzapScore(lvlid);
		if (id == null || id.isEmpty())
			return;
		
		Log.d("JIKE", "Show score " + id);
		
		HeyzapLib.showLeaderboards(mMainActivity, id);
	}

	public static void showInterstitial()
	{
		// An interstitial needs both a started session and chartboost.show set.
		if (mMainActivity.mChartBoost != null && 
				mMainActivity.mShowChartBoost) {
			Log.d("JIKE","showing interstitial");
			mMainActivity.mChartBoost.showInterstitial();
		}
	}

	//Callbacks For Ads
	@Override
	public void onDismissScreen(Ad ad) {
		// The AdListener callbacks only log. No ad event changes the layout or the game state.
		Log.d("JIKE", "onDismissScreen");
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d("JIKE", "onLeaveApplication");
	}

	@Override
	public void onPresentScreen(Ad ad) {
		Log.d("JIKE", "onPresentScreen");
	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.d("JIKE", "Did Receive Ad");
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
		Log.d("JIKE","failed to receive ad (" + errorCode + ")");
	}
	
	//Static Methods
	public static IkeActivity ikeActivity()
	{
		return mMainActivity;
	}
	
	public static Context getAppContext() {
	    return mContext;
	}
	
	public static AssetManager assets() {
	    // Uses the application context stored in onCreate, so this must not be called before
	    // onCreate runs.
	    return mContext.getAssets();
	}
	
	public static boolean cameraAvailable()
	{
		PackageManager pm = mContext.getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

    public static String externalStorage() {
	    // Returns the app's private files directory from getFilesDir, not shared external storage.
	    return mContext.getFilesDir().getAbsolutePath();
    }

    public static void playBackgroundMusic(String path, boolean isLoop) {
    	Log.d("JIKE", "Playing music " + path);
    	// The music and effect methods all delegate to the static players created in onCreate.
    	backgroundMusicPlayer.playBackgroundMusic(path, isLoop);
    }

    public static void stopBackgroundMusic() {
    	Log.d("JIKE", "Stopping music");
    	backgroundMusicPlayer.stopBackgroundMusic();
    }

    public static void pauseBackgroundMusic() {
    	Log.d("JIKE", "Pausing music");
    	backgroundMusicPlayer.pauseBackgroundMusic();
    }

    public static void resumeBackgroundMusic() {
    	Log.d("JIKE", "Resuming music");
    	backgroundMusicPlayer.resumeBackgroundMusic();
    }

    public static void rewindBackgroundMusic() {
    	Log.d("JIKE", "Rewinding music");
    	backgroundMusicPlayer.rewindBackgroundMusic();
    }

    public static boolean isBackgroundMusicPlaying() {
        return backgroundMusicPlayer.isBackgroundMusicPlaying();
    }

    public static float getBackgroundMusicVolume() {
        return backgroundMusicPlayer.getBackgroundVolume();
    }

    public static void setBackgroundMusicVolume(float volume) {
    	Log.d("JIKE", "Setting music volume " + volume);
        backgroundMusicPlayer.setBackgroundVolume(volume);
    }

    public static int playEffect(String path) {
        return soundPlayer.playEffect(path);
    }

    public static void stopEffect(int id) {
    	soundPlayer.stopEffect(id);
    }
    
    public static float getEffectsVolume() {
    	return soundPlayer.getEffectsVolume();
    }

    public static void setEffectsVolume(float volume) {
        soundPlayer.setEffectsVolume(volume);
    }

    public static void preloadEffect(String path) {
    	soundPlayer.preloadEffect(path);
    }

    public static void unloadEffect(String path) {
    	soundPlayer.unloadEffect(path);
    }

	public static void end()
	{
		// Ends both players. Later audio calls still go to these same objects.
		backgroundMusicPlayer.end();
		soundPlayer.end();
	}
	
	public static void goToURL(String url)
	{
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;
		
		Log.d("JIKE", "Browsing url " + url);
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
				Uri.parse(url));
		mMainActivity.startActivity(browserIntent);
	}

	public static int screenWidth()
    {
		// Reads the full display metrics into a fresh object on each call, so the value can differ
		// from the GL view size when the banner is shown.
		DisplayMetrics metrics = new DisplayMetrics();
	    mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    return metrics.widthPixels;
    }
    
    public static int screenHeight()
    {
		DisplayMetrics metrics = new DisplayMetrics();
	    mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    return metrics.heightPixels;
    }
     	
}
