/*
 * Stacks a hidden header text, a ScrollOverListView and a footer text added to that list. A touch
 * listener measures drags that start with the list at the top and calls refresh. A scroll
 * listener, or a tap on the footer, calls loadMore. Both requests go through one shared loading
 * flag and call the owner's OnPullDownListener. They stay blocked until the owner reports
 * completion through one of the notifyDid methods, which also reset hasMore and the footer text.
 */
package com.frame.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、加载更多的列表：在列表顶部下拉松开后刷新，滚到底部(或点底部提示)加载更多
 */
public class PullDownView extends LinearLayout {

	/**
	 * After onRefresh or onLoadMore, the owner must call the matching notifyDid method. Until then
	 * loading stays true and every further request is ignored.
	 */
	public interface OnPullDownListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 下拉超过这个距离(dp)松开才刷新 */
	private static final int PULL_DISTANCE_DP = 60;

	private ScrollOverListView listView;
	private TextView headerView;
	private TextView footerView;
	private OnPullDownListener listener;
	private boolean pullDownEnabled = true;
	private boolean loadMoreEnabled = true;
	private boolean autoFetchMore = false;
	private int autoFetchIndex = 0;
	private boolean hasMore = true;
	/**
	 * Shared by refresh and loadMore, so at most one request is outstanding at a time.
	 */
	private boolean loading = false;
	/**
	 * Touch-down y in pixels, or -1 when the gesture did not start at the top of the list.
	 */
	private float downY = -1;

	public PullDownView(Context context) {
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("正在刷新...");
		headerView.setVisibility(GONE);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		listView = new ScrollOverListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setVisibility(GONE);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		listView.addFooterView(footerView);

		listView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A drag only counts as a pull when the list was already at the top at
					// touch-down.
					downY = listView.isAtTop() ? event.getY() : -1;
					break;
				case MotionEvent.ACTION_UP:
					// The threshold scales with density. At density 2, 60dp is 120px, so a drag
					// from y=100 to y=250 (150 > 120) refreshes.
					float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
					if (downY >= 0 && event.getY() - downY > distance) {
						refresh();
					}
					// Reset so a later touch-up with no matching at-top touch-down cannot trigger
					// a refresh.
					downY = -1;
					break;
				default:
					break;
				}
				// Returning false lets the list handle the event too, so it still scrolls
				// normally.
				return false;
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// With autoFetchIndex 2 and 20 items, loading starts once firstVisibleItem +
				// visibleItemCount reaches 18. Repeated scroll callbacks are harmless because
				// loadMore returns while loading.
				if (autoFetchMore && totalItemCount > 1
						&& firstVisibleItem + visibleItemCount >= totalItemCount - autoFetchIndex) {
					loadMore();
				}
			}
		});
	}

	public ScrollOverListView getListView() {
		return listView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}

	/** 滚动到距底部index项以内时自动加载更多 */
	public void enableAutoFetchMore(boolean enable, int index) {
		autoFetchMore = enable;
		autoFetchIndex = index;
	}

	/**
	 * Only read in refresh; the header's visibility is not changed here.
	 */
	public void enablePullDown(boolean enable) {
		pullDownEnabled = enable;
	}

	public void enableLoadMore(boolean enable) {
		loadMoreEnabled = enable;
		updateFooter();
	}

	/** 首次数据加载完成 */
	public void notifyDidDataLoad(boolean isEmpty) {
		// Unlike notifyDidRefresh, this leaves the header as it is.
		loading = false;
		hasMore = !isEmpty;
		updateFooter();
	}

	/** 刷新完成 */
	public void notifyDidRefresh(boolean isEmpty) {
		loading = false;
		headerView.setVisibility(GONE);
		hasMore = !isEmpty;
		updateFooter();
	}

	/** 加载更多完成，isEmpty表示这次没有取到新数据 */
	public void notifyDidLoadMore(boolean isEmpty) {
		loading = false;
		// An empty page sets hasMore to false, so the footer shows the end text and loadMore
		// refuses until a later notify reports data again.
		hasMore = !isEmpty;
		updateFooter();
	}

	private void refresh() {
		if (!pullDownEnabled || loading || listener == null) {
			return;
		}
		loading = true;
		headerView.setVisibility(VISIBLE);
		listener.onRefresh();
	}

	private void loadMore() {
		if (!loadMoreEnabled || !hasMore || loading || listener == null) {
			return;
		}
		loading = true;
		// This text stays until a notify call runs updateFooter.
		footerView.setText("正在加载...");
		listener.onLoadMore();
	}

	private void updateFooter() {
		// When load more is disabled the footer is hidden, whatever hasMore is.
		if (!loadMoreEnabled) {
			footerView.setVisibility(GONE);
			return;
		}
		footerView.setVisibility(VISIBLE);
		footerView.setText(hasMore ? "点击加载更多" : "没有更多了");
	}
}
