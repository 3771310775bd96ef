package com.selneria.android.app.textureview;

import android.media.MediaPlayer;

/** A MediaPlayer of one screen's own (video detail, its full-screen player). */
public class MediaHelpDynamic {
	private MediaPlayer instance;
	private boolean pausedHere;

	public MediaPlayer getInstance() {
		if (instance == null) {
			instance = new MediaPlayer();
		}
		return instance;
	}

	public void release() {
		if (instance != null) {
			instance.release();
			instance = null;
		}
		pausedHere = false;
	}

	/** Pauses a playing video; resume() goes on with it. */
	public void pause() {
		if (isPlaying()) {
			instance.pause();
			pausedHere = true;
		}
	}

	public void resume() {
		if (instance != null && pausedHere) {
			instance.start();
			pausedHere = false;
		}
	}

	public boolean isPlaying() {
		try {
			return instance != null && instance.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}
}
