/*
 * Shows a paged grid of point-exchange packages fetched over HTTP, and lets the user redeem a
 * "vip" package for paid membership or open a detail screen for any other package. onViewCreated
 * binds the views and calls initListener, which builds the adapter, grid layout, spacing and the
 * pull and next-page listeners, then loads the first page through reFreshData. Each page request
 * goes through queryIntegrationExchangeDetailList, whose callback appends to mList, recomputes
 * sumPage and advances currentPage via showList; the adapter reads mList directly. Redeeming runs
 * from a row click through a confirm dialog to doExchangeIntegration, which updates the
 * application's membership state on success.
 */
package com.selneria.android.app.parent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selneria.android.app.ExchangeToyDetailActivity;
import com.selneria.android.app.KidsMindApplication;
import com.selneria.android.app.R;
import com.selneria.android.app.entity.IntegrationExchangeConsumeRequest;
import com.selneria.android.app.entity.IntegrationExchangeConsumeResponse;
import com.selneria.android.app.entity.IntegrationExchangeItem;
import com.selneria.android.app.entity.IntegrationExchangeRequest;
import com.selneria.android.app.entity.IntegrationExchangeResponse;
import com.selneria.android.app.entity.UserInfo;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.ScreenUtils;
import com.selneria.android.app.views.refresh.HeaderSpanSizeLookup;
import com.selneria.android.app.views.refresh.OnNextPageListener;
import com.selneria.android.app.views.refresh.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class IntegrationExchangeFragment extends Fragment {
	
	private static final String TAG = IntegrationExchangeFragment.class
			.getSimpleName();

	/**
	 * Host activity captured in onAttach; used for the application token, dialogs, Glide and
	 * inflation, so these calls need the fragment attached first.
	 */
	private Activity mAct;
	
	/**
	 * Empty-state label, made visible when the server reports zero items and hidden again by
	 * showList.
	 */
	private TextView no_attention;

	private GridViewAdapter mAdapter;

	private RefreshRecyclerView mPullToRefreshView;
	private ProgressBar mProgressLoading;
	/**
	 * Backing list shared by the adapter and the request callbacks; it is cleared only when a
	 * successful response arrives while currentPage is 0, so old rows stay on screen until new
	 * data replaces them.
	 */
	private List<IntegrationExchangeItem> mList;
	/**
	 * Set by the pull-to-refresh listener and reset at the end of every page response and in
	 * showList.
	 */
	private boolean isPullRefresh = false;

	/**
	 * sumPage is the total page count from the last response, onePage the page size sent as the
	 * request offset, currentPage the pages loaded so far; the next page starts at currentPage *
	 * onePage, e.g. index 20 after two pages of 10.
	 */
	private int sumPage = 0;
	private int onePage = 10;
	private int currentPage = 0;
	/**
	 * isPhone is set in onViewCreated and columns in initListener; both are also read by
	 * PaddingItemDecoration to place the gaps.
	 */
	private boolean isPhone = true;
	private int columns = 2;

	/**
	 * Posted 50 ms after each request; the response callback removes it, so the spinner appears
	 * only if the reply takes longer than that.
	 */
	private final Runnable mShowRefreshing = new Runnable() {
		@Override
		public void run() {
			setRefreshing(true);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAct = activity;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.integration_exchange_fragment,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Must be read before initListener, because the column count and the item spacing depend
		// on it.
		isPhone = ScreenUtils.isPhone(mAct);
		no_attention = (TextView) view.findViewById(R.id.no_attention);
		mProgressLoading = (ProgressBar) view
				.findViewById(R.id.progress_loading);
		mPullToRefreshView = (RefreshRecyclerView) view.findViewById(R.id.list);
		
		mPullToRefreshView.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
		
		// Created before initListener, since initListener starts the first request whose callback
		// adds to this list and the adapter counts it.
		mList = new ArrayList<IntegrationExchangeItem>();
		initListener();
	}

	/**
	 * Resets both paging counters so the callback treats the reply as page one and clears mList,
	 * then requests onePage items from index 0.
	 */
	public void reFreshData() {
		sumPage = 0;
		currentPage = 0;
		queryIntegrationExchangeDetailList(0, onePage);
		mPullToRefreshView.postDelayed(mShowRefreshing, 50L);
	}

	private void initListener() {
		mAdapter = new GridViewAdapter();
		mPullToRefreshView.setAdapter(mAdapter);
		
		// The column count has to be fixed before the GridLayoutManager is built, since the span
		// lookup copies the manager's span count.
		if(!isPhone){  
			columns = 4;
		}
        GridLayoutManager manager = new GridLayoutManager(getActivity(), columns);
        HeaderSpanSizeLookup lookup = new HeaderSpanSizeLookup(mPullToRefreshView.getHeaderAdapter(), manager.getSpanCount());
        manager.setSpanSizeLookup(lookup);
        mPullToRefreshView.setLayoutManager(manager);
        
        int paddingItem = getResources().getDimensionPixelOffset(R.dimen.gridview_spacing);
        mPullToRefreshView.addItemDecoration(new PaddingItemDecoration(paddingItem));
		
        
        mPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores a second pull while one is pending. The flag is cleared when the
                // response is handled.
                if(!isPullRefresh){
                    isPullRefresh = true;
                    reFreshData();
                }
            }
        });
        
        // Loads another page while pages remain; e.g. 25 items give sumPage 3, and once
        // currentPage reaches 3 the next call turns load-more off instead of requesting.
        mPullToRefreshView.setOnNextPageListener(new OnNextPageListener() {
            @Override
            public void onNextPage() {
                if(currentPage < sumPage){
                    queryIntegrationExchangeDetailList(currentPage * onePage, onePage);
                    mPullToRefreshView.postDelayed(mShowRefreshing, 50L);
                }else{
                    mPullToRefreshView.setLoadMoreEnable(false);
                }
            }
        });

		// First load starts only after the adapter, layout and listeners are in place.
		reFreshData();
	}
	
	private void showTips(int id) {
		// Called from network callbacks that may arrive after detach, when getResources on the
		// fragment would throw.
		if (isAdded()) {
			Snackbar snack = Snackbar.make(mPullToRefreshView, id, Snackbar.LENGTH_SHORT);
			TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
			tv.setTextColor(getResources().getColor(R.color.primary));
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			snack.show();
		}
	}
	
	/**
	 * Toggles the swipe gesture together with the spinner, so a pull cannot start while a request
	 * shows as running.
	 */
	private void setRefreshing(boolean b) {
        mPullToRefreshView.setRefreshEnable(b);
	    mPullToRefreshView.setRefreshing(b);
	}

	/**
	 * Posts token, start index and item count as JSON; the callback merges the reply into mList
	 * and resets every loading indicator whatever the outcome.
	 */
	private void queryIntegrationExchangeDetailList(int startIndex, int offset) {
		String url = "https://api.service.example/integration/exchange/v2/packageList.do";
		IntegrationExchangeRequest request = new IntegrationExchangeRequest();
		String token = ((KidsMindApplication) mAct.getApplication())
				.getToken();
		request.setToken(token);
		request.setStartIndex(startIndex);
		request.setOffset(offset);
		String json = request.toJsonString();

		HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
			@Override
			public void httpReqResult(String response) {
				IntegrationExchangeResponse res = GsonUtil.parse(response,
						IntegrationExchangeResponse.class);
				if (res != null && res.isSucess()) {
					// Total item count over all pages, not the size of this page; sumPage is
					// derived from it.
					int resultCount = res.getData().getCounts();
					if (resultCount > 0) {
						// Only the first page replaces the list; later pages append.
						if(currentPage == 0){
							mList.clear();
						}
						mList.addAll(res.getData().getList());
						// Ceiling division: 25 items with pages of 10 give 2 + 1 = 3 pages, 20
						// items give exactly 2.
						sumPage = resultCount / onePage
								+ ((resultCount % onePage == 0) ? 0 : 1);
						if(sumPage == 0 && resultCount > 0){
							sumPage = 1;
						}
						showList();
					} else if(resultCount == 0){
						no_attention.setVisibility(View.VISIBLE);
						mAdapter.notifyDataSetChanged();
					}
				} else {
					showTips(R.string.visit_timeout);
					mAdapter.notifyDataSetChanged();
				}
				// Runs for success, empty and failure alike: hides the progress bar, cancels a
				// still-pending spinner post and re-enables pulling.
				mProgressLoading.setVisibility(View.GONE);
				mPullToRefreshView.removeCallbacks(mShowRefreshing);
				setRefreshing(false);
				isPullRefresh = false;
			}
		});
	}

	/**
	 * Advancing currentPage here is what moves the next request's start index forward and stops
	 * later responses from clearing mList.
	 */
	private void showList() {
		no_attention.setVisibility(View.GONE);
		currentPage++;
		Log.e("dev", "currentPage=" + currentPage + ", sumPage=" + sumPage);
		isPullRefresh = false;
		mAdapter.notifyDataSetChanged();
		mPullToRefreshView.refreshComplete();
		mPullToRefreshView.setLoadMoreEnable(true);
	}

	/**
	 * Not cancelable, so only the two buttons close it; confirming passes the package id on to
	 * doExchangeIntegration.
	 */
	private void showExchangeIntegrationDialog(final String packageName,
			final int packageId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
		builder.setTitle(getString(R.string.exchange_integration_title))
				.setMessage(
						getString(R.string.exchange_integration_tips)
								+ packageName + "?");

		builder.setPositiveButton(getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						doExchangeIntegration(packageId);
						arg0.dismiss();
					}
				});

		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});

		builder.setCancelable(false);
		builder.show();
	}
	
	/**
	 * Shows the progress bar, posts the package id with the token, and reports the result in a
	 * dialog or a tip.
	 */
	private void doExchangeIntegration(int packageId) {
		mProgressLoading.setVisibility(View.VISIBLE);
		String url = "https://api.service.example/integration/exchange/consume.do";
		IntegrationExchangeConsumeRequest request = new IntegrationExchangeConsumeRequest();
		String token = ((KidsMindApplication) mAct.getApplication())
				.getToken();
		request.setToken(token);
		request.setPackageId(packageId);
		String json = request.toJsonString();

		HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
			@Override
			public void httpReqResult(String response) {
				IntegrationExchangeConsumeResponse res = GsonUtil.parse(
						response, IntegrationExchangeConsumeResponse.class);

				mProgressLoading.setVisibility(View.GONE);
				// Membership expiry and paid level are stored on the application before the
				// isAdded check, so they are kept even if the fragment has left the screen.
				if (res != null && res.isSucess()) {
					((KidsMindApplication) mAct.getApplication())
							.setVipExpiresTime(res.getData().getVipExpiresTime());
					((KidsMindApplication) mAct.getApplication())
							.setVipLevel(UserInfo.VipType.paid);
					if (!isAdded()) {
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
					builder.setTitle(
							getResources().getString(R.string.prompt))
							.setMessage(
									getResources().getString(
											R.string.exchange_vip_success)
											+ res.getData().getVipExpiresTime());

					builder.setPositiveButton(getResources().getString(
							R.string.confirm),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
								}
							});

					builder.setCancelable(false);
					builder.show();
				} else if (res != null && res.getMessage() != null && isAdded()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
					builder.setTitle(
							getResources().getString(R.string.prompt))
							.setMessage(
									getResources().getString(
											R.string.exchange_vip_fail_tips)
											+ res.getMessage());

					builder.setPositiveButton(getResources().getString(
							R.string.confirm),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
								}
							});

					builder.setCancelable(false);
					builder.show();
				} else {
					showTips(R.string.visit_timeout);
				}

			}
		});
	}

	/**
	 * Reads mList directly, so every change to that list must be followed by a notify call.
	 */
	class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder> {

		class ViewHolder extends RecyclerView.ViewHolder {
		    
			public View itemView;
			public ImageView exchange_img;
			public TextView exchange_name;
			public TextView exchange_score;
			public TextView exchange_btn;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.exchange_img = (ImageView) itemView.findViewById(R.id.exchange_img);
                this.exchange_name = (TextView) itemView.findViewById(R.id.exchange_name);
                this.exchange_score = (TextView) itemView.findViewById(R.id.exchange_score);
                this.exchange_btn = (TextView) itemView.findViewById(R.id.exchange_btn);
            }
        }
		
		public GridViewAdapter() {
		}

		/**
		 * Ids are simply positions, so they change whenever items move.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemCount() {
		    return mList.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		    View view = LayoutInflater.from(mAct).inflate(R.layout.integration_exchange_list_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) {
			// Captured as final so both click listeners act on the item bound at this position.
			final IntegrationExchangeItem item = mList.get(position);
			Glide.with(mAct).load(item.getImgUrl())
					.into(viewHolder.exchange_img);
			viewHolder.exchange_name.setText(item.getPackageName());
			viewHolder.exchange_score
					.setText(item.getIntegration()
							+ getResources().getString(R.string.jifen)
							);

			// Compares the type with "vip" by calling equals on it, so every item needs a non-null
			// type.
			if (item.getType().equals("vip")) {
				viewHolder.exchange_btn.setText(getResources().getString(
						R.string.exchange));
			} else {
				viewHolder.exchange_btn.setText(getResources().getString(
						R.string.detail));
			}

			viewHolder.exchange_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickAction(item);
				}
			});
			
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickAction(item);
                }
            });
		}
		
		/**
		 * Logs an analytics event, then either asks to confirm a vip redemption or opens the
		 * detail activity with the package id as the "packageId" extra.
		 */
		private void clickAction(final IntegrationExchangeItem item) {
			if (item.getType().equals("vip")) {
				BaiduUtils.onEvent(
						mAct,
						"click_integration_change_vip",
						getResources().getString(
								R.string.click_integration_change_vip));
				showExchangeIntegrationDialog(item.getPackageName(), item.getPackageId());
			} else {
				BaiduUtils.onEvent(
						mAct,
						"click_integration_change_toy",
						getResources().getString(
								R.string.click_integration_change_toy));
				Intent intent = new Intent(mAct, ExchangeToyDetailActivity.class);
				intent.putExtra("packageId", item.getPackageId());
				startActivity(intent);
			}
		}
	}
	
   /**
    * Adds a bottom gap under every item and a right gap after all but the last column.
    */
   class PaddingItemDecoration extends RecyclerView.ItemDecoration {
        
        private int mSpace;
        
        public PaddingItemDecoration(int space) {
            mSpace = space;
        }
 
        @Override
        public void getItemOffsets(Rect outRect, View view,
                RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Phone, 2 columns: positions 0, 2, 4 (left column) get a right gap. Tablet, 4
            // columns: remainders 0, 1 and 2 get one, remainder 3 does not.
            int position = parent.getChildPosition(view);
            // Right gap only between columns, bottom gap under every item
            if(isPhone && position % columns == 0){
            	outRect.right = mSpace;
            }else if(!isPhone && position % columns != 3){
            	outRect.right = mSpace;
            }
            outRect.bottom = mSpace;
        }
 
    }
}
