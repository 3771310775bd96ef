/*
 * TextView subclass whose two constructors that receive XML attributes also pass them to a private
 * attribute hook after the superclass has applied them; the context-only constructor skips that
 * hook.
 */
package com.vellatro.android.selneria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontEnabledTextView extends TextView {

	public CustomFontEnabledTextView(Context context) {
		super(context);
	}

	public CustomFontEnabledTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public CustomFontEnabledTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
	}
}
