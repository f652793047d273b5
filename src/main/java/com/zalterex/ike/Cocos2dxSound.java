package com.zalterex.ike;

import java.io.IOException;
import java.util.HashMap;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

/**
 * Plays short sound effects through one SoundPool on STREAM_MUSIC. A path starting with "/" is a
 * file; any other path names an asset of the app. Each path is loaded once.
 */
class Cocos2dxSound {

	private final Context mContext;
	private final SoundPool mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	private final HashMap<String, Integer> mSoundIds = new HashMap<String, Integer>();
	private float mVolume = 1.0f;

	Cocos2dxSound(Context context) {
		mContext = context;
	}

	/** Returns the sound id of the path, 0 when it cannot be loaded. */
	public int preloadEffect(String path) {
		Integer soundId = mSoundIds.get(path);
		if (soundId != null)
			return soundId;

		int id = 0;
		try {
			if (path.startsWith("/"))
				id = mSoundPool.load(path, 1);
			else
				id = mSoundPool.load(mContext.getAssets().openFd(path), 1);
		} catch (IOException e) {
			Log.d("JIKE", "Cannot load effect " + path + ": " + e);
		}

		if (id != 0)
			mSoundIds.put(path, id);
		return id;
	}

	/** Returns the stream id, 0 when nothing plays. */
	public int playEffect(String path) {
		int soundId = preloadEffect(path);
		if (soundId == 0)
			return 0;
		return mSoundPool.play(soundId, mVolume, mVolume, 1, 0, 1.0f);
	}

	public void stopEffect(int streamId) {
		mSoundPool.stop(streamId);
	}

	public void unloadEffect(String path) {
		Integer soundId = mSoundIds.remove(path);
		if (soundId != null)
			mSoundPool.unload(soundId);
	}

	public float getEffectsVolume() {
		return mVolume;
	}

	/** Keeps the volume between 0 and 1. */
	public void setEffectsVolume(float volume) {
		mVolume = Math.max(0.0f, Math.min(1.0f, volume));
	}

	public void end() {
		mSoundPool.release();
	}
}
