/*
 * Starts with the bar showing its full-screen label and adapts a narrower callback onto
 * VideoSuperPlayer's own. setVideoPlayCallback wraps the given callback, forwarding six events and
 * dropping onPlayStart, onUIFullScreen, onPlayProgress and onPlayBuffering.
 */
package com.selneria.android.app.textureview;

import android.content.Context;
import android.util.AttributeSet;

/** The player of a full-screen page: a VideoSuperPlayer that tells its screen less. */
public class VideoSuperFullScreenPlayer extends VideoSuperPlayer {

	/**
	 * This is a separate type from VideoSuperPlayer.VideoPlayCallbackImpl despite the same name,
	 * so this setVideoPlayCallback overloads the parent's rather than overriding it.
	 */
	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();

		void onSurFaceViewDestroy();

		void onPausePlayState();

		void onResumePlaySate();
	}

	public VideoSuperFullScreenPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only sets the page button's label; it does not hide the system bars as
		// changeToFullScreen does.
		setFull(true);
	}

	public void setVideoPlayCallback(final VideoPlayCallbackImpl callback) {
		super.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
			@Override
			public void onCloseVideo() {
				callback.onCloseVideo();
			}

			@Override
			public void onSwitchPageType() {
				callback.onSwitchPageType();
			}

			@Override
			public void onPlayFinish() {
				callback.onPlayFinish();
			}

			@Override
			public void onSurFaceViewDestroy() {
				callback.onSurFaceViewDestroy();
			}

			@Override
			public void onPlayStart() {
			}

			@Override
			public void onPausePlayState() {
				callback.onPausePlayState();
			}

			@Override
			public void onResumePlaySate() {
				callback.onResumePlaySate();
			}

			@Override
			public void onUIFullScreen(boolean isFullScreen) {
			}

			@Override
			public void onPlayProgress() {
			}

			@Override
			public void onPlayBuffering() {
			}
		});
	}
}
