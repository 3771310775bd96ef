package com.selneria.android.app.views.refresh;

/** Asked for the next page when a RefreshRecyclerView is scrolled to its end. */
public interface OnNextPageListener {
	void onNextPage();
}
