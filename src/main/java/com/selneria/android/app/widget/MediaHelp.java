package com.selneria.android.app.widget;

import android.media.MediaPlayer;

/** The MediaPlayer that the older player view (VideoSuperNewPlayer) was last given. */
public class MediaHelp {
	private static MediaPlayer instance;

	static void setInstance(MediaPlayer player) {
		instance = player;
	}

	public static boolean isPlaying() {
		try {
			return instance != null && instance.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}
}
