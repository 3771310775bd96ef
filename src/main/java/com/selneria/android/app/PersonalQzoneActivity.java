/*
 * Shows a user's personal space: header avatar and name, four counters (points, uploads, fans,
 * followed), a follow toggle and a paged grid of that user's uploaded videos. The space is the
 * logged-in user's own when userId is null or empty, and another user's otherwise. That choice
 * decides which request fields are sent and which controls appear. Each request goes through
 * HttpConnector.httpPost with a JSON body, and its callback updates fields and views directly.
 * Paging state (sumPage, currentPage, onePage) is shared between reFreshData, the next-page
 * listener, queryUserVerifyAndNoList and showList. The adapter's click handler records a position
 * that onActivityResult later uses to refresh a single play count.
 */
package com.selneria.android.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.selneria.android.app.entity.ProfileItem;
import com.selneria.android.app.entity.ProtocolRequest;
import com.selneria.android.app.entity.UserFocusRequest;
import com.selneria.android.app.entity.UserInfoResponse;
import com.selneria.android.app.entity.UserUploadItemRequest;
import com.selneria.android.app.entity.UserUploadItemResponse;
import com.selneria.android.app.entity.VideoAllCountResponse;
import com.selneria.android.app.entity.VideoFavoriteRequest;
import com.selneria.android.app.entity.VideoFocusItem;
import com.selneria.android.app.entity.VideoFocusResponse;
import com.selneria.android.app.impl.OnSucessListener;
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

public class PersonalQzoneActivity extends AppCompatActivity {
    public boolean isPhone = true;

    private ImageView attention_icon;
    private TextView attention_title;

    private TextView score_sum, upload_sum, fensi_sum, focus_sum;
    private LinearLayout fensi_action, focus_action;
    private ImageView no_attention;

    private TextView tv_head;
    private ImageView img_head;

    private RefreshRecyclerView mPullToRefreshView;
    private ProgressBar mProgressLoading;

    private List<VideoFocusItem> mList;
    private GridViewAdapter mAdapter;

    /**
     * Set when a pull-to-refresh starts and cleared when the list response arrives or showList
     * runs, so repeated pull gestures do not queue duplicate first-page loads.
     */
    private boolean isPullRefresh = false;

    /**
     * Posted 50 ms after each list request and removed in the response callback, so the refresh
     * spinner only appears when the response takes longer than that delay.
     */
    private final Runnable mShowRefreshing = new Runnable(){

        @Override
        public void run() {
            setRefreshing(true);
        }

    };

    /**
     * 总页数
     */
    private int sumPage = 0;

    /**
     * 一页多少条数据
     */
    private int onePage = 10;
    /**
     * Number of pages already loaded. While it is 0 the next successful list response replaces
     * mList instead of appending to it; showList increments it.
     */
    private int currentPage = 0;
    private TextView video_edit;

    /**
     * Adapter position of the item opened for detail, or -1 when none is pending;
     * refreshItemByVideoId only sends its request while this is not -1.
     */
    private int detailPlayItem = -1;
    /**
     * Play-count view of the clicked grid cell, kept so the refreshed count can be written
     * straight into it after the detail screen returns.
     */
    private TextView gloablPlayCountView;

    /**
     * Public static flag: when any code sets it to true, the next onResume clears it and reloads
     * the list from the first page.
     */
    public static boolean isOptEdit = false;

    private int screenWidth = 0;
    /**
     * Null or empty means the logged-in user's own space; otherwise it is the id of the user being
     * viewed and is sent in place of the token where requests need it.
     */
    private String userId = "";

    /**
     * Cleared while a follow or unfollow request is in flight and set again in its callback, so
     * extra taps during that time send nothing.
     */
    private boolean attentionEnable = true;

    /**
     * Whether the logged-in user follows the viewed user; set from the friend-status response and
     * flipped after each successful follow or unfollow.
     */
    private boolean isFocusUser = false;

    /**
     * Pixel width of one grid cell; every phone image height is scaled against it so that all
     * cells share this width.
     */
    private int girdItemWidth = 0;
    private final double imgRate = 1.1;//图片高宽比

