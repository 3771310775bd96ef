/*
 * Shows a paged grid of series for one category, fetched by JSON POST to a remote endpoint and
 * shown in a pull-to-refresh list. onViewCreated builds the grid, its spacing and its listeners;
 * reFreshData, a pull or the next-page listener call queryPgcSeriesList, whose reply callback
 * fills the shared mList, computes sumPage and notifies the adapter through showListFix. The
 * counters and flags currentPage, sumPage, isLoading and isPullRefresh are shared between those
 * listeners and the callback. The adapter reads mList directly, and tapping an item opens
 * FreePlayingActivity for that series.
 */
package com.selneria.android.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.selneria.android.app.KidsMindApplication;
import com.selneria.android.app.MainFragmentActivity;
import com.selneria.android.app.R;
import com.selneria.android.app.entity.IndexRecommItem;
import com.selneria.android.app.entity.IndexRecommRequest;
import com.selneria.android.app.entity.IndexRecommResponse;
import com.selneria.android.app.player.FreePlayingActivity;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.ScreenUtils;
import com.selneria.android.app.views.refresh.HeaderSpanSizeLookup;
import com.selneria.android.app.views.refresh.OnNextPageListener;
import com.selneria.android.app.views.refresh.RefreshRecyclerView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class IndexPadVipFragments extends Fragment {
    private final static String TAG = IndexPadVipFragments.class.getSimpleName();
    /**
     * Category string taken from the arguments in onCreateView; it is sent as the request
     * category, compared with "recommendation" to decide on an immediate load, and passed on to
     * the player.
     */
    private String mInfo;
    private RefreshRecyclerView mPullToRefreshView;
    private ProgressBar mProgressLoading;
    private ImageView no_attention;
    private MainFragmentActivity mAct;
    private MAdapter mAdapter;
    private KidsMindApplication application;
    private List<IndexRecommItem> mList;

    /**
     * Number of pages appended so far. reFreshData sets it to 0, and a reply that arrives while it
     * is 0 replaces mList instead of appending.
     */
    private int currentPage = 0;
    private int onePage = 12;    //每页显示个数
    /**
     * Stays 0 until a reply with a positive count arrives, and setUserVisibleHint treats 0 as
     * nothing loaded yet.
     */
    private int sumPage = 0;    //分页总页数
    protected boolean isPullRefresh = false; //是否刷新
    /**
     * True from the moment a request is sent until its reply is handled; the delayed spinner
     * checks it so it does not appear for a reply that already came back.
     */
    private boolean isLoading = true;  //加载状态
    private boolean isCurrentDisplay = true;

    /**
     * The category goes into the arguments Bundle so that onCreateView can read it back with
     * getArguments.
     */
    public static IndexPadVipFragments newInstance(String info) {
        Bundle args = new Bundle();
        IndexPadVipFragments fragment = new IndexPadVipFragments();
        args.putString("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("dev", "IndexPadVipFragments setUserVisibleHint isVisibleToUser=" + isVisibleToUser + ", isVisible()=" + isVisible());
        // isVisible() is false before the view exists, so a hint that comes before onViewCreated
        // never reaches reFreshData, which uses mPullToRefreshView. Loading only when sumPage is 0
        // keeps a tab from reloading each time it is shown again; after an empty reply sumPage is
        // still 0, so such a tab reloads.
        if (isVisibleToUser && this.isVisible()) {
            isCurrentDisplay = true;
            if (sumPage == 0) {
                reFreshData();
            }
        } else if (!isVisibleToUser && this.isVisible()) {
            isCurrentDisplay = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        Log.i("dev", "IndexPadVipFragments onResume");
        super.onResume();
    }

    /**
     * Resetting both counters makes the next reply clear mList and load from start index 0. The
     * spinner waits 50 ms and appears only if the request is still pending.
     */
    public void reFreshData() {
        currentPage = 0;
        sumPage = 0;
        queryPgcSeriesList(0, onePage);
        //显示刷新
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLoading) {
                    setRefreshing(true);
                }
            }
        }, 50);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAct = (MainFragmentActivity) activity;
        application = KidsMindApplication.mApplication;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInfo = getArguments().getString("info");
        return inflater.inflate(R.layout.toys_recom_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.i("dev", "IndexPadVipFragments onViewCreated");
        no_attention = (ImageView) view.findViewById(R.id.no_attention);
        mProgressLoading = (ProgressBar) view.findViewById(R.id.progress_loading);
        mPullToRefreshView = (RefreshRecyclerView) view.findViewById(R.id.list);
        mPullToRefreshView.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        mList = new ArrayList<>();
        initListener();

        if (mInfo.equals("recommendation")) {
            reFreshData();
        }
    }

    private void initListener() {
        mAdapter = new MAdapter(mAct);
        mPullToRefreshView.setAdapter(mAdapter);
        // Worked example of the centring below: a 1280 px screen, 4 columns, 200 px items and 10
        // px spacing give (1280 - 800 - 80) / 2 = 200 px of padding on each side. Spacing counts
        // twice per column because the decoration puts it on both sides of each item.
        int columns = getResources().getInteger(R.integer.gridview_pad_columns);
        int screenWidth = ScreenUtils.getWidthPixels(mAct);
        int paddingItem = getResources().getDimensionPixelOffset(R.dimen.gridview_spacing);

        //PullToRefreshView横向居中显示：（屏幕宽度-item宽度-item间距）/ 2
        int girdItemWidth = getResources().getDimensionPixelOffset(R.dimen.ITEM_NORMAL_SIZE);
        int padding = (screenWidth - girdItemWidth * columns - paddingItem * columns * 2) / 2;
        mPullToRefreshView.setPadding(padding, 0, padding, 0);

        //RecyclerView child之间设置间距,各边都是item间距
        mPullToRefreshView.addItemDecoration(new PaddingItemDecoration(paddingItem));

        //grid view
        GridLayoutManager manager = new GridLayoutManager(getActivity(), columns);
        //增加表头布局，也就是刷新头View和dataView列数保持行一致
        HeaderSpanSizeLookup lookup = new HeaderSpanSizeLookup(mPullToRefreshView.getHeaderAdapter(), manager.getSpanCount());
        manager.setSpanSizeLookup(lookup);
        mPullToRefreshView.setLayoutManager(manager);

        //Tab导航左边距与第一列item对齐
        ((IndexPadFragments) getParentFragment()).changeTabLayoutMarginLeft(padding + paddingItem);

        // isPullRefresh blocks a second pull while one is pending. It is cleared when the reply is
        // handled.
        mPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isPullRefresh) {
                    isPullRefresh = true;
                    reFreshData();
                }
            }
        });

        mPullToRefreshView.setOnNextPageListener(new OnNextPageListener() {
            @Override
            public void onNextPage() {
                //若大于总页数就取消
                if (currentPage < sumPage) {
                    queryPgcSeriesList(currentPage * onePage, onePage);
                    //显示刷新
                    mPullToRefreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoading) {
                                setRefreshing(true);
                            }
                        }
                    }, 50);
                } else {
                    mPullToRefreshView.setLoadMoreEnable(false);
                    showTips(R.string.is_last_page);
                }
            }
        });
    }

    /**
     * Pull-to-refresh is disabled while the spinner shows, so no second pull can start during a
     * load, and is enabled again when the spinner stops.
     */
    private void setRefreshing(boolean b) {
        mPullToRefreshView.setRefreshEnable(!b);
        mPullToRefreshView.setRefreshing(b);
    }

    /**
     * offset is the page size, not an end index. The reply callback is the only place that changes
     * mList, currentPage and sumPage.
     */
    private void queryPgcSeriesList(int startIndex, int offset) {
        IndexRecommRequest request = new IndexRecommRequest();
        String token = application.getToken();
        String url = "https://api.app-service.example/index/v2/series.do";
        request.setToken(token);
        request.setStartIndex(startIndex);
        request.setOffset(offset);
        request.setCategory(mInfo);
        isLoading = true;
        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                IndexRecommResponse res = GsonUtil.parse(response, IndexRecommResponse.class);
                // A reply that cannot be parsed or does not report success leaves the list and
                // counters as they were and only shows the timeout tip.
                if (res != null && res.isSucess()) {
                    int resultCount = res.getData().getCounts();
                    boolean hasClear = false;
                    // currentPage is 0 only after reFreshData, so this reply replaces the old list
                    // rather than being appended to it.
                    if (currentPage == 0) {
                        mList.clear();
                        hasClear = true;
                    }
                    if (resultCount > 0) {
                        mList.addAll(res.getData().getList());
                        //计算总页数
                        sumPage = resultCount / onePage + (resultCount % onePage == 0 ? 0 : 1);
                        if (sumPage == 0 && resultCount > 0) {
                            sumPage = 1;
                        }
                        showListFix(res.getData().getList().size(), hasClear); //显示成功
                    } else if (resultCount == 0) {
                        no_attention.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    showTips(R.string.visit_timeout);
                }
                // These steps run after every reply, successful or not, so the spinner stops,
                // pulling works again and both flags are cleared.
                mProgressLoading.setVisibility(View.GONE);
                setRefreshing(false);
                isPullRefresh = false;
                isLoading = false;
            }
        });
    }

    /**
     * range is the number of items just appended, so they begin at mList.size() - range: with 12
     * items already there and 12 added, the insert covers positions 12 to 23. currentPage advances
     * only here, so a failed reply does not skip a page.
     */
    private void showListFix(int range, boolean hasClear) {
        no_attention.setVisibility(View.GONE);
        currentPage++;
        Log.e("dev", "currentPage=" + currentPage + ", sumPage=" + sumPage);
        isPullRefresh = false;
        if (hasClear) { //全量刷新
            mAdapter.notifyDataSetChanged();
        } else { //部分刷新
            mAdapter.notifyItemRangeInserted(mList.size() - range, range);
        }
        mPullToRefreshView.refreshComplete(); //刷新完成
        // Turns load-more back on after a refresh, because reaching the last page turned it off.
        mPullToRefreshView.setLoadMoreEnable(true);
    }

    private void showTips(int id) {
        // Tips are shown only while this tab is the one on screen, so hidden tabs stay silent, and
        // not after the fragment has left its screen.
        if (isCurrentDisplay && isAdded()) {
            Snackbar snack = Snackbar.make(mPullToRefreshView, id, Snackbar.LENGTH_SHORT);
            // Looks up the Snackbar's own text view by its support-library id so the text can be
            // recoloured and centred.
            TextView tv =  (TextView) snack.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(getResources().getColor(R.color.primary));
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            snack.show();
        }
    }

    /**
     * Puts mSpace on all four sides of each item, so neighbouring items are 2 * mSpace apart; the
     * padding formula in initListener relies on this.
     */
    class PaddingItemDecoration extends RecyclerView.ItemDecoration {
        private int mSpace;

        public PaddingItemDecoration(int mSpace) {
            this.mSpace = mSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = mSpace;
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
        }
    }

    /**
     * The adapter holds no copy of the data and counts and binds straight from the fragment's
     * mList, so each change to mList needs a matching notify call, as the reply callback makes.
     */
    class MAdapter extends RecyclerView.Adapter<MAdapter.ToysRecommendationViewHolder> {
        private Context context;

        public MAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public ToysRecommendationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.favorite_list_item, parent, false);
            return new ToysRecommendationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ToysRecommendationViewHolder viewHolder, final int position) {
            IndexRecommItem item = mList.get(position);
            // The default cartoon icon shows while the image loads and also if loading fails.
            Glide.with(mAct).load(item.getImgUrl()).centerCrop()
                    .placeholder(R.drawable.cartoon_icon_default)
                    .error(R.drawable.cartoon_icon_default)
                    .into(viewHolder.imageView);
            viewHolder.tvName.setText(item.getTitle());
            try {
                // Titles arrive URL-encoded as UTF-8. If decoding throws, the raw title stays.
                viewHolder.tvName.setText(URLDecoder.decode(item.getTitle(), "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The tap opens the player with type 0, the series id read from mList at the bound
            // position, and the category. context is the activity given at construction, so the
            // cast to Activity holds.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mAct, FreePlayingActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("serieId", mList.get(position).getSerieId());
                    intent.putExtra("info", mInfo);
                    ((Activity) context).startActivity(intent);
                }
            });
        }

        /**
         * Holds the image and title views found once per inflated item, so binding does not search
         * the layout again.
         */
        class ToysRecommendationViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView tvName;

            public ToysRecommendationViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.favorite_item_img);
                tvName = (TextView) itemView.findViewById(R.id.favorite_item_name);
            }
        }
    }
}
