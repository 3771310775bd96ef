/*
 * Forwards each playback call to one android.media.MediaPlayer and wraps each listener so that it
 * receives this StreamingPlayer rather than the MediaPlayer; the constructor's context and DRM
 * arguments and the quality-setting calls are ignored.
 */
package middleware.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DRM HLS streaming player over the native libhls engine, a DRM streaming device
 * that cannot be had here: it plays the stream with android.media.MediaPlayer, knows no quality
 * variants, reports no download progress and no CDN statistics.
 */
public class StreamingPlayer {

	public interface OnInfoListener {
		boolean onInfo(StreamingPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(StreamingPlayer mp);
	}

	public interface OnDownLoadInfoListener {
		void OnDownLoadInfo(StreamingPlayer mp, int bufferPercent, int speed);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(StreamingPlayer mp, int percent);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(StreamingPlayer mp, int width, int height);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(StreamingPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(StreamingPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(StreamingPlayer mp, int what, int extra);
	}

	private final MediaPlayer player = new MediaPlayer();

	public StreamingPlayer(Context context, int drmType, String drmSer) {
	}

	/** The engine takes the stream URL with "+m3u8" appended; the stand-in plays the URL itself. */
	public void setDataSource(Context context, Uri uri) throws IOException {
		String url = uri.toString();
		player.setDataSource(context, Uri.parse(url.endsWith("+m3u8")
				? url.substring(0, url.length() - "+m3u8".length()) : url));
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void stop() {
		player.stop();
	}

	public void reset() {
		player.reset();
	}

	public void release() {
		player.release();
	}

	public void seekTo(int msec) {
		player.seekTo(msec);
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public int getDuration() {
		return player.getDuration();
	}

	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public void setDisplay(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		player.setScreenOnWhilePlaying(screenOn);
	}

	public List<VideoQuality> getVideoQuality() {
		return new ArrayList<VideoQuality>();
	}

	public void setVideoQuality(int level) {
	}

	public void setInitResolution(int level) {
	}

	public int getCurVideoQualityLevel() {
		return YunPlayer.VIDEOQUALITY_AUTO;
	}

	public PlayStatusInfo GetPlayStatusInfo() {
		PlayStatusInfo info = new PlayStatusInfo();
		info.cdnDomain = "";
		return info;
	}

	public void setOnDownLoadInfoListener(OnDownLoadInfoListener listener) {
	}

	public void setOnInfoListener(final OnInfoListener listener) {
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return listener.onInfo(StreamingPlayer.this, what, extra);
			}
		});
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				listener.onPrepared(StreamingPlayer.this);
			}
		});
	}

	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				listener.onBufferingUpdate(StreamingPlayer.this, percent);
			}
		});
	}

	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
		player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				listener.onVideoSizeChanged(StreamingPlayer.this, width, height);
			}
		});
	}

	public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
		player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				listener.onSeekComplete(StreamingPlayer.this);
			}
		});
	}

	public void setOnCompletionListener(final OnCompletionListener listener) {
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				listener.onCompletion(StreamingPlayer.this);
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return listener.onError(StreamingPlayer.this, what, extra);
			}
		});
	}
}