    /**
     * Runs on every return to the screen. initHeadImage hides the follow controls first;
     * queryVideoAllCount then chains to isFocusUser, whose success shows them again. That order
     * keeps stale follow state from staying on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        initHeadImage();

        queryVideoAllCount();

        // The static flag is reset before reloading, so one request from other code produces only
        // one reload.
        if (isOptEdit) {
            isOptEdit = false;

            reFreshData();
        }

        BaiduUtils.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation lock and isPhone must be settled before initUI, because the layout sizes
        // and the choice of grid manager in initListener read isPhone.
        super.onCreate(savedInstanceState);

        if (ScreenUtils.isPhone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 保持竖屏
            isPhone = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // 保持横屏
            isPhone = false;
        }

        // If the passed id equals the logged-in user's id (compared as a string), the screen
        // treats it as the own space by clearing userId.
        userId = getIntent().getStringExtra("userId");
        if (("" + ((KidsMindApplication) getApplication()).getUserId()).equals(userId)) {
            userId = null;
        }

        setContentView(R.layout.personal_qzone_activity);

        // screenWidth is measured here, before initUI, because initListener derives the list's
        // side padding from it.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        int height = metric.heightPixels;
        int densityDpi = metric.densityDpi;
        Log.e("devlog", "width=" + screenWidth + ", height=" + height + ", densityDpi=" + densityDpi);

        initUI();
    }

    /**
     * Binds views and click handlers, then calls initListener, which sets up the grid and starts
     * the first data load.
     */
    private void initUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }


        attention_icon = (ImageView) findViewById(R.id.attention_icon);

        video_edit = (TextView) findViewById(R.id.video_edit);
        // The edit entry is shown only in the own space.
        video_edit.setVisibility(StringUtils.isEmpty(userId) ? View.VISIBLE : View.GONE);

        attention_title = (TextView) findViewById(R.id.attention_title);
        score_sum = (TextView) findViewById(R.id.score_sum);
        upload_sum = (TextView) findViewById(R.id.upload_sum);
        fensi_sum = (TextView) findViewById(R.id.fensi_sum);
        focus_sum = (TextView) findViewById(R.id.focus_sum);

        fensi_action = (LinearLayout) findViewById(R.id.fensi_action);
        focus_action = (LinearLayout) findViewById(R.id.focus_action);

        fensi_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiduUtils.onEvent(PersonalQzoneActivity.this, "click_personal_fensi_list", getResources().getString(R.string.my_fensi));
                // fensi
                Intent intent = new Intent(PersonalQzoneActivity.this, VideoFansListActivity.class);
                // The fans and followed lists receive a userId only when another user is being
                // viewed; with no extra they open for the logged-in user.
                if (!StringUtils.isEmpty(userId)) {
                    intent.putExtra("userId", userId);
                }

                startActivity(intent);
            }
        });

        focus_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiduUtils.onEvent(PersonalQzoneActivity.this, "click_personal_focus_list", getResources().getString(R.string.my_focus));
                // focus all
                Intent intent = new Intent(PersonalQzoneActivity.this, VideoFocusListActivity.class);
                if (!StringUtils.isEmpty(userId)) {
                    intent.putExtra("userId", userId);
                }

                startActivity(intent);
            }
        });

        video_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiduUtils.onEvent(PersonalQzoneActivity.this, "click_personal_video_edit", getResources().getString(R.string.click_personal_video_edit));
                //video edit
                Intent intent = new Intent(PersonalQzoneActivity.this, VideoEditListActivity.class);
                startActivity(intent);
            }
        });

        attention_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAttentionAbout();
            }
        });

        attention_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAttentionAbout();
            }
        });

        tv_head = (TextView) findViewById(R.id.tv_head);
        img_head = (ImageView) findViewById(R.id.img_head);

        View exit_btn = findViewById(R.id.exit_btn);
        // On tablets the exit button's first child is resized to the landscape dimensions; this
        // cast expects the exit button to be a ViewGroup.
        if (!isPhone) {
            ViewGroup exitLayout = (ViewGroup) exit_btn;
            View sub_btn = exitLayout.getChildAt(0);
            ViewGroup.LayoutParams lp = sub_btn.getLayoutParams();
            lp.width = getResources().getDimensionPixelSize(R.dimen.global_exit_button_width_land);
            lp.height = getResources().getDimensionPixelSize(R.dimen.global_exit_button_height_land);
            sub_btn.setLayoutParams(lp);
        }
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        findViewById(R.id.name_layouy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserInfo();
            }
        });

        no_attention = (ImageView) findViewById(R.id.no_attention);

        mProgressLoading = (ProgressBar) findViewById(R.id.progress_loading);
        mPullToRefreshView = (RefreshRecyclerView) findViewById(R.id.list);
        mPullToRefreshView.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // mList is created before initListener, because the adapter built there reads mList.size()
        // and the first load adds to it.
        mList = new ArrayList<VideoFocusItem>();
        initListener();
    }

    /**
     * Only opens the profile screen in the own space; for another user the name area does nothing.
     */
    private void openUserInfo() {
        if (StringUtils.isEmpty(userId)) {
            Intent intent = new Intent(this, BaseActivity.class);
            intent.putExtra("name", 12);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
        super.onBackPressed();
    }

    /**
     * Returns RESULT_OK with an empty intent to the caller before finishing.
     */
    private void closeActivity() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Fills the four counters. The own space sends the session token; another user's space sends
     * only that user's id.
     */
    private void queryVideoAllCount() {
        String url = "https://api.service.example/myHomepage/count.do";
        UserFocusRequest request = new UserFocusRequest();

        String token = ((KidsMindApplication) getApplication()).getToken();
        if (StringUtils.isEmpty(userId)) {
            request.setToken(token);
        } else {
            request.setUserId(userId);
        }

        String json = request.toJsonString();

        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {

            @Override
            public void httpReqResult(String response) {
                VideoAllCountResponse res = GsonUtil.parse(response, VideoAllCountResponse.class);
                // A null or failed parse resets every counter to zero, so the counters never keep
                // values left from an earlier response.
                if (res != null && res.isSucess()) {
                    score_sum.setText(res.getData().getIntegrationCount() + "积分");
                    upload_sum.setText("" + res.getData().getReleaseCount());
                    fensi_sum.setText("" + res.getData().getFansCount());
                    focus_sum.setText("" + res.getData().getAttentionCount());
                } else {
                    score_sum.setText("0积分");
                    upload_sum.setText("0");
                    fensi_sum.setText("0");
                    focus_sum.setText("0");
                }

                // The friend-status request is only sent for another user and only after the
                // counts arrive, which puts the two requests in a fixed order.
                if (!StringUtils.isEmpty(userId)) {
                    isFocusUser();
                }
            }
        });
    }

    /**
     * Asks whether the logged-in user follows the viewed user, sending both the token and the
     * target id.
     */
    private void isFocusUser() {
        String url = "https://api.service.example/user/isfriend.do";
        IsFocusUserRequest request = new IsFocusUserRequest();

        String token = ((KidsMindApplication) getApplication()).getToken();
        request.setToken(token);
        request.setUserId(userId);

        String json = request.toJsonString();

        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {

            @Override
            public void httpReqResult(String response) {
                IsFocusUserResponse res = GsonUtil.parse(response, IsFocusUserResponse.class);
                if (res != null && res.success()) {
                    // Boolean.valueOf is true only for the string "true" ignoring case; null or
                    // any other text gives false, so the button then shows the follow state.
                    isFocusUser = Boolean.valueOf(res.data.getIsfriend());
                    // On a failed response the controls stay hidden, as initHeadImage left them.
                    attention_title.setVisibility(View.VISIBLE);
                    attention_icon.setVisibility(View.VISIBLE);
                    if (isFocusUser) {
                        attention_title.setText("已关注");
                        attention_icon.setImageResource(R.drawable.icon_attentioned);
                    } else {
                        attention_title.setText("加关注");
                        attention_icon.setImageResource(R.drawable.icon_attention);
                    }
                }
            }
        });
    }

    /**
     * Does nothing in the own space. Unfollowing needs confirmation in a dialog that cannot be
     * dismissed by tapping outside, while following is sent at once.
     */
    private void addAttentionAbout() {
        if (userId != null) {
            if (isFocusUser) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.unfocus_tips))
                        .setMessage(getString(R.string.canel_attention_msg));
                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        doAttentionItem();
                        arg0.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } else {
                doAttentionItem();
            }
        }
    }

    /**
     * Sends "attention" or "unattention" depending on the current state. On success it flips the
     * state and changes the fans counter by one locally rather than fetching the counts again.
     */
    private void doAttentionItem() {
        if (attentionEnable) {
            attentionEnable = false;

            String url = "https://api.service.example/video/attention.do";
            VideoFavoriteRequest request = new VideoFavoriteRequest();

            String token = ((KidsMindApplication) getApplication()).getToken();
            request.setToken(token);
            request.setUserId(userId);
            // The type is read from isFocusUser before the request, so the callback's flip is what
            // changes the state, and only after the server confirms.
            request.setType(isFocusUser ? "unattention" : "attention");

            if (isFocusUser) {
                BaiduUtils.onEvent(PersonalQzoneActivity.this, "user_upload_video_unfocus", request.getType());
            } else {
                BaiduUtils.onEvent(PersonalQzoneActivity.this, "user_upload_video_focus", request.getType());
            }

            String json = request.toJsonString();

            HttpConnector.getInstance().httpPost(url, json, new IPostListener() {

                @Override
                public void httpReqResult(String response) {

                    UserInfoResponse res = GsonUtil.parse(response, UserInfoResponse.class);
                    if (res != null && res.success()) {
                        isFocusUser = !isFocusUser;
                        if (!isFocusUser) {
                            showTips(R.string.unfocus_success);
                        } else {
                            showTips(R.string.focus_success);
                        }

                        if (isFocusUser) {
                            attention_title.setText("已关注");
                            attention_icon.setImageResource(R.drawable.icon_attentioned);
                            // The displayed counter is parsed as an integer and adjusted; for
                            // example a count of 5 becomes 6 after a follow, or 4 after an
                            // unfollow.
                            int result = Integer.valueOf(fensi_sum.getText().toString().trim()) + 1;
                            fensi_sum.setText(result + "");
                        } else {
                            attention_title.setText("加关注");
                            attention_icon.setImageResource(R.drawable.icon_attention);
                            int result = Integer.valueOf(fensi_sum.getText().toString().trim()) - 1;
                            fensi_sum.setText(result + "");
                        }
                    } else {
                        showTips(R.string.visit_timeout);
                    }

                    // Re-enabled whether the request succeeded or failed.
                    attentionEnable = true;
                }
            });
        }
    }

    /**
     * Shows a short Snackbar anchored to the list, recolouring and centring its text view found by
     * the snackbar_text id.
     */
    private void showTips(int id) {
        Snackbar snack = Snackbar.make(mPullToRefreshView, id, Snackbar.LENGTH_SHORT);
        TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(getResources().getColor(R.color.primary));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        snack.show();
    }

    /**
     * Resets paging to zero so that the next response replaces the list, requests the first
     * onePage items, and schedules the delayed spinner.
     */
    public void reFreshData() {
        sumPage = 0;
        currentPage = 0;

        queryUserVerifyAndNoList(0, onePage);

        mPullToRefreshView.postDelayed(mShowRefreshing, 50);
    }

    /**
     * Scaled image height per video id, so phone cells rebound later can be sized without
     * downloading the bitmap again.
     */
    private Map<String, Integer> imageHeightMap = null;

    /**
     * Builds the grid layout and listeners, then starts the first load. onePage must be changed
     * for tablets before the reFreshData call at the end, because the paging arithmetic uses it.
     */
    private void initListener() {
        mAdapter = new GridViewAdapter();
        mPullToRefreshView.setAdapter(mAdapter);

        int columns = getResources().getInteger(R.integer.gridview_phone_columns);
        if (!ScreenUtils.isPhone(this)) {
            columns = getResources().getInteger(R.integer.gridview_pad_columns);
        }

        imageHeightMap = new HashMap<String, Integer>();

        int paddingItem = getResources().getDimensionPixelOffset(R.dimen.gridview_spacing);

        girdItemWidth = getResources().getDimensionPixelOffset(R.dimen.ITEM_NORMAL_SIZE);
        // Centres the columns by splitting the leftover width evenly. Each cell also has spacing
        // on both sides, hence columns * 2. Example: width 1080, cell 300, 3 columns, spacing 10
        // gives (1080 - 900 - 60) / 2 = 90 px per side.
        int padding = (screenWidth - girdItemWidth * columns - paddingItem * columns * 2) / 2;

        Log.e("devlog", "PersonalQzoneActivity screenWidth=" + screenWidth + ", screenHeight=" + ScreenUtils.getHeightPixels(this));
        Log.e("devlog", "PersonalQzoneActivity girdItemWidth*columns=" + girdItemWidth * columns);
        Log.e("devlog", "PersonalQzoneActivity (columns-1)*2*padding=" + ((columns - 1) * 2 * padding));

        // on narrow tablet screens drop one column and widen the spacing
        if (!isPhone && (screenWidth - girdItemWidth * columns - (columns - 1) * 2 * Math.abs(paddingItem)) < 40) {
            // Example: width 1280, cell 300, 4 columns, spacing 10 gives 1280 - 1200 - 60 = 20,
            // below 40, so 3 columns are used with padding (1280 - 900 - 60) / 2 = 160 and spacing
            // doubled to 20. The padding is computed before the spacing doubles.
            columns--;
            padding = (screenWidth - girdItemWidth * columns - paddingItem * columns * 2) / 2;

            paddingItem = paddingItem + paddingItem;
        }

        mPullToRefreshView.setPadding(padding, 0, padding, 0);

        mPullToRefreshView.addItemDecoration(new PaddingItemDecoration(paddingItem));

        if (isPhone) {
            // Phones use a staggered grid because cell heights follow each image's aspect ratio;
            // tablets use a fixed grid with uniform cells.
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
            manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

            mPullToRefreshView.setLayoutManager(manager);
        } else {
            // Tablet pages hold 12 items instead of 10.
            onePage = 12;

            GridLayoutManager manager = new GridLayoutManager(this, columns);
            // The span lookup is built from the list's header adapter and the current span count,
            // so it must be created after columns is final.
            HeaderSpanSizeLookup lookup = new HeaderSpanSizeLookup(mPullToRefreshView.getHeaderAdapter(), manager.getSpanCount());
            manager.setSpanSizeLookup(lookup);

            mPullToRefreshView.setLayoutManager(manager);
        }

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
                // Loads the next page while pages remain. Example: after one page of 10, the start
                // index is 1 * 10 = 10. At the last page loading more is disabled and a tip is
                // shown; showList enables it again after a successful load.
                if (currentPage < sumPage) {
                    queryUserVerifyAndNoList(currentPage * onePage, onePage);

                    mPullToRefreshView.postDelayed(mShowRefreshing, 50);
                } else {
                    mPullToRefreshView.setLoadMoreEnable(false);
                    showTips(R.string.is_last_page);
                }
            }

        });

        reFreshData();
    }

    /**
     * Enables the refresh gesture and sets the spinner in one step, so the two are always switched
     * together.
     */
    private void setRefreshing(boolean b) {
        mPullToRefreshView.setRefreshEnable(b);
        mPullToRefreshView.setRefreshing(b);
    }

    /**
     * Requests `offset` items starting at `startIndex`. In the own space only the token is sent;
     * for another user the userId is sent as well.
     */
    private void queryUserVerifyAndNoList(final int startIndex, final int offset) {
        String url = "https://api.service.example/series/video/userseries/list.do";
        UserFocusRequest request = new UserFocusRequest();

        String token = ((KidsMindApplication) getApplication()).getToken();
        request.setToken(token);
        if (!StringUtils.isEmpty(userId)) {
            request.setUserId(userId);
        }
        request.setStartIndex(startIndex);
        request.setOffset(offset);

        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {

            @Override
            public void httpReqResult(String response) {
                VideoFocusResponse res = GsonUtil.parse(response, VideoFocusResponse.class);
                if (res != null && res.isSucess()) {
                    // getCounts is the total number of items on the server, not this page's size;
                    // the page count is derived from it.
                    int resultCount = res.getData().getCounts();
                    boolean hasClear = false;
                    // currentPage is still 0 only for the first page after reFreshData, so the old
                    // items are dropped only then and hasClear tells showList to redraw
                    // everything.
                    if (currentPage == 0) {
                        mList.clear();

                        hasClear = true;
                    }

                    if (resultCount > 0) {
                        mList.addAll(res.getData().getList());

                        // Rounds up. Example: 23 items with 10 per page gives 2 + 1 = 3 pages; 20
                        // items gives exactly 2.
                        sumPage = (resultCount / onePage) + (resultCount % onePage == 0 ? 0 : 1);
                        if (sumPage == 0 && resultCount > 0) {
                            sumPage = 1;
                        }

                        showList(res.getData().getList().size(), hasClear);
                    } else if (resultCount == 0) {
                        no_attention.setVisibility(View.VISIBLE);

                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    showTips(R.string.visit_timeout);

                    mAdapter.notifyDataSetChanged();
                }

                // Runs after every response, successful or not: it hides the initial progress bar,
                // unlocks pull-to-refresh and cancels the delayed spinner if it has not fired yet,
                // then stops it.
                mProgressLoading.setVisibility(View.GONE);
                isPullRefresh = false;

                mPullToRefreshView.removeCallbacks(mShowRefreshing);
                setRefreshing(false);
            }
        });
    }

    /**
     * `range` is the size of the page just appended. It advances currentPage, so the next-page
     * listener computes the next start index from it.
     */
    private void showList(int range, boolean hasClear) {
        no_attention.setVisibility(View.GONE);

        currentPage++;
        Log.e("devlog", "currentPage=" + currentPage + ", sumPage=" + sumPage);
        isPullRefresh = false;

        if (hasClear) {
            mAdapter.notifyDataSetChanged();
        } else {
            // The new items sit at the end of mList. Example: 10 old plus 10 new gives size 20, so
            // inserted positions start at 20 - 10 = 10 with a count of 10.
            mAdapter.notifyItemRangeInserted(mList.size() - range, range);
        }

        mPullToRefreshView.refreshComplete();
        mPullToRefreshView.setLoadMoreEnable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 990 is the request code the adapter uses when it opens a video's detail screen.
        if (requestCode == 990 && resultCode == RESULT_OK) {
            final String videoId = data.getStringExtra("videoId");

            refreshItemByVideoId(videoId);
        }
    }

    /**
     * Fetches one video's current info and writes its play count into both the list item and the
     * remembered cell view. The position is cleared afterwards, so each click triggers at most one
     * refresh.
     */
    public void refreshItemByVideoId(String videoId) {
        if (detailPlayItem != -1) {
            String token = ((KidsMindApplication) getApplication()).getToken();

            String url = "https://api.service.example/user/uploadOneVideo/info.do";
            UserUploadItemRequest request = new UserUploadItemRequest();

            request.setToken(token);
            request.setVideoId(videoId);

            String json = request.toJsonString();

            HttpConnector.getInstance().httpPost(url, json, new IPostListener() {

                @Override
                public void httpReqResult(String response) {
                    UserUploadItemResponse res = GsonUtil.parse(response, UserUploadItemResponse.class);
                    if (res != null && res.isSucess()) {
                        VideoFocusItem videoFocusItem = res.getData();
                        // The position is checked against the current list size because the list
                        // may have been reloaded or shortened while the detail screen was open.
                        if (detailPlayItem >= 0 && detailPlayItem < mList.size() && videoFocusItem != null) {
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
    }

    /**
     * Hides the follow controls first; they are only shown again by a successful friend-status
     * response. The own space uses the cached profile, or requests it when none is cached. Another
     * user's space uses the avatar URL and name passed in the intent.
     */
    public void initHeadImage() {
        attention_title.setVisibility(View.GONE);
        attention_icon.setVisibility(View.GONE);

        if (StringUtils.isEmpty(userId)) {
            ProfileItem au = ((KidsMindApplication) this.getApplication()).getProfile();
            if (au != null) {
                initHead(au);
            } else {
                ((KidsMindApplication) PersonalQzoneActivity.this.getApplication()).reqProfile(new OnReqProfileResult());
            }
        } else {
            if (getIntent().getStringExtra("userHeadImgUrl") != null) {
                Glide.with(this).load(getIntent().getStringExtra("userHeadImgUrl")).centerCrop().bitmapTransform(new GlideCircleTransform(this)).placeholder(R.drawable.head_default).error(R.drawable.head_default).into(img_head);
            }

            if (getIntent().getStringExtra("userName") != null) {
                tv_head.setText(getIntent().getStringExtra("userName"));
            }
        }
    }

    /**
     * Only a successful profile request has an effect: it reads the now-cached profile again and
     * fills the header. The create and fail callbacks are ignored.
     */
    private class OnReqProfileResult implements OnSucessListener {

        @Override
        public void create(String msg) {
        }

        @Override
        public void fail(String msg) {
        }

        @Override
        public void sucess() {
            ProfileItem list = ((KidsMindApplication) PersonalQzoneActivity.this.getApplication()).getProfile();
            if (list != null) {
                initHead(list);
            }
        }

    }

    /**
     * Loads the avatar as a circle when the URL is non-empty, with a default image as placeholder
     * and on error. The name is shown only while logged in.
     */
    private void initHead(ProfileItem profileItem) {
        String imgUrl = profileItem.getImgUrl();

        if (!StringUtils.isEmpty(imgUrl)) {
            Glide.with(this).load(imgUrl).centerCrop().bitmapTransform(new GlideCircleTransform(this)).placeholder(R.drawable.head_default).error(R.drawable.head_default).into(img_head);
        }

        if ((((KidsMindApplication) this.getApplication()).isLogin())) {
            tv_head.setText(((KidsMindApplication) this.getApplication()).getUserName());
        }
    }

    /**
     * Binds mList to grid cells. On phones each cell's image height follows the bitmap's aspect
     * ratio, cached per video id; on tablets images are centre-cropped into fixed cells.
     */
    class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder> {

        public GridViewAdapter() {
            super();
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they do not identify an item across list changes.
            return position;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PersonalQzoneActivity.this).inflate(R.layout.personal_gird_item, null);
            return new ViewHolder(view);
        }

        /**
         * Tablets prefer the B variant; phones prefer B for the first cell and A for the rest.
         * When the preferred variant is empty, the base episode image URL is used instead.
         */
        private String getRealImgUrl(VideoFocusItem item, int position) {
            String imageUrl = "";
            if (!isPhone) {//平板
                imageUrl = StringUtils.isEmpty(item.getEpisodeImgUrlB()) ? item.getEpisodeImgUrl() : item.getEpisodeImgUrlB();
            } else {//手机
                if (position == 0) {
                    imageUrl = StringUtils.isEmpty(item.getEpisodeImgUrlB()) ? item.getEpisodeImgUrl() : item.getEpisodeImgUrlB();
                } else {
                    imageUrl = StringUtils.isEmpty(item.getEpisodeImgUrlA()) ? item.getEpisodeImgUrl() : item.getEpisodeImgUrlA();
                }
            }

            return imageUrl;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

            final VideoFocusItem item = mList.get(position);
            final String realImgUrl = getRealImgUrl(item, position);
            final String imgguid = item.getImgguid();
            // The tag marks which item this holder currently shows, so a bitmap that arrives late
            // can detect that the holder was recycled.
            viewHolder.itemView.setTag(item);

            if (isPhone) {
                // The cell is cleared to a background colour first, so a recycled holder does not
                // show the previous item's image while the new one loads.
                viewHolder.imgPlayer.setImageResource(R.color.staggered_item_img_bg);

                Integer imgHeightCache = imageHeightMap.get(item.getVideoId());
                if (imgHeightCache == null) {
                    //get bitmap height
                    Glide.with(PersonalQzoneActivity.this).load(realImgUrl).asBitmap()
                            .signature(new StringSignature(imgguid)).into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            Log.e("devlog", "PersonalQzoneActivity asBitmap onLoadFailed");
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();

                            //cache image height
                            imageHeightMap.put(item.getVideoId(), (girdItemWidth * height) / width);
                            // If the holder now shows a different item, the late bitmap must not
                            // be drawn into it.
                            if (viewHolder.itemView.getTag() != item) {
                                return;
                            }

                            ViewGroup.LayoutParams lp = viewHolder.imgPlayer.getLayoutParams();
                            lp.height = (girdItemWidth * height) / width;
                            fillImage(lp, viewHolder, realImgUrl, imgguid, resource);
                        }

                    });
                } else {
                    ViewGroup.LayoutParams lp = viewHolder.imgPlayer.getLayoutParams();
                    lp.height = imgHeightCache;

                    // With a cached height no bitmap is passed, so fillImage loads the image
                    // through Glide itself.
                    fillImage(lp, viewHolder, realImgUrl, imgguid, null);
                }
            } else {
                Glide.with(PersonalQzoneActivity.this).load(realImgUrl).signature(new StringSignature(imgguid)).centerCrop().placeholder(R.drawable.cartoon_icon_default).error(R.drawable.cartoon_icon_default).into(viewHolder.imgPlayer);
            }

            Glide.with(PersonalQzoneActivity.this).load(item.getUserHeadImgUrl()).centerCrop().bitmapTransform(new GlideCircleTransform(PersonalQzoneActivity.this)).placeholder(R.drawable.head_default).error(R.drawable.head_default).into(viewHolder.imgHead);

            // A series id of 0 means a single video: the series mark is hidden and the description
            // is shown instead of the series name.
            if (item.getSerieId() == 0) {
                viewHolder.seriesMark.setVisibility(View.GONE);
                viewHolder.tvPlayer.setText(item.getDescription());
            } else {
                viewHolder.seriesMark.setVisibility(View.VISIBLE);
                viewHolder.tvPlayer.setText(item.getSerieName());
            }

            // Names are URL-decoded as UTF-8; on any decoding exception the raw name is shown
            // instead.
            try {
                viewHolder.userName.setText(URLDecoder.decode(item.getUserName(), "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.userName.setText(item.getUserName());
            }
            viewHolder.playCount.setText(AppUtils.convertNumToWan(item.getPlayCount()));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position and play-count view are stored so onActivityResult can update
                    // this cell when the detail screen returns with request code 990.
                    detailPlayItem = position;

                    gloablPlayCountView = viewHolder.playCount;

                    Intent intent = new Intent(PersonalQzoneActivity.this, isPhone?UploadVideoDetailActivity.class:UploadVideoDetailActivityHD.class);
                    intent.putExtra("videoId", "" + item.getEpisodeId());
                    startActivityForResult(intent, 990);
                }
            });

        }

        /**
         * Caps the cell height at imgRate times the width. Example: width 300 and height 450 give
         * a ratio of 1.5, above 1.1, so the height becomes 330 and the image is centre-cropped.
         * Shorter images are stretched to fill the cell exactly.
         */
        private void fillImage(ViewGroup.LayoutParams lp, final ViewHolder viewHolder, final String _imageUrl, final String _imgguid, final Bitmap _resource) {
            double prx = (double) lp.height / girdItemWidth;

            if (prx > imgRate) {//限制特别高的控制高度
                lp.height = (int) (girdItemWidth * imgRate);
                viewHolder.imgPlayer.setLayoutParams(lp);
                viewHolder.imgPlayer.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                viewHolder.imgPlayer.setLayoutParams(lp);
                viewHolder.imgPlayer.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            // A null bitmap means the height came from the cache, so the image is loaded with a
            // crossfade; otherwise the bitmap that was just measured is shown directly.
            if (_resource == null) {
                Glide.with(PersonalQzoneActivity.this).load(_imageUrl).signature(new StringSignature(_imgguid)).placeholder(R.color.staggered_item_img_bg).crossFade().into(viewHolder.imgPlayer);
            } else {
                viewHolder.imgPlayer.setImageBitmap(_resource);
            }
        }

        /**
         * Holds the cell's views, found once per inflated layout so that binding does not search
         * the view tree again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView seriesMark;
            ImageView imgPlayer;
            ImageView imgHead;

            TextView userName, playCount;
            TextView tvPlayer;

            public ViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;

                seriesMark = (ImageView) itemView.findViewById(R.id.series_mark);
                imgPlayer = (ImageView) itemView.findViewById(R.id.img_player);

                imgHead = (ImageView) itemView.findViewById(R.id.img_head);

                userName = (TextView) itemView.findViewById(R.id.user_name);
                playCount = (TextView) itemView.findViewById(R.id.play_count);
                tvPlayer = (TextView) itemView.findViewById(R.id.tv_player);
            }
        }
    }

    /**
     * Gives every cell the same spacing on all four sides, so neighbouring cells are 2 * space
     * apart. This matches the columns * 2 term in the padding formula in initListener.
     */
    class PaddingItemDecoration extends RecyclerView.ItemDecoration
    {
        private int mSpace;

        public PaddingItemDecoration(int space)
        {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.left = mSpace;
            outRect.top = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
        }
    }

    /**
     * Request body for the friend-status call; the token and userId are set before toJsonString is
     * called.
     */
    class IsFocusUserRequest extends ProtocolRequest {
        private String token;
        private String userId;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Response of the friend-status call, with fields filled by GsonUtil.parse; only a code of
     * exactly 200 counts as success.
     */
    class IsFocusUserResponse {
        private int code;
        private IsFocusUser data;

        private String message;

        public boolean success() {
            boolean res = false;

            if (code == 200) {
                res = true;
            }

            return res;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The friend flag arrives as a string, which isFocusUser converts with Boolean.valueOf.
     */
    class IsFocusUser {
        private String isfriend;

        public String getIsfriend() {
            return isfriend;
        }

        public void setIsfriend(String isfriend) {
            this.isfriend = isfriend;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pairs with the BaiduUtils.onResume call in onResume, passing the same activity.
        super.onPause();
        BaiduUtils.onPause(this);
    }
}
