/*
 * Exercises the activity's static music and sound-effect calls under Robolectric's media shadows.
 * Music is checked through the shadow MediaPlayer. Effects are checked through the shadow
 * SoundPool, reached by reflection because the pool sits in a private field of the activity's
 * static sound player.
 */
package com.zalterex.ike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import android.media.MediaPlayer;
import android.media.SoundPool;

@RunWith(RobolectricTestRunner.class)
public class IkeAudioTest {

	@Test public void musicPlaysPausesResumesRewindsAndStops() {
		// Registers a 5000 ms track with no preparation delay for this path only.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/theme.ogg"), new MediaInfo(5000, 0));
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Collects every MediaPlayer created, so the test can inspect the one the activity makes.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Robolectric.setupActivity(IkeActivity.class);

		IkeActivity.playBackgroundMusic("/music/theme.ogg", true);
		// Runs the looper 6 s, longer than the 5000 ms track, so the track still playing
		// afterwards rests on the looping flag passed as true.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertTrue(IkeActivity.isBackgroundMusicPlaying());
		MediaPlayer player = players.get(0);
		assertTrue(player.isLooping());

		IkeActivity.pauseBackgroundMusic();
		assertFalse(IkeActivity.isBackgroundMusicPlaying());
		IkeActivity.resumeBackgroundMusic();
		assertTrue(IkeActivity.isBackgroundMusicPlaying());
		IkeActivity.rewindBackgroundMusic();
		// The seek to 0 completes on the main looper, so the looper is idled before the position
		// is read.
		ShadowLooper.idleMainLooper();
		assertEquals(0, player.getCurrentPosition());

		IkeActivity.setBackgroundMusicVolume(0.5f);
		assertEquals(0.5f, IkeActivity.getBackgroundMusicVolume(), 0);
		// A volume of 2 is clamped to 1, since volumes are kept between 0 and 1.
		IkeActivity.setBackgroundMusicVolume(2);
		assertEquals(1, IkeActivity.getBackgroundMusicVolume(), 0);

		IkeActivity.stopBackgroundMusic();
		assertFalse(IkeActivity.isBackgroundMusicPlaying());
		// The test expects a path with no registered media info to leave nothing playing.
		IkeActivity.playBackgroundMusic("/music/missing.ogg", false);
		assertFalse(IkeActivity.isBackgroundMusicPlaying());
	}

	@Test public void effectsPreloadPlayStopAndUnload() throws Exception {
		Robolectric.setupActivity(IkeActivity.class);
		// soundPlayer is a static field, so get(null) reads it; its mSoundPool leads to the shadow
		// whose playbacks are checked.
		Field player = IkeActivity.class.getDeclaredField("soundPlayer");
		player.setAccessible(true);
		Field pool = Cocos2dxSound.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		ShadowSoundPool shadow = shadowOf((SoundPool) pool.get(player.get(null)));

		// The volume is set before any effect plays, so the recorded playbacks carry a left volume
		// of 0.25.
		IkeActivity.setEffectsVolume(0.25f);
		IkeActivity.preloadEffect("/sfx/hit.wav");
		// preloadEffect has already cached the id, so playEffect reuses it without loading again;
		// a nonzero stream id means the effect played.
		int stream = IkeActivity.playEffect("/sfx/hit.wav");
		assertNotEquals(0, stream);
		IkeActivity.stopEffect(stream);
		assertEquals(0.25f, IkeActivity.getEffectsVolume(), 0);

		// Unloaded, the effect is loaded anew under another sound id when it plays again.
		IkeActivity.unloadEffect("/sfx/hit.wav");
		IkeActivity.playEffect("/sfx/hit.wav");
		// Playbacks are listed in play order: the first under sound id 1, the second under id 2
		// after the reload.
		List<ShadowSoundPool.Playback> playbacks = shadow.getPathPlaybacks("/sfx/hit.wav");
		assertEquals(0.25f, playbacks.get(0).leftVolume, 0);
		assertEquals(1, playbacks.get(0).soundId);
		assertEquals(2, playbacks.get(1).soundId);
		// Without a leading slash the name is opened as an asset; there is no such asset, so
		// loading yields 0 and playEffect returns 0 without playing.
		assertEquals(0, IkeActivity.playEffect("missing.wav"));
	}
}
