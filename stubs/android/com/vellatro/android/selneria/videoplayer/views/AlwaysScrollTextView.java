package com.vellatro.android.selneria.videoplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the player SDK's marquee text view: a TextView that counts as focused, so that its
 * marquee keeps scrolling.
 */
public class AlwaysScrollTextView extends TextView {

	public AlwaysScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
