package com.zalterex.ike;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one background music track at a time. A path starting with "/" is a file; any other path
 * names an asset of the app.
 */
class Cocos2dxMusic {

	private final Context mContext;
	private MediaPlayer mPlayer;
	private float mVolume = 1.0f;

	Cocos2dxMusic(Context context) {
		mContext = context;
	}

	public void playBackgroundMusic(String path, boolean isLoop) {
		stopBackgroundMusic();

		MediaPlayer player = new MediaPlayer();
		try {
			if (path.startsWith("/")) {
				player.setDataSource(path);
			} else {
				AssetFileDescriptor fd = mContext.getAssets().openFd(path);
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
			}
			player.setLooping(isLoop);
			player.setVolume(mVolume, mVolume);
			player.prepare();
			player.start();
			mPlayer = player;
		} catch (Exception e) {
			// Nothing is thrown into the native caller: the track is skipped.
			Log.d("JIKE", "Cannot play music " + path + ": " + e);
			player.release();
		}
	}

	public void stopBackgroundMusic() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	public void pauseBackgroundMusic() {
		if (isBackgroundMusicPlaying())
			mPlayer.pause();
	}

	public void resumeBackgroundMusic() {
		if (mPlayer != null)
			mPlayer.start();
	}

	public void rewindBackgroundMusic() {
		if (mPlayer != null) {
			mPlayer.seekTo(0);
			mPlayer.start();
		}
	}

	public boolean isBackgroundMusicPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	public float getBackgroundVolume() {
		return mVolume;
	}

	/** Keeps the volume between 0 and 1. */
	public void setBackgroundVolume(float volume) {
		mVolume = Math.max(0.0f, Math.min(1.0f, volume));
		if (mPlayer != null)
			mPlayer.setVolume(mVolume, mVolume);
	}

	public void end() {
		stopBackgroundMusic();
	}
}
