/*
 * Shows a grid of recommended user-uploaded videos for one category, filled from two server lists
 * that share the single mList. A paged list is fetched on first display, on profile change and on
 * scrolling to the end, and is appended to the tail page by page. Pull-to-refresh asks a second
 * list for a window of items and puts the result at the head, with its offset saved per profile
 * and category so it resumes across sessions. The boolean flags isLoading, isPullRefresh and
 * isNeedClear coordinate these asynchronous HTTP callbacks with the refresh spinner and the
 * adapter. Tapping a video opens a detail screen, and refreshItemByVideoId later updates that one
 * item's play count.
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
import com.bumptech.glide.signature.StringSignature;
import com.selneria.android.app.KidsMindApplication;
import com.selneria.android.app.MainFragmentActivity;
import com.selneria.android.app.R;
import com.selneria.android.app.UploadVideoDetailActivity;
import com.selneria.android.app.UploadVideoDetailActivityHD;
import com.selneria.android.app.entity.IndexRecommItem;
import com.selneria.android.app.entity.IndexRecommRequest;
import com.selneria.android.app.entity.IndexRecommResponse;
import com.selneria.android.app.entity.UserUploadItemRequest;
import com.selneria.android.app.entity.UserUploadItemResponse;
import com.selneria.android.app.entity.VideoFocusItem;
import com.selneria.android.app.uitls.AppUtils;
import com.selneria.android.app.uitls.BaiduUtils;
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

public class IndexRecommendationFragments extends Fragment {
    /**
     * Passed to startActivityForResult as the request code when a video is opened.
     */
    public static final int OPEN_INDEX_CONTENT_RESULT_CODE = 1001;

    private static final String TAG = IndexRecommendationFragments.class
            .getSimpleName();

    private RefreshRecyclerView mPullToRefreshView;

    private ImageView no_attention;
    private List<IndexRecommItem> mList;
    private MAdapter mAdapter;

    private ProgressBar mProgressLoading;

    /**
     * Paging state for the pull-to-refresh list: sumPage is the page count last derived from the
     * server total, onePage the window size, and startIndex the next offset to ask for, which is
     * also persisted.
     */
    private int sumPage = 0;
    private int onePage = 4;
    private int startIndex = 0;

    /**
     * Paging state for the scroll-to-load list: currentPageFix counts pages already appended, and
     * sumPageFix is the total page count, with 0 meaning nothing has been loaded yet; onePageFix
     * becomes 12 on tablets.
     */
    private int currentPageFix = 0;
    private int onePageFix = 10;
    private int sumPageFix = 0;

    /**
     * Set while a pull-to-refresh request is in flight, so a second pull gesture is ignored until
     * the response clears it.
     */
    protected boolean isPullRefresh = false;

    /**
     * True from the moment a request is sent until its callback runs; the delayed runnables only
     * show the spinner if this is still true, so fast responses never flash it.
     */
    private boolean isLoading = true;
    
    private MainFragmentActivity mAct;
    private KidsMindApplication application;

    /**
     * Adapter position of the last tapped video, or -1; it tells refreshItemByVideoId which row to
     * update.
     */
    private int detailPlayItem = -1;

    /**
     * Profile the list was last loaded for; it starts at 0, so the first onResume reloads unless
     * the application's profile id is also 0.
     */
    private int profileId;

    private boolean isPhone = false;

    /**
     * Cleared when the fragment is paged away so showTips stays silent for a hidden page.
     */
    private boolean isCurrentDisplay = true;

    /**
     * Makes the next paged-list response replace mList instead of appending to it.
     */
    private boolean isNeedClear = false;

    private int girdItemWidth = 0;

    /**
     * Maximum height-to-width ratio of a phone thumbnail before it is cropped.
     */
    private final double imgRate = 1.1;
    /**
     * Measured thumbnail heights keyed by episode id, so each image's bitmap is measured only once
     * per view.
     */
    private Map<String, Integer> imageHeightMap = null;

    public IndexRecommendationFragments() {
    }

    /**
     * The Bundle starts empty; the "category" argument read by the requests and the preference key
     * must be added by the caller, or requests send null and the key uses an empty string.
     */
    public static IndexRecommendationFragments newInstance() {
        Bundle args = new Bundle();
        IndexRecommendationFragments fragment = new IndexRecommendationFragments();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("appdev", TAG + " setUserVisibleHint isVisibleToUser="
                + isVisibleToUser + ", isVisible()=" + isVisible());
        // isVisible() is false before the view exists, so early calls only reach super. A page
        // that becomes visible with sumPageFix still 0 has never loaded and fetches now.
        if (isVisibleToUser && isVisible()) {
            isCurrentDisplay = true;
            if (sumPageFix == 0) {
                reFreshData();
            }
        } else if (!isVisibleToUser && isVisible()) {
            isCurrentDisplay = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        Log.i("appdev", TAG + " onResume");
        super.onResume();
        // A changed profile id reloads the list from the start for the new profile.
        if (profileId != application.getProfileId()) {
            profileId = application.getProfileId();
            resetList();
        }
    }

    private void resetList() {
        // Restores the saved pull-to-refresh offset for this profile and category. Setting
        // sumPageFix to 1 keeps setUserVisibleHint from firing a second load, and isNeedClear
        // makes the coming response replace the old items.
        startIndex = AppUtils.getIntSharedPreferences(mAct,
                "index_recomm_record_index&" + profileId + getArguments().getString("category", ""), 0);
        currentPageFix = 0;
        sumPageFix = 1;
        isNeedClear = true;
        reFreshData();
    }

    /**
     * Fetches the first page of the paged list; the spinner appears only if the response has not
     * arrived 50 ms later.
     */
    public void reFreshData() {
        isLoading = true;
        queryIndexTopUgcList(0, onePageFix);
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

        // The host must be a MainFragmentActivity; the cast fails otherwise.
        mAct = (MainFragmentActivity) activity;
        isPhone = mAct.isPhone;
        application = KidsMindApplication.mApplication;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toys_recom_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.i("appdev", TAG + " onViewCreated");
        no_attention = (ImageView) view.findViewById(R.id.no_attention);
        mProgressLoading = (ProgressBar) view
                .findViewById(R.id.progress_loading);
        mPullToRefreshView = (RefreshRecyclerView) view.findViewById(R.id.list);

        mPullToRefreshView.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mList = new ArrayList<IndexRecommItem>();
        initListener();
    }

    /**
     * Builds the adapter and the grid geometry, then wires pull-to-refresh and next-page
     * listeners. It needs getParentFragment() to be an IndexFragments.
     */
    private void initListener() {
        imageHeightMap = new HashMap<String, Integer>();
        mAdapter = new MAdapter(mAct);
        mPullToRefreshView.setAdapter(mAdapter);

        int columns = this.getResources().getInteger(
                R.integer.gridview_phone_columns);

        if (!ScreenUtils.isPhone(getActivity())) {
            columns = this.getResources().getInteger(
                    R.integer.gridview_pad_columns);
        }

        int paddingItem = this.getResources().getDimensionPixelOffset(
                R.dimen.gridview_spacing);

        int screenWidth = ScreenUtils.getWidthPixels(mAct);

        girdItemWidth = this.getResources().getDimensionPixelOffset(
                R.dimen.ITEM_NORMAL_SIZE);

        // Centers the grid with equal side padding: each item is girdItemWidth wide plus
        // paddingItem on both sides. Example: screen 1080, item 320, spacing 10, 3 columns gives
        // (1080 - 960 - 60) / 2 = 30.
        int padding = (screenWidth - girdItemWidth * columns - paddingItem
                * columns * 2) / 2;

        // On tablets, drop a column when the remaining margin gets too narrow
        if (!isPhone) {
            // Example: screen 1280, item 300, spacing 10, 4 columns leaves 1280 - 1200 - 60 = 20,
            // below 40, so 3 columns are used with padding (1280 - 900 - 60) / 2 = 160, and the
            // spacing then becomes 20.
            if (screenWidth - girdItemWidth * columns - (columns - 1) * 2
                    * Math.abs(paddingItem) < 40) {
                columns = columns - 1;
                padding = (screenWidth - girdItemWidth * columns - paddingItem
                        * columns * 2) / 2;
                paddingItem = paddingItem + paddingItem;
            }
        }

        mPullToRefreshView.setPadding(padding, 0, padding, 0);

        mPullToRefreshView.addItemDecoration(new PaddingItemDecoration(
                paddingItem));

        ((IndexFragments) getParentFragment())
                .changeTabLayoutMarginLeft(padding + paddingItem);

        // Phones use a staggered grid so thumbnails keep their own heights; tablets use a fixed
        // grid whose span lookup lets header rows span all columns.
        if (isPhone) {
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(
                    columns, StaggeredGridLayoutManager.VERTICAL);
            gridLayoutManager
                    .setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            mPullToRefreshView.setLayoutManager(gridLayoutManager);
        } else {
            onePageFix = 12;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(
                    getActivity(), columns);

            HeaderSpanSizeLookup headerSpanSizeLookup = new HeaderSpanSizeLookup(
                    mPullToRefreshView.getHeaderAdapter(),
                    gridLayoutManager.getSpanCount());

            gridLayoutManager.setSpanSizeLookup(headerSpanSizeLookup);

            mPullToRefreshView.setLayoutManager(gridLayoutManager);
        }

        mPullToRefreshView
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Ignores a pull while an earlier pull request is still outstanding.
                        if (isPullRefresh) {
                            return;
                        }

                        isPullRefresh = true;
                        isLoading = true;
                        mPullToRefreshView.setVariableLoadMoreEnable(true);
                        // Reads the startIndex field, which parseData advances after each
                        // successful pull.
                        queryIndexUnTopUgcList(startIndex, onePage);
                        BaiduUtils.onEvent(mAct,
                                "pull_to_refresh_index_recomm",
                                getResources().getString(
                                        R.string.pull_to_refresh_index_recomm));

                        mPullToRefreshView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isLoading) {
                                    setRefreshing(true);
                                }
                            }
                        }, 50);
                    }
                });

        mPullToRefreshView.setOnNextPageListener(new OnNextPageListener() {
            @Override
            public void onNextPage() {
                // Loads the next paged-list page while pages remain. Example: two pages appended
                // of three asks from offset 2 * 10 = 20; when all are appended, load-more is
                // turned off and a tip is shown.
                if (currentPageFix < sumPageFix) {
                    isLoading = true;
                    queryIndexTopUgcList(currentPageFix * onePageFix,
                            onePageFix);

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
                    showTips(R.string.no_data_new);
                }
            }
        });
    }

    /**
     * The pull gesture is disabled while the spinner is shown, so a refresh cannot start during a
     * load.
     */
    private void setRefreshing(boolean b) {
        mPullToRefreshView.setRefreshEnable(!b);
        mPullToRefreshView.setRefreshing(b);
    }

    /**
     * The parameter hides the startIndex field; here it is the paged list's offset, computed from
     * currentPageFix.
     */
    private void queryIndexTopUgcList(int startIndex, int offset) {
        IndexRecommRequest request = new IndexRecommRequest();
        String token = application.getToken();
        String url = "https://api.videoapp.example/video/top/ugc/list.do";
        request.setToken(token);
        request.setStartIndex(startIndex);
        request.setOffset(offset);
        request.setCategory(getArguments().getString("category"));

        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {

            @Override
            public void httpReqResult(String response) {
                IndexRecommResponse res = GsonUtil.parse(response,
                        IndexRecommResponse.class);
                if (res != null && res.isSucess()) {
                    // The server total drives the page count, while the returned list size drives
                    // the adapter insert.
                    int resultCount = res.getData().getCounts();
                    boolean hasClear = false;
                    // The clear happens inside the callback, so old items stay on screen until the
                    // replacement arrives.
                    if (isNeedClear) {
                        isNeedClear = false;
                        mList.clear();
                        hasClear = true;
                    }

                    if (resultCount > 0) {
                        mList.addAll(res.getData().getList());

                        // Ceiling division. Example: 25 items at 10 per page gives 2 + 1 = 3
                        // pages.
                        sumPageFix = resultCount / onePageFix;
                        sumPageFix = sumPageFix
                                + (resultCount % onePageFix == 0 ? 0 : 1);

                        if (sumPageFix == 0 && resultCount > 0) {
                            sumPageFix = 1;
                        }

                        showListFix(res.getData().getList().size(), hasClear);
                    } else if (resultCount == 0) {
                        no_attention.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    showTips(R.string.visit_timeout);
                }

                // Runs on success and failure alike, so the spinner and loading flag are always
                // reset.
                mProgressLoading.setVisibility(View.GONE);
                setRefreshing(false);
                isLoading = false;
            }
        });
    }

    /**
     * The parameter hides the startIndex field; the result is handled by parseData, which advances
     * the field.
     */
    private void queryIndexUnTopUgcList(int startIndex, int offset) {
        IndexRecommRequest request = new IndexRecommRequest();
        String token = application.getToken();
        String url = "https://api.videoapp.example/video/nottop/ugc/list.do";
        request.setToken(token);
        request.setStartIndex(startIndex);
        request.setOffset(offset);
        request.setCategory(getArguments().getString("category"));

        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {

            @Override
            public void httpReqResult(String response) {
                parseData(response);
            }
        });
    }

    /**
     * Puts newly pulled items before the existing ones, advances the persisted offset by one
     * window, and resets the spinner and flags whatever the outcome.
     */
    private void parseData(String response) {
        IndexRecommResponse res = GsonUtil.parse(response,
                IndexRecommResponse.class);
        if (res != null && res.isSucess()) {
            int listSize = res.getData().getList().size();
            if (listSize > 0) {
                mList.addAll(0, res.getData().getList());
            }

            int dataCount = res.getData().getCounts();
            if (dataCount > 0) {
                if (listSize > 0) {
                    // Example: total 10, window 4 gives 3 windows. startIndex goes 0, 4, 8, then
                    // at 12 it equals 3 windows and is pinned to 10; the next pull asks from 10.
                    sumPage = dataCount / onePage;
                    sumPage = sumPage + (dataCount % onePage == 0 ? 0 : 1);

                    startIndex = startIndex + onePage;
                    if (startIndex / onePage == sumPage) {
                        startIndex = dataCount;
                    }

                    showList();
                } else {
                    // An empty list with a positive total means the offset is past the end; it is
                    // pinned to the total and a no-more tip is shown.
                    isPullRefresh = false;
                    startIndex = dataCount;
                    showTips(R.string.no_more_recomm);
                }

                // Saved under the same key resetList reads, so the next session resumes from this
                // offset.
                AppUtils.setIntSharedPreferences(mAct,
                        "index_recomm_record_index&" + profileId + getArguments().getString("category", ""),
                        startIndex);
                Log.e("appdev", "startIndex=" + startIndex + ", sumPage="
                        + sumPage);
            }
        } else {
            showTips(R.string.visit_timeout);
        }
        mProgressLoading.setVisibility(View.GONE);
        setRefreshing(false);

        isPullRefresh = false;
        isLoading = false;
    }

    private void showList() {
        no_attention.setVisibility(View.GONE);
        isPullRefresh = false;
        mAdapter.notifyDataSetChanged();
        mPullToRefreshView.refreshComplete();
    }

    /**
     * Counts one more page appended. A cleared list needs a full refresh; otherwise only the new
     * tail is announced. Example: 10 items plus 10 appended gives an insert of 10 at position 10.
     */
    private void showListFix(int range, boolean hasClear) {
        no_attention.setVisibility(View.GONE);
        currentPageFix++;
        Log.e("appdev", "currentPageFix=" + currentPageFix + ", sumPageFix="
                + sumPageFix);
        isPullRefresh = false;
        if (hasClear) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyItemRangeInserted(mList.size() - range, range);
        }
        mPullToRefreshView.refreshComplete();
        mPullToRefreshView.setLoadMoreEnable(true);
    }

    /**
     * Does nothing unless a video was opened from this list. On success it copies the server's
     * play count into the remembered row and clears detailPlayItem; a failed response leaves the
     * position set.
     */
    public void refreshItemByVideoId(final String videoId) {
        if (detailPlayItem != -1) {
            String token = application.getToken();
            String url = "https://api.videoapp.example/user/uploadOneVideo/info.do";
            UserUploadItemRequest request = new UserUploadItemRequest();
            request.setToken(token);
            request.setVideoId(videoId);

            String json = request.toJsonString();
            HttpConnector.getInstance().httpPost(url, json,
                    new IPostListener() {

                        @Override
                        public void httpReqResult(String response) {
                            UserUploadItemResponse res = GsonUtil.parse(
                                    response, UserUploadItemResponse.class);
                            if (res != null && res.isSucess()) {
                                VideoFocusItem videoFocusItem = res.getData();
                                // Guards against the list having shrunk or the response carrying
                                // no item while the detail screen was open.
                                if (detailPlayItem >= 0
                                        && detailPlayItem < mList.size()
                                        && videoFocusItem != null) {

                                    mList.get(detailPlayItem).setPlayCount(
                                            videoFocusItem.getPlayCount());
                                    mAdapter.notifyItemChanged(detailPlayItem);
                                    detailPlayItem = -1;
                                } else {
                                    detailPlayItem = -1;
                                }
                            }
                        }
                    });
        }
    }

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
        public ToysRecommendationViewHolder onCreateViewHolder(
                ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.ugc_index_gird_item, viewGroup, false);
            return new ToysRecommendationViewHolder(view);
        }

        /**
         * Sets the thumbnail height and scale. Example: item width 300 and measured height 450
         * gives a ratio of 1.5, above 1.1, so the height is capped at 330 and the image is
         * center-cropped; shorter images are stretched to fit. With no bitmap given, Glide loads
         * the image into the view.
         */
        private void fillImage(ViewGroup.LayoutParams lp,
                ToysRecommendationViewHolder viewHolder, String _imageUrl,
                String _imgguid, Bitmap _resource) {
            double prx = 1.0 * lp.height / girdItemWidth;
            if (prx > imgRate) {
                lp.height = (int) (girdItemWidth * imgRate);
                viewHolder.mVideoIcon.setLayoutParams(lp);
                viewHolder.mVideoIcon
                        .setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                viewHolder.mVideoIcon.setLayoutParams(lp);
                viewHolder.mVideoIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (_resource == null) {
                Glide.with(mAct).load(_imageUrl)
                        .signature(new StringSignature(_imgguid))
                        .placeholder(R.color.staggered_item_img_bg)
                        .crossFade().into(viewHolder.mVideoIcon);
            } else {
                viewHolder.mVideoIcon.setImageBitmap(_resource);
            }
        }

        /**
         * Uses the episode image A URL when present, otherwise the general image URL.
         */
        private String getRealImgUrl(IndexRecommItem item, int position) {
            return StringUtils.isEmpty(item.getEpisodeImgUrlA()) ? item
                    .getImgUrl() : item.getEpisodeImgUrlA();
        }

        @Override
        public void onBindViewHolder(final ToysRecommendationViewHolder viewHolder,
                final int position) {
            final IndexRecommItem item = mList.get(position);
            // On phones each card's height follows its image's aspect ratio, so the first bind of
            // an item loads a bitmap only to measure it.
            if (isPhone) {
                final String realImgUrl = getRealImgUrl(item, position);
                final String signKey = "" + item.getEpisodeId();
                final String imgguid = item.getImgguid();

                viewHolder.mVideoIcon
                        .setImageResource(R.color.staggered_item_img_bg);
                // The tag marks which item this recycled view now shows; a bitmap arriving later
                // for another item is dropped.
                viewHolder.itemView.setTag(signKey);
                if (imageHeightMap.get(signKey) == null) {
                    Glide.with(mAct).load(realImgUrl).asBitmap()
                            .signature(new StringSignature(imgguid))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e,errorDrawable);
                                    Log.e("appdev","IndexRecommendationFragments asBitmap onLoadFailed");
                                }

                                @Override
                                public void onResourceReady(Bitmap resource,
                                        GlideAnimation<? super Bitmap> glideAnimation) {
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    if (!signKey.equals(viewHolder.itemView.getTag())) {
                                        return;
                                    }

                                    ViewGroup.LayoutParams lp = viewHolder.mVideoIcon
                                            .getLayoutParams();

                                    // Scales the bitmap's aspect to the item width. Example:
                                    // 600x800 at width 300 gives 400; the cached value skips
                                    // measuring on later binds.
                                    lp.height = girdItemWidth * height / width;
                                    imageHeightMap.put(signKey, lp.height);
                                    fillImage(lp, viewHolder, realImgUrl,
                                            imgguid, resource);
                                }
                            });
                } else {
                    ViewGroup.LayoutParams lp = viewHolder.mVideoIcon
                            .getLayoutParams();
                    lp.height = imageHeightMap.get(signKey);
                    fillImage(lp, viewHolder, realImgUrl, imgguid, null);
                }
            } else {
                // On tablets all cells share one size, so the image is center-cropped with no
                // measuring.
                Glide.with(mAct)
                        .load(item.getEpisodeImgUrl())
                        .signature(new StringSignature(item.getImgguid()))
                        .centerCrop()
                        .placeholder(R.drawable.cartoon_icon_default)
                        .error(R.drawable.cartoon_icon_default)
                        .into(viewHolder.mVideoIcon);
            }

            Glide.with(mAct).load(item.getUserHeadImgUrl()).centerCrop()
                    .bitmapTransform(new GlideCircleTransform(mAct))
                    .placeholder(R.drawable.head_default)
                    .error(R.drawable.head_default)
                    .into(viewHolder.mUserHead);

            // Raw values go in first so something shows if URL decoding throws; a throw on the
            // description leaves the name decoded but the description raw.
            viewHolder.mUserName.setText(item.getUserName());
            viewHolder.mVideoDesc.setText(item.getDescription());
            try {
                viewHolder.mUserName
                        .setText(StringUtils.isEmpty(item.getUserName()) ? getResources()
                                .getString(R.string.app_name) : URLDecoder
                                .decode(item.getUserName(), "utf-8"));
                viewHolder.mVideoDesc.setText(URLDecoder.decode(
                        item.getDescription(), "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The count is formatted by AppUtils.convertNumToWan, with a leading space.
            viewHolder.mPlayCount.setText(" "
                    + AppUtils.convertNumToWan(item.getPlayCount()));

            viewHolder.mVideoIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Remembers the row so the play count can be refreshed when the detail screen
                    // returns. The detail screen is chosen by device type.
                    detailPlayItem = position;
                    Intent intent = new Intent(
                            mAct,
                            isPhone ? UploadVideoDetailActivity.class
                                    : UploadVideoDetailActivityHD.class);
                    intent.putExtra("videoId", ""
                            + mList.get(position).getEpisodeId());
                    ((Activity) context).startActivityForResult(intent,
                            OPEN_INDEX_CONTENT_RESULT_CODE);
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
     * Puts the same gap on all four sides of each item, so neighbours sit twice that gap apart,
     * matching the padding arithmetic in initListener.
     */
    class PaddingItemDecoration extends RecyclerView.ItemDecoration {
        private int mSpace;

        public PaddingItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            parent.getChildPosition(view);

            outRect.top = mSpace;
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
        }
    }

    /**
     * Shows a short snackbar with centered, primary-colored text, only while this page is
     * displayed and the fragment is attached.
     */
    private void showTips(int id) {
        if (isCurrentDisplay && isAdded()) {
            Snackbar snack = Snackbar.make(mPullToRefreshView, id,
                    Snackbar.LENGTH_SHORT);

            TextView tv = (TextView) snack.getView().findViewById(
                    R.id.snackbar_text);
            tv.setTextColor(getResources().getColor(R.color.primary));
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            snack.show();
        }
    }
}
