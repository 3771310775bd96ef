package com.selneria.android.app.textureview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.RelativeLayout;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A video player view: a TextureView that shows the MediaPlayer handed to it and the control bar
 * (VideoMediaController). The MediaPlayer belongs to a MediaHelpSingle or MediaHelpDynamic and may
 * pass from one player view to another (small view to full screen and back): a view that gets a
 * player already loaded with the same URL goes on with it instead of loading it again.
 */
public class VideoSuperPlayer extends RelativeLayout implements VideoMediaController.MediaControl,
		TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

	/** What a player view tells its screen. */
	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();

		void onSurFaceViewDestroy();

		void onPlayStart();

		void onPausePlayState();

		void onResumePlaySate();

		void onUIFullScreen(boolean isFullScreen);

		void onPlayProgress();

		void onPlayBuffering();
	}

	private static final int HIDE_DELAY = 3000;
	private static final int UPDATE_INTERVAL = 500;
	private static final int DOUBLE_CLICK_TIME = 300;
	/** The URL that each MediaPlayer was loaded with, and those that are prepared. */
	private static final Map<MediaPlayer, String> sources = new WeakHashMap<MediaPlayer, String>();
	private static final Map<MediaPlayer, Boolean> prepared = new WeakHashMap<MediaPlayer, Boolean>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final VideoMediaController controller;
	private MediaPlayer player;
	private Surface surface;
	private VideoPlayCallbackImpl callback;
	private String videoUrl;
	private int startPosition;
	private boolean playWhenReady;
	private boolean playStart;
	private boolean surfaceDestroyed;
	private boolean checkDoubleClick;
	private boolean fullByUser;
	private long lastClickTime;

	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			controller.setVisibility(GONE);
		}
	};

	private final Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			if (isPrepared()) {
				controller.setProgress(player.getCurrentPosition(), player.getDuration());
				if (callback != null) {
					callback.onPlayProgress();
				}
				handler.postDelayed(this, UPDATE_INTERVAL);
			}
		}
	};

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		TextureView textureView = new TextureView(context);
		textureView.setSurfaceTextureListener(this);
		addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		controller = new VideoMediaController(context);
		controller.setMediaControl(this);
		controller.setVisibility(GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(controller, lp);
	}

	/** A player made in code (the pad feed's list items); the kind of page does not change it. */
	public VideoSuperPlayer(Context context, int pageKind) {
		this(context, (AttributeSet) null);
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		this.callback = callback;
	}

	/**
	 * Shows the video of url in this view from position (ms) with the given player; plays it when
	 * play is true, else keeps it paused. full tells whether this is the full-screen page.
	 */
	public void loadAndPlay(MediaPlayer mp, String url, int position, boolean full, boolean play) {
		player = mp;
		videoUrl = url;
		startPosition = position;
		playWhenReady = play;
		setFull(full);
		attach();
		if (url != null && url.equals(sources.get(mp))) {
			if (isPrepared()) {
				mp.seekTo(position);
				if (play) {
					startPlay();
				} else {
					pausePlay();
				}
			}
		} else {
			load();
		}
		showController();
	}

	/** Plays url in this view's player, unless the player already has it. */
	public void play(String url) {
		if (player != null && (url == null || !url.equals(sources.get(player)))) {
			videoUrl = url;
			playWhenReady = true;
			load();
		}
	}

	private void load() {
		final MediaPlayer mp = player;
		prepared.remove(mp);
		try {
			mp.reset();
			mp.setDataSource(videoUrl);
			sources.put(mp, videoUrl);
			attach();
			mp.prepareAsync();
		} catch (Exception e) {
			sources.remove(mp);
			handler.post(new Runnable() {
				@Override
				public void run() {
					onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				}
			});
		}
	}

	/** Makes this view the one that shows the player and hears from it. */
	private void attach() {
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		if (surface != null) {
			player.setSurface(surface);
		}
	}

	private boolean isPrepared() {
		return player != null && prepared.containsKey(player);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared.put(mp, Boolean.TRUE);
		if (mp != player) {
			return;
		}
		if (startPosition > 0) {
			mp.seekTo(startPosition);
		}
		if (playWhenReady) {
			startPlay();
		} else {
			pausePlay();
		}
	}

	public void startPlay() {
		playWhenReady = true;
		if (isPrepared()) {
			attach();
			player.start();
			controller.setPlayState(true);
			handler.removeCallbacks(updateRunnable);
			handler.post(updateRunnable);
			if (callback != null) {
				if (!playStart) {
					callback.onPlayStart();
				}
				callback.onResumePlaySate();
			}
			playStart = true;
		}
	}

	public void pausePlay() {
		playWhenReady = false;
		if (isPrepared()) {
			attach();
			if (player.isPlaying()) {
				player.pause();
			}
		}
		controller.setPlayState(false);
		stopUpdateTimer();
		if (callback != null) {
			callback.onPausePlayState();
		}
	}

	/** Stops the video and lets go of the player (its helper releases it). */
	public void close() {
		stopHideTimer();
		stopUpdateTimer();
		controller.setVisibility(GONE);
		MediaPlayer mp = player;
		player = null;
		playStart = false;
		playWhenReady = false;
		if (mp != null) {
			sources.remove(mp);
			prepared.remove(mp);
			try {
				mp.reset();
			} catch (RuntimeException released) {
				// its helper released it already
			}
		}
	}

	public boolean isPlaying() {
		try {
			return isPrepared() && player.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	public boolean isPlayStart() {
		return playStart;
	}

	public boolean isSurefaceDestroy() {
		return surfaceDestroyed;
	}

	public int getCurrentPosition() {
		try {
			return isPrepared() ? player.getCurrentPosition() : startPosition;
		} catch (IllegalStateException e) {
			return startPosition;
		}
	}

	public String getVideourl() {
		return videoUrl;
	}

	public void setFull(boolean full) {
		setPageType(full ? VideoMediaController.PageType.EXPAND : VideoMediaController.PageType.SHRINK);
	}

	public void setPageType(VideoMediaController.PageType type) {
		controller.setPageType(type);
	}

	/** Shows the page full screen (no status or navigation bar). */
	public void changeToFullScreen() {
		setFull(true);
		setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	/** With true, a double click on the video switches the window size (changeWindowByUser). */
	public void setCheckDoubleClick(boolean check) {
		checkDoubleClick = check;
	}

	public boolean isFullByUser() {
		return fullByUser;
	}

	/** Switches between the page's own size and full window; the screen lays itself out. */
	public void changeWindowByUser() {
		fullByUser = !fullByUser;
		setFull(fullByUser);
		if (callback != null) {
			callback.onUIFullScreen(fullByUser);
		}
	}

	public void stopHideTimer() {
		handler.removeCallbacks(hideRunnable);
	}

	public void stopUpdateTimer() {
		handler.removeCallbacks(updateRunnable);
	}

	private void showController() {
		controller.setVisibility(VISIBLE);
		stopHideTimer();
		handler.postDelayed(hideRunnable, HIDE_DELAY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			long now = System.currentTimeMillis();
			if (checkDoubleClick && now - lastClickTime < DOUBLE_CLICK_TIME) {
				changeWindowByUser();
			}
			lastClickTime = now;
			showController();
		}
		return true;
	}

	@Override
	public void onPlayTurn() {
		if (isPlaying()) {
			pausePlay();
		} else {
			startPlay();
		}
		showController();
	}

	@Override
	public void onPageTurn() {
		if (callback != null) {
			callback.onSwitchPageType();
		}
	}

	@Override
	public void onSeekTo(int ms) {
		if (isPrepared()) {
			player.seekTo(ms);
		}
		showController();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp == player) {
			stopUpdateTimer();
			controller.setPlayState(false);
			if (callback != null) {
				callback.onPlayFinish();
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		sources.remove(mp);
		prepared.remove(mp);
		if (mp == player && callback != null) {
			callback.onCloseVideo();
		}
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (mp == player && what == MediaPlayer.MEDIA_INFO_BUFFERING_START && callback != null) {
			callback.onPlayBuffering();
		}
		return false;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		surface = new Surface(texture);
		surfaceDestroyed = false;
		if (player != null) {
			player.setSurface(surface);
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		surfaceDestroyed = true;
		surface.release();
		surface = null;
		if (playStart && callback != null) {
			callback.onSurFaceViewDestroy();
		}
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}

	@Override
	protected void onDetachedFromWindow() {
		stopHideTimer();
		stopUpdateTimer();
		super.onDetachedFromWindow();
	}
}
