package com.selneria.android.app.widget;

import android.content.Context;

/**
 * The control bar of the older player stack (widget.*): the textureview stack's bar, with its
 * page types (PageType.EXPAND, PageType.SHRINK), under the name that the older screens use.
 */
public class VideoMediaController extends com.selneria.android.app.textureview.VideoMediaController {

	public VideoMediaController(Context context) {
		super(context);
	}
}
