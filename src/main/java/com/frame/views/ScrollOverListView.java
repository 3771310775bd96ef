/*
 * ListView that adds the at-top test PullDownView uses to decide whether a drag may start a
 * refresh.
 */
package com.frame.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * PullDownView中的列表
 */
public class ScrollOverListView extends ListView {

	public ScrollOverListView(Context context) {
		super(context);
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 列表已在顶部(第一项完全可见或没有项) */
	boolean isAtTop() {
		// An empty list counts as at the top, as does a first row whose top is not above the top
		// padding.
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}
}
