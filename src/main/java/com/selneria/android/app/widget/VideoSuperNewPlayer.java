package com.selneria.android.app.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.selneria.android.app.textureview.VideoSuperFullScreenPlayer;

/**
 * The full-screen player view of the older stack (the web page's full-screen player): the
 * textureview stack's full-screen player with the older, shorter callback. The MediaPlayer that it
 * is given is the one that MediaHelp reports on.
 */
public class VideoSuperNewPlayer extends VideoSuperFullScreenPlayer {

	/** The full-screen player's callback less the play-state calls, which the older screens ignore. */
	public interface VideoPlayCallbackImpl extends VideoSuperFullScreenPlayer.VideoPlayCallbackImpl {
		@Override
		default void onPausePlayState() {
		}

		@Override
		default void onResumePlaySate() {
		}
	}

	public VideoSuperNewPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void loadAndPlay(MediaPlayer mp, String url, int position, boolean full, boolean play) {
		MediaHelp.setInstance(mp);
		super.loadAndPlay(mp, url, position, full, play);
	}
}
