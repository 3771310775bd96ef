package middleware.dlna;

import android.media.MediaPlayer;

import com.vellatro.android.selneria.jni.DLNACallbackListener;

import java.io.IOException;

/**
 * Stand-in for the DLNA control point library (the native DMC that drives a renderer, here the
 * dongle, which cannot be had). The renderer's transport is kept here: the opened URL, played with
 * android.media.MediaPlayer, its state, position and volume. GetPosition and GetTransportInfo answer
 * through the callback listener as the library does: action 8 with the position and duration in
 * seconds, action 9 with the transport state (0 playing, 1 stopped, 2 paused, 5 no media).
 */
public class DMC {

	public interface DMC_CallbackListener extends DLNACallbackListener {
	}

	private static final int ACTION_GET_POSITION = 8;
	private static final int ACTION_GET_TRANSPORT_INFO = 9;
	private static final int PLAYING = 0, STOPPED = 1, PAUSED = 2, NO_MEDIA = 5;

	private static DLNACallbackListener listener;
	private static MediaPlayer renderer;
	private static int state = NO_MEDIA;

	public static void DMC_Init() {
	}

	public static void DMC_DeInit() {
		DMC_Stop();
	}

	public static void setCallbackListener(DLNACallbackListener callbackListener) {
		listener = callbackListener;
	}

	/** Picks the renderer that the commands go to; the stand-in has the one dongle. */
	public static void DMC_SetActive(String uuid) {
	}

	public static void DMC_OpenUrl(String url) {
		DMC_Stop();
		renderer = new MediaPlayer();
		try {
			renderer.setDataSource(url);
			renderer.prepare();
			state = STOPPED;
		} catch (IOException | RuntimeException e) {
			renderer.release();
			renderer = null;
			state = NO_MEDIA;
		}
	}

	public static void DMC_Play() {
		if (renderer != null) {
			renderer.start();
			state = PLAYING;
		}
	}

	public static void DMC_Pause() {
		if (state == PLAYING) {
			renderer.pause();
			state = PAUSED;
		}
	}

	public static void DMC_Stop() {
		if (renderer != null) {
			renderer.release();
			renderer = null;
			state = STOPPED;
		}
	}

	/** Seeks to a position given as "HH:MM:SS". */
	public static void DMC_Seek(String target) {
		String[] parts = target.split(":");
		if (renderer != null && parts.length == 3) {
			renderer.seekTo((Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
					+ Integer.parseInt(parts[2])) * 1000);
		}
	}

	/** Sets the renderer's volume, 0 to 100. */
	public static void DMC_SetVolume(int volume) {
		if (renderer != null) {
			float level = Math.max(0, Math.min(100, volume)) / 100f;
			renderer.setVolume(level, level);
		}
	}

	public static void DMC_GetPosition() {
		int position = renderer == null ? 0 : renderer.getCurrentPosition() / 1000;
		int duration = renderer == null ? 0 : renderer.getDuration() / 1000;
		if (listener != null) {
			listener.callback(ACTION_GET_POSITION, 0, "", position, duration);
		}
	}

	public static void DMC_GetTransportInfo() {
		if (listener != null) {
			listener.callback(ACTION_GET_TRANSPORT_INFO, 0, "", state, 0);
		}
	}
}
