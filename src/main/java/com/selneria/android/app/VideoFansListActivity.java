package com.selneria.android.app;

/** The fans of a user (extra userId; none: mine), a page of BaseActivity. */
public class VideoFansListActivity extends BaseActivity {
	@Override
	protected int getPage() {
		return PAGE_FANS;
	}
}
