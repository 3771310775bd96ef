/*
 * Shows the signed-in user's uploaded videos that are still awaiting review in a paged grid, with
 * pull-to-refresh, load-more, edit, view and delete actions. onCreate fixes the orientation by
 * device class and reads the screen width, then initUI and initListener build the spacing, layout
 * manager and listeners and start the first load. Each page request posts the token, a start index
 * and a count, and its callback fills mList (shared with the adapter), computes the page total and
 * advances currentPage through showList. Editing keeps the tapped position in editItem and, on a
 * positive result, re-fetches that one video and replaces it in place. Deletes remove the item by
 * video id once the server confirms, and phone cells take their height from each bitmap's aspect
 * ratio, cached per video id.
 */
package com.selneria.android.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.selneria.android.app.entity.UserFocusRequest;
import com.selneria.android.app.entity.UserUploadItemRequest;
import com.selneria.android.app.entity.UserUploadItemResponse;
import com.selneria.android.app.entity.VideoEditRequest;
import com.selneria.android.app.entity.VideoEditResponse;
import com.selneria.android.app.entity.VideoFocusItem;
import com.selneria.android.app.entity.VideoFocusResponse;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.ScreenUtils;
import com.selneria.android.app.uitls.StringUtils;
import com.selneria.android.app.views.refresh.HeaderSpanSizeLookup;
import com.selneria.android.app.views.refresh.OnNextPageListener;
import com.selneria.android.app.views.refresh.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoEditListActivity extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult when opening the editor and matched again in
     * onActivityResult; the code uses it as a request code, not a result code.
     */
    public static final int VIDEO_EDIT_DETAIL_RESULT_CODE = 123;
    /**
     * Set in onCreate before initUI reads it; it picks the grid type, page size, image URL variant
     * and which detail and edit activities open.
     */
    public boolean isPhone = true;
    private ProgressBar mProgressLoading;
    private RefreshRecyclerView mPullToRefreshView;
    private ImageView no_attention;
    private GridViewAdapter mAdapter;
    /**
     * Backing list read directly by the adapter and changed by the page callback, delete and edit
     * refresh; each structural change is followed by an adapter notify call.
     */
    private List<VideoFocusItem> mList;
    /**
     * Guards pull-to-refresh so a second pull while a request is running does not start another
     * one; cleared when a page response arrives.
     */
    private boolean isPullRefresh = false;
    /**
     * Posted 50 ms after each request and removed when the response arrives, so a reply that comes
     * back inside that window never shows the spinner.
     */
    private final Runnable mShowRefreshing = new Runnable() {
        @Override
        public void run() {
            setRefreshing(true);
        }
    };
    /**
     * Total number of pages derived from the server count; stays 0 until the first successful
     * response.
     */
    private int sumPage = 0;
    /**
     * Items requested per page: 10 on phones, raised to 12 for tablets in initListener before the
     * first request.
     */
    private int onePage = 10;
    /**
     * Pages loaded so far, which is also the index of the next page, so the next request starts at
     * currentPage * onePage; reset to 0 by reFreshData.
     */
    private int currentPage = 0;
    /**
     * Adapter position of the item opened in the editor, or -1 when no edit is pending.
     */
    private int editItem = -1;
    private int screenWidth = 0;
    private int girdItemWidth = 0;

    /**
     * Largest height-to-width ratio a phone cell image may keep before fillImage caps its height.
     */
    private final double imgRate = 1.1;
    /**
     * Phone-only cache of the computed image height per video id, so rebinding an item skips
     * decoding the bitmap just to measure it.
     */
    private Map<String, Integer> imageHeightMap = null;

    /**
     * Applies the same space on all four sides of every item, so neighbouring items end up 2 ×
     * space apart and outer items get space plus the list padding.
     */
    class PaddingItemDecoration extends RecyclerView.ItemDecoration {

        private int mSpace;

        public PaddingItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = mSpace;
            outRect.top = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaiduUtils.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait and all other devices to landscape.
        if (ScreenUtils.isPhone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isPhone = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isPhone = false;
        }
        setContentView(R.layout.video_edit_list_activity);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Must be set before initUI, because initListener derives the side padding from it.
        screenWidth = metric.widthPixels;
        int screenHeight = metric.heightPixels;
        int densityDpi = metric.densityDpi;
        Log.e("kdev", "width=" + screenWidth + ", height=" + screenHeight + ", densityDpi=" + densityDpi);

        initUI();
    }

    private void initUI() {
        View exit_btn = findViewById(R.id.exit_btn);
        // On tablets the first child of the exit button is resized to the landscape dimensions.
        if (!isPhone) {
            View sub_btn = ((ViewGroup) exit_btn).getChildAt(0);
            ViewGroup.LayoutParams lp = sub_btn.getLayoutParams();
            lp.width = getResources().getDimensionPixelSize(R.dimen.global_exit_button_width_land);
            lp.height = getResources().getDimensionPixelSize(R.dimen.global_exit_button_height_land);
            sub_btn.setLayoutParams(lp);
        }
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        no_attention = (ImageView) findViewById(R.id.no_attention);
        mProgressLoading = (ProgressBar) findViewById(R.id.progress_loading);
        mPullToRefreshView = (RefreshRecyclerView) findViewById(R.id.list);
        mPullToRefreshView.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        mList = new ArrayList<VideoFocusItem>();
        initListener();
    }

    private void showTips(int id) {
        Snackbar snack = Snackbar.make(mPullToRefreshView, id, Snackbar.LENGTH_SHORT);
        TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(getResources().getColor(R.color.primary));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        snack.show();
    }

    /**
     * Restarts at the first page; with currentPage at 0 the response handler clears mList first,
     * so the new page replaces the old content instead of being appended.
     */
    public void reFreshData() {
        sumPage = 0;
        currentPage = 0;

        queryUserVerifyAndNoList(0, onePage);
        mPullToRefreshView.postDelayed(mShowRefreshing, 50);
    }

    private void initListener() {
        mAdapter = new GridViewAdapter();
        mPullToRefreshView.setAdapter(mAdapter);
        int columns = getResources().getInteger(R.integer.gridview_phone_columns);
        if (!ScreenUtils.isPhone(this)) {
            columns = getResources().getInteger(R.integer.gridview_pad_columns);
        }
        imageHeightMap = new HashMap<>();
        int paddingItem = getResources().getDimensionPixelOffset(R.dimen.gridview_spacing);
        girdItemWidth = getResources().getDimensionPixelOffset(R.dimen.ITEM_NORMAL_SIZE);
        // Side padding centres the grid by splitting what is left after the items and 2 × spacing
        // per column. For example, width 1080, item 300, 3 columns, spacing 10 gives (1080 - 900 -
        // 60) / 2 = 60 px per side.
        int padding = (screenWidth - girdItemWidth * columns - paddingItem * columns * 2) / 2;

        Log.e("kdev", "VideoEditListActivity screenWidth=" + screenWidth + ", screenHeight=" + ScreenUtils.getHeightPixels(this));
        Log.e("kdev", "VideoEditListActivity girdItemWidth*columns=" + (girdItemWidth * columns));
        Log.e("kdev", "VideoEditListActivity (columns-1)*2*padding=" + ((columns - 1) * 2 * padding));

        // On tablets, if fewer than 40 px remain after the items and (columns - 1) * 2 * spacing,
        // one column is dropped, padding is recomputed with the old spacing, and then the spacing
        // is doubled. Example: width 1280, item 300, 4 columns, spacing 10: 1280 - 1200 - 60 = 20
        // < 40, so 3 columns, padding (1280 - 900 - 60) / 2 = 160, spacing 20.
        if (!isPhone && (screenWidth - girdItemWidth * columns - ((columns - 1) * 2) * Math.abs(paddingItem)) < 40) {
            columns = columns - 1;
            padding = (screenWidth - girdItemWidth * columns - paddingItem * columns * 2) / 2;
            paddingItem = paddingItem + paddingItem;
        }

        mPullToRefreshView.setPadding(padding, 0, padding, 0);
        mPullToRefreshView.addItemDecoration(new PaddingItemDecoration(paddingItem));
        if (isPhone) {
            // Turns off the staggered manager's gap handling, so items are not shifted between
            // columns after they have been laid out.
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
            manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            mPullToRefreshView.setLayoutManager(manager);
        } else {
            // Set before the reFreshData call at the end of this method, so even the first tablet
            // request asks for 12 items.
            onePage = 12;
            GridLayoutManager manager = new GridLayoutManager(this, columns);
            // The lookup receives the final column count, after any reduction made above.
            HeaderSpanSizeLookup lookup = new HeaderSpanSizeLookup(mPullToRefreshView.getHeaderAdapter(), manager.getSpanCount());
            manager.setSpanSizeLookup(lookup);
            mPullToRefreshView.setLayoutManager(manager);
        }
        mPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores the pull gesture while an earlier pull is still waiting for its
                // response.
                if (!isPullRefresh) {
                    isPullRefresh = true;
                    reFreshData();
                }
            }
        });
        mPullToRefreshView.setOnNextPageListener(new OnNextPageListener() {
            @Override
            public void onNextPage() {
                // Example: 25 results with pages of 10 give sumPage 3; after three pages
                // currentPage is 3, so the next scroll to the end disables load-more and shows the
                // last-page tip.
                if (currentPage < sumPage) {
                    queryUserVerifyAndNoList(currentPage * onePage, onePage);
                    mPullToRefreshView.postDelayed(mShowRefreshing, 50);
                } else {
                    mPullToRefreshView.setLoadMoreEnable(false);
                    showTips(R.string.is_last_page);
                }
            }
        });
        // The first load runs only after the adapter, layout manager and listeners are in place.
        reFreshData();
    }

    private void setRefreshing(boolean refreshing) {
        // Enabling and showing the refresh state are always switched together.
        mPullToRefreshView.setRefreshEnable(refreshing);
        mPullToRefreshView.setRefreshing(refreshing);
    }

    /**
     * startIndex is the item offset and offset is the number of items to return; the token comes
     * from the application object.
     */
    private void queryUserVerifyAndNoList(int startIndex, int offset) {
        String url = "https://api.videoservice.example/user/ownUnreviewedVideo/list.do";
        UserFocusRequest request = new UserFocusRequest();
        String token = ((KidsMindApplication) getApplication()).getToken();
        request.setToken(token);
        request.setStartIndex(startIndex);
        request.setOffset(offset);
        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                VideoFocusResponse res = GsonUtil.parse(response, VideoFocusResponse.class);
                // A response that fails to parse or reports failure shows the timeout tip and
                // leaves the current list content unchanged.
                if (res != null && res.isSucess()) {
                    boolean hasClear = false;
                    // The count is treated as the total number of matching items on the server,
                    // since it drives the page total.
                    int resultCount = res.getData().getCounts();
                    // A currentPage of 0 marks a fresh load: the old items are cleared so this
                    // page replaces them, and showList then does a full refresh.
                    if (currentPage == 0) {
                        mList.clear();
                        hasClear = true;
                    }

                    if (resultCount > 0) {
                        mList.addAll(res.getData().getList());
                        // Ceiling division: 25 / 10 = 2 plus 1 for the remainder 5 gives 3 pages,
                        // while 20 / 10 gives exactly 2.
                        sumPage = resultCount / onePage + ((resultCount % onePage) == 0 ? 0 : 1);
                        if (sumPage == 0 && resultCount > 0) {
                            sumPage = 1;
                        }
                        // Passes this page's size so showList can announce only the appended
                        // range.
                        showList(res.getData().getList().size(), hasClear);
                    } else if (resultCount == 0) {
                        // A zero count shows the empty-state image; the list was emptied above
                        // only if this was the first page.
                        no_attention.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    showTips(R.string.visit_timeout);
                    mAdapter.notifyDataSetChanged();
                }
                // This cleanup runs for every outcome: clear the pull guard, hide the initial
                // progress bar, cancel the pending spinner and stop the refresh state.
                isPullRefresh = false;
                mProgressLoading.setVisibility(View.GONE);
                mPullToRefreshView.removeCallbacks(mShowRefreshing);
                setRefreshing(false);
            }
        });
    }

    /**
     * Called only after a successful, non-empty page; advancing currentPage here moves the offset
     * of the next load forward.
     */
    private void showList(int range, boolean hasClear) {
        no_attention.setVisibility(View.GONE);
        currentPage = currentPage + 1;
        Log.e("kdev", "currentPage=" + currentPage + ", sumPage=" + sumPage);
        isPullRefresh = false;
        if (hasClear) {
            mAdapter.notifyDataSetChanged();
        } else {
            // The new items occupy the last range positions; for example, 10 items plus 10 new
            // gives size 20, so the insert is announced from position 10 for 10 items.
            mAdapter.notifyItemRangeInserted(mList.size() - range, range);
        }
        mPullToRefreshView.refreshComplete();
        // Re-enables load-more, which onNextPage switches off once the last page is reached.
        mPullToRefreshView.setLoadMoreEnable(true);
    }

    class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView imgPlayer;
            RelativeLayout delete_icon_btn;
            ImageView edit_icon_btn;
            TextView edit_title;
            TextView tvPlayer;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                imgPlayer = (ImageView) itemView.findViewById(R.id.img_player);
                delete_icon_btn = (RelativeLayout) itemView.findViewById(R.id.delete_icon_btn);
                edit_icon_btn = (ImageView) itemView.findViewById(R.id.edit_icon_btn);
                edit_title = (TextView) itemView.findViewById(R.id.edit_title);
                tvPlayer = (TextView) itemView.findViewById(R.id.tv_player);
            }
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it shifts whenever items are removed or replaced
            // above.
            return position;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(VideoEditListActivity.this).inflate(R.layout.video_edit_gird_item, null);
            return new ViewHolder(view);
        }

        /**
         * Tablets always prefer the B image; on phones position 0 prefers B and every other
         * position prefers A; an empty choice falls back to getImgUrl.
         */
        private String getRealImgUrl(VideoFocusItem item, int position) {
            String imageUrl = "";
            if (!isPhone) {
                imageUrl = StringUtils.isEmpty(item.getImgUrlB()) ? item.getImgUrl() : item.getImgUrlB();
            } else {
                if (position == 0) {
                    imageUrl = StringUtils.isEmpty(item.getImgUrlB()) ? item.getImgUrl() : item.getImgUrlB();
                } else {
                    imageUrl = StringUtils.isEmpty(item.getImgUrlA()) ? item.getImgUrl() : item.getImgUrlA();
                }
            }
            return imageUrl;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // The click listeners below capture this position, so they stay correct only while the
            // holder is rebound after items shift, which delete triggers with
            // notifyItemRangeChanged.
            final VideoFocusItem item = mList.get(position);
            final String realImgUrl = getRealImgUrl(item, position);
            final String imgguid = item.getImgguid();
            // The tag links the holder to this item so the asynchronous bitmap callback can tell
            // if the holder was recycled.
            viewHolder.itemView.setTag(item);
            if (isPhone) {
                // Shows the background colour while the phone image is loading or being measured.
                viewHolder.imgPlayer.setImageResource(R.color.staggered_item_img_bg);
                // The first bind of a video id decodes the bitmap to learn its aspect ratio; later
                // binds reuse the cached height and let Glide load straight into the view.
                if (imageHeightMap.get(item.getVideoId()) == null) {
                    // imgguid is used as the cache signature, so a changed imgguid forces a reload
                    // even when the URL is the same.
                    Glide.with(VideoEditListActivity.this).load(realImgUrl).asBitmap().signature(new StringSignature(imgguid))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    Log.e("kdev", "VideoEditListActivity asBitmap onLoadFailed");
                                }

                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // By the time the bitmap arrives the holder may show another
                                    // item; a different tag means the result is dropped.
                                    if (viewHolder.itemView.getTag() != item) {
                                        return;
                                    }
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();

                                    ViewGroup.LayoutParams lp = viewHolder.imgPlayer.getLayoutParams();
                                    // Scales the height to the cell width with integer arithmetic:
                                    // a 400 x 300 bitmap in a 300 px cell gives 300 * 300 / 400 =
                                    // 225 px.
                                    lp.height = girdItemWidth * height / width;
                                    // The cached height is uncapped; fillImage applies the ratio
                                    // cap each time it is used.
                                    imageHeightMap.put(item.getVideoId(), lp.height);

                                    fillImage(lp, viewHolder, realImgUrl, imgguid, resource);
                                }
                            });
                } else {
                    ViewGroup.LayoutParams lp = viewHolder.imgPlayer.getLayoutParams();
                    lp.height = imageHeightMap.get(item.getVideoId());
                    fillImage(lp, viewHolder, realImgUrl, imgguid, null);
                }
            } else {
                // Tablet cells have a fixed size, so the image is centre-cropped, with the default
                // drawable as both placeholder and error image.
                Glide.with(VideoEditListActivity.this).load(realImgUrl).signature(new StringSignature(imgguid))
                        .centerCrop()
                        .placeholder(R.drawable.cartoon_icon_default)
                        .error(R.drawable.cartoon_icon_default)
                        .into(viewHolder.imgPlayer);
            }
            viewHolder.tvPlayer.setText(item.getVideoDescription());
            // The description, edit icon and title all open the editor, while the image opens the
            // read-only detail screen.
            viewHolder.tvPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideoEidtDetail(item.getVideoId(), position);
                }
            });
            viewHolder.edit_icon_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideoEidtDetail(item.getVideoId(), position);
                }
            });
            viewHolder.edit_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideoEidtDetail(item.getVideoId(), position);
                }
            });
            viewHolder.delete_icon_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteVideoDialog(item.getVideoId(), item.getVideoDescription());
                }
            });
            viewHolder.imgPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the phone or HD detail activity without asking for a result, so
                    // nothing here is refreshed when it closes.
                    Intent intent = new Intent(VideoEditListActivity.this, isPhone ? UploadVideoDetailActivity.class : UploadVideoDetailActivityHD.class);
                    intent.putExtra("videoId", item.getVideoId());
                    startActivity(intent);
                }
            });
        }

        private void openVideoEidtDetail(String videoId, int position) {
            // Recorded before launching so refreshItemByVideoId knows which slot to replace when
            // the editor returns.
            editItem = position;
            Intent intent = new Intent(VideoEditListActivity.this, isPhone ? VideoEditActivity.class : VideoEditActivityHD.class);
            intent.putExtra("videoId", videoId);
            startActivityForResult(intent, VIDEO_EDIT_DETAIL_RESULT_CODE);
        }

        private void showDeleteVideoDialog(final String videoId, String videoDesc) {
            BaiduUtils.onEvent(VideoEditListActivity.this, "click_video_edit_delete", getResources().getString(R.string.click_video_edit_delete));
            // Descriptions longer than 20 characters are cut to their first 20 plus "...", so a
            // 30-character text becomes 23 characters.
            String shortDesc = (videoDesc.length() > 20) ? videoDesc.substring(0, 20) + "..." : videoDesc;
            AlertDialog.Builder builder = new AlertDialog.Builder(VideoEditListActivity.this);
            builder.setTitle(getString(R.string.delete_video_title))
                    .setMessage(getString(R.string.delete_video_tips) + shortDesc + "# ?");
            builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    doDeleteVideo(videoId);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The dialog can only be closed with one of its two buttons, not with back or an
            // outside tap.
            builder.setCancelable(false);
            builder.show();
        }

        // Images taller than imgRate times the item width are cropped to that height
        private void fillImage(ViewGroup.LayoutParams lp, final ViewHolder viewHolder, final String imageUrl, final String imgguid, Bitmap resource) {
            // The ratio is computed in double so the integer height and width are not truncated by
            // integer division.
            double prx = new Double(lp.height).doubleValue() / new Double(girdItemWidth).doubleValue();
            if (prx > imgRate) {
                // Example: width 300 and height 600 give a ratio of 2.0 > 1.1, so the height
                // becomes 330 with centre crop; height 225 gives 0.75 and keeps 225 with FIT_XY.
                lp.height = (int) (girdItemWidth * imgRate);
                viewHolder.imgPlayer.setLayoutParams(lp);
                viewHolder.imgPlayer.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                viewHolder.imgPlayer.setLayoutParams(lp);
                viewHolder.imgPlayer.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            // A null resource means the cached-height path, so Glide loads the image; otherwise
            // the bitmap decoded for measuring is shown without a second load.
            if (resource == null) {
                Glide.with(VideoEditListActivity.this).load(imageUrl).signature(new StringSignature(imgguid))
                        .placeholder(R.color.staggered_item_img_bg)
                        .crossFade()
                        .into(viewHolder.imgPlayer);
            } else {
                viewHolder.imgPlayer.setImageBitmap(resource);
            }
        }
    }

    private void doDeleteVideo(final String videoId) {
        String url = "https://api.videoservice.example/video/edit.do";
        VideoEditRequest request = new VideoEditRequest();
        String token = ((KidsMindApplication) getApplication()).getToken();
        request.setToken(token);
        request.setType("delete");
        request.setEncryption(0);
        // The video id must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException before any request is sent.
        request.setVideoId(Integer.valueOf(videoId));

        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                VideoEditResponse res = GsonUtil.parse(response, VideoEditResponse.class);
                if (res != null && res.isSucess()) {
                    showTips(R.string.delete_video_success);
                    // Sets the same static flag in PersonalQzoneActivity that a confirmed edit
                    // sets.
                    PersonalQzoneActivity.isOptEdit = true;

                    // The item is found by id rather than by position, because the list may have
                    // changed while the dialog was open or the request was running.
                    int index = indexOfVideo(videoId);
                    if (index >= 0) {
                        mList.remove(index);
                        // On one specific device model the whole list is refreshed instead of an
                        // animated removal.
                        if (Build.MODEL.trim().equalsIgnoreCase("Redmi Note 3")) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.notifyItemRemoved(index);
                            // Items after the removed one are rebound so the positions captured in
                            // their click listeners match their new indexes; skipped when the last
                            // item was removed.
                            if (index != mList.size()) {
                                mAdapter.notifyItemRangeChanged(index, mList.size() - index);
                            }
                        }
                    }
                } else {
                    showTips(R.string.visit_timeout);
                }
            }
        });
    }

    private int indexOfVideo(String videoId) {
        // Linear scan that returns the first index whose video id matches, or -1; videoId must not
        // be null.
        for (int i = 0; i < mList.size(); i++) {
            if (videoId.equals(mList.get(i).getVideoId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's OK result is handled, and only when it reports an actual edit through
        // isOptEdit.
        if ((requestCode == VIDEO_EDIT_DETAIL_RESULT_CODE) && (resultCode == RESULT_OK)) {
            boolean isOptEdit = data.getBooleanExtra("isOptEdit", false);
            if (isOptEdit) {
                PersonalQzoneActivity.isOptEdit = true;
                // The editor returns the video id; the slot to replace comes from editItem.
                refreshItemByVideoId(data.getStringExtra("videoId"));
            }
        }
    }

    public void refreshItemByVideoId(String videoId) {
        // Fetches only when an edit position is still pending.
        if (editItem != -1) {
            String url = "https://api.videoservice.example/user/uploadOneVideo/info.do";
            UserUploadItemRequest request = new UserUploadItemRequest();
            String token = ((KidsMindApplication) getApplication()).getToken();
            request.setToken(token);
            request.setVideoId(videoId);
            String json = request.toJsonString();
            HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
                @Override
                public void httpReqResult(String response) {
                    UserUploadItemResponse res = GsonUtil.parse(response, UserUploadItemResponse.class);
                    if (res != null) {
                        if (res.isSucess()) {
                            VideoFocusItem videoFocusItem = res.getData();
                            // Bounds are checked again because the list may have shrunk from a
                            // refresh or delete while the request ran; either branch clears
                            // editItem, while a failed response leaves it set.
                            if (editItem >= 0 && editItem < mList.size() && videoFocusItem != null) {
                                Log.e("kdev", "refreshItemByVideoId editItem=" + editItem);
                                mList.remove(editItem);
                                // Removing and re-adding at the same index keeps order and size,
                                // so only that one position needs a change notice.
                                mList.add(editItem, videoFocusItem);
                                mAdapter.notifyItemChanged(editItem);
                                editItem = -1;
                            } else {
                                editItem = -1;
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the BaiduUtils call in onResume.
        BaiduUtils.onPause(this);
    }
}
