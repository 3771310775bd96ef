/*
 * Builds the bar in code as a horizontal row of play button, time text, seek bar and page button.
 * It turns taps and seek drags into calls on the MediaControl set by its player. The player drives
 * it back through setPlayState, setPageType and setProgress, with all times in milliseconds.
 * setMediaControl must come before any tap, since the listeners call control without a check.
 */
package com.selneria.android.app.textureview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selneria.android.app.R;

import java.util.Locale;

/**
 * The control bar at the foot of a player: play/pause, the time, a seek bar and the button that
 * switches between the small and the full-screen page.
 */
public class VideoMediaController extends LinearLayout {

	/** EXPAND: the player fills the screen; SHRINK: it is a small view in a page. */
	public enum PageType {
		EXPAND, SHRINK
	}

	/** What the bar asks of its player. */
	interface MediaControl {
		void onPlayTurn();

		void onPageTurn();

		void onSeekTo(int ms);
	}

	private final ImageView playBtn;
	private final TextView timeText;
	private final SeekBar seekBar;
	private final TextView pageBtn;
	private MediaControl control;

	public VideoMediaController(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0x99000000);
		playBtn = new ImageView(context);
		playBtn.setImageResource(android.R.drawable.ic_media_play);
		addView(playBtn);
		timeText = new TextView(context);
		timeText.setTextColor(Color.WHITE);
		addView(timeText);
		seekBar = new SeekBar(context);
		// Zero width with weight 1 lets the seek bar take all the width the other three views
		// leave.
		addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		pageBtn = new TextView(context);
		pageBtn.setTextColor(Color.WHITE);
		pageBtn.setPadding(16, 16, 16, 16);
		addView(pageBtn);
		setPageType(PageType.SHRINK);
		playBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				control.onPlayTurn();
			}
		});
		pageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				control.onPageTurn();
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Only drags by the user seek; progress set by setProgress during playback comes
				// with fromUser false and is not sent back to the player.
				if (fromUser) {
					control.onSeekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
	}

	void setMediaControl(MediaControl control) {
		this.control = control;
	}

	void setPageType(PageType type) {
		// The button names the other page type: in EXPAND it offers the small view, in SHRINK full
		// screen.
		pageBtn.setText(type == PageType.EXPAND ? R.string.video_shrink_screen : R.string.video_full_screen);
	}

	void setPlayState(boolean playing) {
		playBtn.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}

	void setProgress(int positionMs, int durationMs) {
		// A negative duration gives a bar of length 0 instead of a negative maximum.
		seekBar.setMax(Math.max(durationMs, 0));
		seekBar.setProgress(positionMs);
		timeText.setText(format(positionMs) + "/" + format(durationMs));
	}

	private static String format(int ms) {
		// Minutes are not wrapped into hours: 75500 ms gives 01:15, 3700000 ms gives 61:40, and a
		// negative time gives 00:00.
		int s = Math.max(ms, 0) / 1000;
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}
}
