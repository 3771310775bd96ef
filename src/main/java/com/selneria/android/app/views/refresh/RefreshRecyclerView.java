/*
 * Pull-to-refresh holder of a RecyclerView with a paged end. Two flags drive paging.
 * loadMoreEnable allows next-page requests, and loadingMore is set when a request starts and
 * cleared by each ending call. setLoading rebinds the footer row, whose spinner follows
 * loadingMore. HeaderAdapter places that footer after the inner rows, so the inner positions stay
 * unchanged. In a GridLayoutManager, HeaderSpanSizeLookup gives the footer the full width.
 */
package com.selneria.android.app.views.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A RecyclerView under pull-to-refresh (this SwipeRefreshLayout) that asks its OnNextPageListener
 * for the next page when the user scrolls to the end. The list's adapter is wrapped in a
 * HeaderAdapter whose last row shows a spinner while that page loads; the load ends with
 * refreshComplete(), setRefreshing(false) or setLoadMoreEnable(..).
 */
public class RefreshRecyclerView extends SwipeRefreshLayout {
	private final RecyclerView recyclerView;
	private HeaderAdapter headerAdapter;
	private OnNextPageListener nextPageListener;
	private boolean loadMoreEnable;
	/**
	 * A second request is blocked while this is true.
	 */
	private boolean loadingMore;

	public RefreshRecyclerView(Context context) {
		this(context, null);
	}

	public RefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		recyclerView = new RecyclerView(context);
		addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				// Fires only on a scroll right or down while the footer, the last adapter
				// position, is laid out. loadingMore is set before onNextPage, so a scroll during
				// that call does not ask again.
				if ((dx > 0 || dy > 0) && loadMoreEnable && !loadingMore && nextPageListener != null
						&& headerAdapter != null
						&& rv.findViewHolderForAdapterPosition(headerAdapter.getItemCount() - 1) != null) {
					setLoading(true);
					nextPageListener.onNextPage();
				}
			}
		});
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		// Each call makes a new wrapper; getHeaderAdapter returns the latest one.
		headerAdapter = new HeaderAdapter(adapter, false);
		recyclerView.setAdapter(headerAdapter);
	}

	/** As setAdapter, for a list that scrolls sideways. */
	public void setAdapterHorizontal(RecyclerView.Adapter adapter) {
		headerAdapter = new HeaderAdapter(adapter, true);
		recyclerView.setAdapter(headerAdapter);
	}

	/** The list's own adapter. */
	public RecyclerView.Adapter getAdapter() {
		// Null before any setAdapter call.
		return headerAdapter == null ? null : headerAdapter.inner;
	}

	/** The adapter that the RecyclerView shows: the list's rows and the load-more row. */
	public HeaderAdapter getHeaderAdapter() {
		return headerAdapter;
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public void setLayoutManager(RecyclerView.LayoutManager layout) {
		recyclerView.setLayoutManager(layout);
	}

	public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
		recyclerView.addItemDecoration(decoration);
	}

	public void scrollToPosition(int position) {
		recyclerView.scrollToPosition(position);
	}

	public void smoothScrollToPosition(int position) {
		recyclerView.smoothScrollToPosition(position);
	}

	public void setOnNextPageListener(OnNextPageListener listener) {
		nextPageListener = listener;
	}

	public void setRefreshEnable(boolean enable) {
		setEnabled(enable);
	}

	/** Whether scrolling to the end asks for the next page. */
	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
		// Enabling or disabling also ends a load in progress and hides the spinner.
		setLoading(false);
	}

	/** As setLoadMoreEnable: a list that has reached its end may grow again (after a refresh). */
	public void setVariableLoadMoreEnable(boolean enable) {
		setLoadMoreEnable(enable);
	}

	/** The page asked for has arrived. */
	public void refreshComplete() {
		setLoading(false);
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		super.setRefreshing(refreshing);
		if (!refreshing) {
			// Ending a pull refresh also ends a load-more and hides the footer spinner.
			setLoading(false);
		}
	}

	private void setLoading(boolean loading) {
		// Only a real change rebinds the footer row.
		if (loadingMore != loading) {
			loadingMore = loading;
			if (headerAdapter != null) {
				headerAdapter.notifyItemChanged(headerAdapter.getItemCount() - 1);
			}
		}
	}

	/** Wraps the list's adapter and adds the load-more row after its rows. */
	public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * The footer's view type; the inner adapter's own view types must differ from it.
		 */
		private static final int TYPE_FOOTER = Integer.MIN_VALUE;
		private final RecyclerView.Adapter inner;
		private final boolean horizontal;

		HeaderAdapter(RecyclerView.Adapter inner, boolean horizontal) {
			this.inner = inner;
			this.horizontal = horizontal;
			// Forwards the inner adapter's changes with the same positions, which is correct
			// because the footer follows every inner row. Moves are sent as a full change.
			inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeChanged(int start, int count) {
					notifyItemRangeChanged(start, count);
				}

				@Override
				public void onItemRangeInserted(int start, int count) {
					notifyItemRangeInserted(start, count);
				}

				@Override
				public void onItemRangeRemoved(int start, int count) {
					notifyItemRangeRemoved(start, count);
				}

				@Override
				public void onItemRangeMoved(int from, int to, int count) {
					notifyDataSetChanged();
				}
			});
		}

		public boolean isFooter(int position) {
			// With 5 inner rows the footer is position 5, the sixth and last row; with none it is
			// position 0.
			return position == inner.getItemCount();
		}

		@Override
		public int getItemCount() {
			return inner.getItemCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			return isFooter(position) ? TYPE_FOOTER : inner.getItemViewType(position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType != TYPE_FOOTER) {
				return inner.onCreateViewHolder(parent, viewType);
			}
			FrameLayout footer = new FrameLayout(parent.getContext());
			int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
			int match = ViewGroup.LayoutParams.MATCH_PARENT;
			// StaggeredGridLayoutManager.LayoutParams extends RecyclerView's params, so it also
			// serves linear and grid layouts; setFullSpan matters only to staggered grids. The
			// footer fills the cross axis: full height for a sideways list, full width otherwise.
			StaggeredGridLayoutManager.LayoutParams lp = horizontal
					? new StaggeredGridLayoutManager.LayoutParams(wrap, match)
					: new StaggeredGridLayoutManager.LayoutParams(match, wrap);
			lp.setFullSpan(true);
			footer.setLayoutParams(lp);
			footer.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(wrap, wrap,
					android.view.Gravity.CENTER));
			// Empty anonymous subclass, since ViewHolder is abstract.
			return new RecyclerView.ViewHolder(footer) {
			};
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The footer row is always present. Its size wraps its content, so a GONE spinner
			// shrinks it while no page is loading.
			if (isFooter(position)) {
				((ViewGroup) holder.itemView).getChildAt(0).setVisibility(loadingMore ? View.VISIBLE : View.GONE);
			} else {
				// Inner positions need no shift, since the footer is last.
				inner.onBindViewHolder(holder, position);
			}
		}
	}
}
