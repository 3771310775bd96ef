package com.selneria.android.app.views.refresh;

import android.support.v7.widget.GridLayoutManager;

/** Gives the load-more row of a RefreshRecyclerView the whole width of a grid. */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
	private final RefreshRecyclerView.HeaderAdapter adapter;
	private final int spanCount;

	public HeaderSpanSizeLookup(RefreshRecyclerView.HeaderAdapter adapter, int spanCount) {
		this.adapter = adapter;
		this.spanCount = spanCount;
	}

	@Override
	public int getSpanSize(int position) {
		return adapter.isFooter(position) ? spanCount : 1;
	}
}
