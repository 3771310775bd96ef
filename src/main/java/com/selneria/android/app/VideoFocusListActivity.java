package com.selneria.android.app;

/** The users whom a user follows (extra userId; none: me), a page of BaseActivity. */
public class VideoFocusListActivity extends BaseActivity {
	@Override
	protected int getPage() {
		return PAGE_FOCUS;
	}
}
