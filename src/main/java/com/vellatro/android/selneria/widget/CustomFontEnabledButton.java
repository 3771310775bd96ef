/*
 * Button subclass whose two constructors that receive XML attributes also pass them to a private
 * attribute hook after the superclass has applied them; the context-only constructor skips that
 * hook.
 */
package com.vellatro.android.selneria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomFontEnabledButton extends Button {

	public CustomFontEnabledButton(Context context) {
		super(context);
	}

	public CustomFontEnabledButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		attributsetLoad(context, attrs);
	}

	public CustomFontEnabledButton(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
		attributsetLoad(context, attrs);
	}

	private void attributsetLoad(Context context, AttributeSet attrs) {
	}
}
