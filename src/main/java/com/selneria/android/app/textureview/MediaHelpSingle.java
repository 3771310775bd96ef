package com.selneria.android.app.textureview;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer that the following feed's small players and the full-screen player share,
 * so that playback goes on from one screen to the other.
 */
public class MediaHelpSingle {
	private static final MediaHelpDynamic shared = new MediaHelpDynamic();

	public static MediaPlayer getInstance() {
		return shared.getInstance();
	}

	public static void release() {
		shared.release();
	}

	public static void pause() {
		shared.pause();
	}

	public static void resume() {
		shared.resume();
	}

	public static boolean isPlaying() {
		return shared.isPlaying();
	}
}
