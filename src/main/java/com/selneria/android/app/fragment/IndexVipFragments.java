/*
 * Shows a paged grid of video series fetched from a remote list endpoint, and refreshes the play
 * count of the series a user opened. reFreshData resets the paging counters and requests the first
 * page. The response callback in queryPgcSeriesList replaces or extends mList, derives sumPage
 * from the server's total count, and hands off to showListFix, which advances currentPage and
 * notifies MAdapter. On phones, a staggered grid sizes each image from its bitmap and caches the
 * height per series id in imageHeightMap; tablets use a fixed grid. A tap records the item's
 * position and play-count view, so refreshItemBySerieId can later update that one row.
 */
package com.selneria.android.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selneria.android.app.KidsMindApplication;
import com.selneria.android.app.MainFragmentActivity;
import com.selneria.android.app.R;
import com.selneria.android.app.entity.IndexRecommItem;
import com.selneria.android.app.entity.IndexRecommRequest;
import com.selneria.android.app.entity.IndexRecommResponse;
import com.selneria.android.app.entity.ProtocolRequest;
import com.selneria.android.app.entity.UserUploadItemResponse;
import com.selneria.android.app.entity.VideoFocusItem;
import com.selneria.android.app.player.FreePlayingActivity;
import com.selneria.android.app.uitls.AppUtils;
import com.selneria.android.app.uitls.GlideCircleTransform;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.ScreenUtils;
import com.selneria.android.app.uitls.StringUtils;
import com.selneria.android.app.views.refresh.HeaderSpanSizeLookup;
import com.selneria.android.app.views.refresh.OnNextPageListener;
import com.selneria.android.app.views.refresh.RefreshRecyclerView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexVipFragments extends Fragment {

    private static final String TAG = IndexVipFragments.class.getSimpleName();

    /**
     * Passed as the request code to startActivityForResult when a grid item's image is tapped.
     */
    public static final int OPEN_INDEX_CONTENT_RESULT_CODE = 1001;

    private RefreshRecyclerView mPullToRefreshView;

    private List<IndexRecommItem> mList;

    private MAdapter mAdapter;

    private MainFragmentActivity mAct;

    private KidsMindApplication application;

    /**
     * Number of pages loaded since the last reset; showListFix increments it. While it is 0, the
     * next successful response replaces the whole list instead of appending.
     */
    private int currentPage = 0;

    /**
     * Page size used both for request sizes and for computing sumPage; it stays 10 on phones and
     * initListener raises it to 12 on tablets.
     */
    private int onePage = 10;

    /**
     * Total page count from the server. It is 0 only before the first load, which
     * setUserVisibleHint uses as its "never loaded" test; reFreshData sets it to 1 straight away
     * so the next-page check lets page one through.
     */
    private int sumPage = 0;

    private ImageView no_attention;

    private ProgressBar mProgressLoading;

    // 是否正在下拉刷新
    protected boolean isPullRefresh = false;

    /**
     * True while a list request is in flight; the delayed spinner runnables check it so the
     * spinner only appears if the response has not already arrived.
     */
    private boolean isLoading = true;

    /**
     * Profile id the list was last loaded for, starting at 0; onResume reloads whenever the
     * application's id differs.
     */
    private int profileId;

    /**
     * Adapter position of the last tapped item, or -1 when there is no pending play-count update.
     */
    private int detailPlayItem = -1;

    // 是否为phone
    private boolean isPhone = false;

    // 此Fragment是否是当前显示页面
    private boolean isCurrentDisplay = true;

    /**
     * Pixel width of one grid cell, read from ITEM_NORMAL_SIZE; image heights on phones are scaled
     * against it.
     */
    private int girdItemWidth = 0;

    //图片高与宽的最大比例
    private final double imgRate = 1.10;

    //存储一个图像图片高度的映射
    private Map<String, Integer> imageHeightMap = null;

    /**
     * Play-count TextView of the holder whose image was last tapped; refreshItemBySerieId writes
     * the fresh count into it.
     */
    private TextView gloablPlayCountView;

    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static IndexVipFragments newInstance() {
        Bundle args = new Bundle();
        IndexVipFragments fragment = new IndexVipFragments();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        com.selneria.android.app.uitls.Log.i("liqy", "IndexVipFragments setUserVisibleHint isVisibleToUser=" + isVisibleToUser + ", isVisible()=" + isVisible());

        // Only acts once the fragment's view is visible; a first load is triggered only when
        // sumPage is still 0, so switching back to an already loaded tab does not refetch.
        if (isVisibleToUser && isVisible()) {
            isCurrentDisplay = true;
            if (sumPage == 0) {
                reFreshData();
            }
        } else if (!isVisibleToUser && isVisible()) {
            isCurrentDisplay = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        com.selneria.android.app.uitls.Log.i("liqy", "IndexVipFragments onResume");
        super.onResume();

        // On the first resume this reloads whenever the application's profile id is non-zero, and
        // afterwards whenever the active child profile changes.
        if (profileId != application.getProfileId()) { //如果切换了儿童后应该刷新
            profileId = application.getProfileId();
            reFreshData();
        }
    }

    /**
     * Restarts paging from item 0. The spinner is shown after a 50 ms delay, so a response that
     * returns quickly never flashes it.
     */
    public void reFreshData() {
        currentPage = 0;
        sumPage = 1;
        queryPgcSeriesList(0, onePage);
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLoading)
                    setRefreshing(true);
            }
        }, 50);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a MainFragmentActivity, otherwise this cast throws; the phone flag is
        // copied from it once here.
        mAct = (MainFragmentActivity) activity;
        isPhone = mAct.isPhone;
        application= KidsMindApplication.mApplication;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toys_recom_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        com.selneria.android.app.uitls.Log.i("liqy", "IndexVipFragments onViewCreated");

        no_attention = (ImageView) view.findViewById(R.id.no_attention);

        mProgressLoading = (ProgressBar) view.findViewById(R.id.progress_loading);

        mPullToRefreshView = (RefreshRecyclerView) view.findViewById(R.id.list);

        mPullToRefreshView.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // The adapter reads this list directly, so it must exist before initListener creates the
        // adapter.
        mList = new ArrayList<>();

        initListener();
    }

    /**
     * Builds the adapter, works out the column count and side padding, picks the layout manager
     * and wires the pull-to-refresh and next-page listeners.
     */
    private void initListener() {
        imageHeightMap = new HashMap<>();
        mAdapter = new MAdapter(mAct);

        mPullToRefreshView.setAdapter(mAdapter);

        int columns = getResources().getInteger(R.integer.gridview_phone_columns);
        if (!ScreenUtils.isPhone(getActivity())) {
            columns = getResources().getInteger(R.integer.gridview_pad_columns);
        }
        int paddingItem = getResources().getDimensionPixelOffset(R.dimen.gridview_spacing);
        int screenWidth = ScreenUtils.getWidthPixels(mAct);
        girdItemWidth = getResources().getDimensionPixelOffset(R.dimen.ITEM_NORMAL_SIZE);
        // Each item decoration adds paddingItem on both sides, hence columns * paddingItem * 2.
        // For example, width 1080 with 2 columns of 480 and spacing 10 gives (1080 - 960 - 40) / 2
        // = 40 px per side.
        int padding = (screenWidth - columns * girdItemWidth - columns * paddingItem * 2) / 2;

        // Tablets only: if fewer than 40 px are left after the cells and inner gaps, one column is
        // dropped and the spacing doubled. For example, 1280 px with 4 columns of 300 and spacing
        // 10 leaves 20 px, so this switches to 3 columns with spacing 20 and padding (1280 - 900 -
        // 120) / 2 = 130.
        if (!isPhone && (screenWidth - columns * girdItemWidth - 2 * (columns - 1) * Math.abs(paddingItem)) < 40) {
            columns = columns - 1;
            paddingItem = paddingItem + paddingItem;
            padding = (screenWidth - columns * girdItemWidth - columns * paddingItem * 2) / 2;
        }

        mPullToRefreshView.setPadding(padding, 0, padding, 0);
        mPullToRefreshView.addItemDecoration(new PaddingItemDecoration(paddingItem));
        if (isPhone) {
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
            // GAP_HANDLING_NONE stops the staggered manager from moving items between columns
            // after they change height.
            manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            mPullToRefreshView.setLayoutManager(manager);
        } else {
            onePage = 12;
            GridLayoutManager manager = new GridLayoutManager(getActivity(), columns);
            // The span lookup is built from the view's header adapter and the final span count, so
            // it must be created after columns is settled.
            HeaderSpanSizeLookup lookup = new HeaderSpanSizeLookup(mPullToRefreshView.getHeaderAdapter(), manager.getSpanCount());
            manager.setSpanSizeLookup(lookup);
            mPullToRefreshView.setLayoutManager(manager);
        }

        mPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores repeated pulls while one refresh is running; the response callback
                // clears the flag.
                if (!isPullRefresh) {
                    isPullRefresh = true;
                    reFreshData();
                }
            }
        });

        mPullToRefreshView.setOnNextPageListener(new OnNextPageListener() {
            @Override
            public void onNextPage() {
                // Page n starts at item n * onePage, e.g. currentPage 2 with onePage 10 requests
                // items 20 to 29. Once every page is loaded, load-more is switched off and a
                // last-page tip is shown.
                if ((currentPage) < sumPage) {
                    queryPgcSeriesList((currentPage) * onePage, onePage);
                    mPullToRefreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoading)
                                setRefreshing(true);
                        }
                    }, 50);

                } else {
                    mPullToRefreshView.setLoadMoreEnable(false);
                    showTips(R.string.is_last_page);
                }
            }
        });

    }

    private void setRefreshing(boolean refreshing) {
        // Pull-to-refresh is disabled while the spinner is showing, so a user gesture cannot start
        // a second request.
        mPullToRefreshView.setRefreshEnable(!refreshing);
        mPullToRefreshView.setRefreshing(refreshing);
    }

    /**
     * 分页请求数据
     */
    private void queryPgcSeriesList(int startIndex, int offset) {
        // startIndex is the zero-based item position and offset is the number of items to fetch.
        // isLoading is raised before the post so the delayed spinner check sees it.
        IndexRecommRequest request = new IndexRecommRequest();
        String token = application.getToken();
        String url = "https://api.video-service.example/user/pgc/list.do";
        request.setToken(token);
        request.setStartIndex(startIndex);
        request.setOffset(offset);
        isLoading = true;

        String json = request.toJsonString();

        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String str) {
                IndexRecommResponse res = GsonUtil.parse(str, IndexRecommResponse.class);
                // On an unparsable or unsuccessful response only the timeout tip is shown, and the
                // list keeps its current items.
                if (res != null && res.isSucess()) {
                    int resultCount = res.getData().getCounts();
                    boolean hasClear = false;
                    // currentPage 0 means this is the first page after a reset, so the old items
                    // go, and hasClear makes showListFix do a full notify.
                    if (currentPage == 0) {
                        //得清除全部
                        mList.clear();
                        hasClear = true;
                    }
                    if (resultCount > 0) {
                        mList.addAll(res.getData().getList());
                        // Ceiling division, e.g. 25 results with onePage 10 gives 2 + 1 = 3 pages.
                        sumPage = resultCount / onePage + (resultCount % onePage == 0 ? 0 : 1);
                        if (sumPage == 0 && resultCount > 0) {
                            sumPage = 1;
                        }
                        showListFix(res.getData().getList().size(),hasClear);
                    } else if (resultCount == 0) {
                        no_attention.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    showTips(R.string.visit_timeout);
                }
                // These resets run after every response, successful or not, so the spinner and
                // both guard flags are always released.
                mProgressLoading.setVisibility(View.GONE);
                setRefreshing(false);
                isPullRefresh = false;
                isLoading = false;
            }
        });
    }

    /**
     * range is the number of items just appended to the end of mList. For example, after growing
     * from 10 to 20 items, positions 10 to 19 are announced as inserted.
     */
    private void showListFix(int range,boolean hasClear) {
        no_attention.setVisibility(View.GONE);
        currentPage++;
        com.selneria.android.app.uitls.Log.e("liqy", "currentPage=" + currentPage + ", sumPage=" + sumPage);
        isPullRefresh = false;
        if(hasClear){
            mAdapter.notifyDataSetChanged();
        }else {
            mAdapter.notifyItemRangeInserted(mList.size() - range,range);
        }
        mPullToRefreshView.refreshComplete();
        mPullToRefreshView.setLoadMoreEnable(true);
    }

    /**
     * 根据传入的SerieId播放量刷新列表用的
     */
    public void refreshItemBySerieId(String serieId) {
        // Without a tapped item there is no row to update, so no request is sent.
        if (detailPlayItem == -1) {
            return;
        }
        String token = application.getToken();
        String url = "https://api.video-service.example/index/seriePlayCount.do";
        SeriePlayItemRequest request = new SeriePlayItemRequest();
        // serieId must be a decimal integer string; Integer.valueOf throws otherwise.
        request.setSerieId(Integer.valueOf(serieId));
        request.setToken(token);

        String json = request.toJsonString();

        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String str) {
                UserUploadItemResponse res = GsonUtil.parse(str, UserUploadItemResponse.class);
                if (res != null && res.isSucess()) {
                    VideoFocusItem videoFocusItem = res.getData();
                    // The list may have been reloaded and shrunk since the tap, so the index is
                    // bounds-checked. In both branches the pending position is cleared, so one tap
                    // yields at most one update; a failed response leaves it pending.
                    if (detailPlayItem >= 0 && detailPlayItem < mList.size()) {
                        mList.get(detailPlayItem).setPlayCount(videoFocusItem.getPlayCount());
                        gloablPlayCountView.setText(AppUtils.convertNumToWan(videoFocusItem.getPlayCount()));
                        detailPlayItem = -1;
                    } else {
                        detailPlayItem = -1;
                    }
                }
            }
        });
    }

    private void showTips(int id) {
        // Tips are shown only while this page is the one on screen, and not after it has left it.
        if (isCurrentDisplay && isAdded()) {
            Snackbar snack = Snackbar.make(mPullToRefreshView, id, Snackbar.LENGTH_SHORT);
            TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(getResources().getColor(R.color.primary));
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            snack.show();
        }
    }

    /**
     * Binds mList in place; getItemCount reflects the list at each call, so every change to mList
     * must be followed by a notify call.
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
            View v = LayoutInflater.from(context).inflate(R.layout.ugc_index_gird_item, parent, false);
            return new ToysRecommendationViewHolder(v);
        }

        /**
         * Applies the height in lp, capped by imgRate. For example, with a 300 px cell, a 450 px
         * height (ratio 1.5) is cut to 330 and center-cropped, while 240 px (ratio 0.8) is kept
         * and drawn with FIT_XY. A null bitmap means the height came from the cache, so Glide
         * loads the image with a placeholder.
         */
        private void fillImage(ViewGroup.LayoutParams lp,ToysRecommendationViewHolder viewHolder,String imageUrl,Bitmap resource){

            double ratio = (double) lp.height/girdItemWidth;
            if (ratio > imgRate) {
                lp.height = (int) (girdItemWidth * imgRate);
                viewHolder.mVideoIcon.setLayoutParams(lp);
                viewHolder.mVideoIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                viewHolder.mVideoIcon.setLayoutParams(lp);
                viewHolder.mVideoIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (resource == null) {
                Glide.with(mAct).load(imageUrl)
                        .placeholder(R.color.staggered_item_img_bg)
                        .crossFade()
                        .into(viewHolder.mVideoIcon);
            } else {
                viewHolder.mVideoIcon.setImageBitmap(resource);
            }
        }

        @Override
        public void onBindViewHolder(final ToysRecommendationViewHolder viewHolder, final int position) {
            final IndexRecommItem item = mList.get(position);
            if (isPhone) {
                final String realImgUrl = item.getEpoimgUrl();
                // The holder is tagged with the series id so the asynchronous bitmap callback can
                // tell whether the holder was recycled for another item.
                final String signKey = "" + item.getSerieId();
                viewHolder.itemView.setTag(signKey);
                // Clears any image left from a recycled holder before the new one arrives.
                viewHolder.mVideoIcon.setImageResource(R.color.staggered_item_img_bg);
                //查询是否已缓存图片高度
                if (imageHeightMap.get(signKey) == null) {
                    // First time for this series, the full bitmap is loaded to measure it. For
                    // example, a 400x600 bitmap in a 300 px cell gives height 300*600/400 = 450,
                    // which is cached uncapped and then capped in fillImage.
                    Glide.with(mAct).load(realImgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            com.selneria.android.app.uitls.Log.e("liqy", "IndexVipFragments asBitmap onLoadFailed");
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();

                            // Drops the result if this holder now shows a different series;
                            // otherwise the image and height would land on the wrong item.
                            if (!signKey.equals(viewHolder.itemView.getTag())) {
                                return;
                            }
                            ViewGroup.LayoutParams lp =viewHolder.mVideoIcon.getLayoutParams();
                            lp.height = girdItemWidth*height/width;
                            imageHeightMap.put(signKey, lp.height);

                            fillImage(lp,viewHolder,realImgUrl,resource);
                        }
                    });
                } else {
                    // A known height lets the cell be sized immediately, before Glide delivers the
                    // image.
                    ViewGroup.LayoutParams lp = viewHolder.mVideoIcon.getLayoutParams();
                    lp.height = (Integer)imageHeightMap.get(signKey);
                    fillImage(lp,viewHolder,realImgUrl,null);
                }

            } else {
                // Tablets use fixed-size cells, so the image is simply center-cropped with a
                // default icon for placeholder and error.
                Glide.with(mAct).load(item.getEpoimgUrl())
                        .centerCrop()
                        .placeholder(R.drawable.cartoon_icon_default)
                        .error(R.drawable.cartoon_icon_default)
                        .into(viewHolder.mVideoIcon);
            }

            // Every item's avatar is the same default drawable, cropped to a circle.
            Glide.with(mAct).load(R.drawable.pgc_tongle_default)
                    .centerCrop().bitmapTransform(new GlideCircleTransform(mAct))
                    .placeholder(R.drawable.pgc_tongle_default)
                    .error(R.drawable.pgc_tongle_default)
                    .into(viewHolder.mUserHead);

            // The raw text is set first, so if URL decoding throws, the undecoded text stays
            // visible.
            viewHolder.mVideoDesc.setText(item.getSerieName());
            viewHolder.mUserName.setText(item.getUserName());
            try {
                viewHolder.mVideoDesc.setText(URLDecoder.decode(item.getSerieName(), "utf-8"));
                // An empty user name falls back to the application's name.
                viewHolder.mUserName.setText(StringUtils.isEmpty(item.getUserName()) ? getResources().getString(R.string.app_name) : URLDecoder.decode(item.getUserName(), "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewHolder.mPlayCount.setText(" " + AppUtils.convertNumToWan(item.getPlayCount()));
            viewHolder.mVideoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the bound position and this holder's count view so
                    // refreshItemBySerieId can update this row after the player returns. The
                    // context is the activity passed in initListener, so the cast to Activity
                    // holds.
                    detailPlayItem = position;
                    gloablPlayCountView = viewHolder.mPlayCount;
                    Intent intent = new Intent(mAct, FreePlayingActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("serieId", mList.get(position).getSerieId());
                    ((Activity) context).startActivityForResult(intent, OPEN_INDEX_CONTENT_RESULT_CODE);
                }
            });
        }

        class ToysRecommendationViewHolder extends RecyclerView.ViewHolder {

            View itemView;

            private ImageView mVideoIcon;

            private TextView mPlayCount;

            private TextView mVideoDesc;

            private ImageView mUserHead;

            private TextView mUserName;

            public ToysRecommendationViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                mVideoIcon = (ImageView) itemView.findViewById(R.id.video_icon);

                mPlayCount = (TextView) itemView.findViewById(R.id.play_count);

                mVideoDesc = (TextView) itemView.findViewById(R.id.video_desc);

                mUserHead = (ImageView) itemView.findViewById(R.id.img_head);

                mUserName = (TextView) itemView.findViewById(R.id.user_name);

            }
        }
    }

    /**
     * Adds the same space on all four sides of every item, so neighbours end up two spaces apart;
     * initListener's padding formula counts on this.
     */
    class PaddingItemDecoration extends RecyclerView.ItemDecoration {

        private int mSpace;

        public PaddingItemDecoration(int space) {
            mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            parent.getChildPosition(view);
            outRect.top = mSpace;
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
        }
    }

    /**
     * Request body for the play-count query, serialized with the toJsonString it inherits from
     * ProtocolRequest.
     */
    class SeriePlayItemRequest extends ProtocolRequest {
        private int serieId;

        private String token;

        public int getSerieId() {
            return serieId;
        }

        public void setSerieId(int serieId) {
            this.serieId = serieId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

    }
}
