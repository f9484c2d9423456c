/*
 * A bound service that loops music.wav from the assets. Activities get the service through
 * MusicPlayerBinder and call playMusic and stopMusic as they are shown and hidden. The player is
 * created on the first play and kept; stopMusic pauses it, so a later start resumes where it left
 * off. onDestroy releases the player.
 */
package com.zxy.diff;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * Loops the background music from assets while an activity is bound and shown. Disabled means
 * silent until it is enabled again.
 */
public class MusicPlayerService extends Service {

	private final IBinder binder = new MusicPlayerBinder();
	private MediaPlayer mediaPlayer;
	/**
	 * Starts true. While it is false, playMusic returns at once, so nothing can restart the music
	 * until setEnabled(true).
	 */
	private boolean enabled = true;

	public class MusicPlayerBinder extends Binder {
		public MusicPlayerService getService() {
			return MusicPlayerService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void playMusic() {
		if (!enabled) {
			return;
		}
		try {
			// Only the first call that gets past the enabled check opens the asset and prepares
			// the player; later calls reuse it.
			if (mediaPlayer == null) {
				AssetFileDescriptor afd = getAssets().openFd("music.wav");
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();
				mediaPlayer.setLooping(true);
				mediaPlayer.prepare();
			}
			mediaPlayer.start();
		} catch (IOException e) {
			Log.e("MusicPlayerService", e.toString());
		}
	}

	public void stopMusic() {
		// A player that was never created, or is already paused, is left as it is.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (enabled) {
			playMusic();
		} else {
			stopMusic();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
}
