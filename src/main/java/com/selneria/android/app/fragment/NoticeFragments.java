/*
 * Shows two linked lists: a horizontal strip of users and a list of the selected user's videos
 * that can play inline. reFreshData resets paging and calls queryFocusList. If that returns fewer
 * than five users, queryRecommUser tops the strip up with recommended users. Either path then
 * calls initUserList, which picks selectedUserId (remembered in shared preferences), and then
 * queryUserVideoList, which fills mList for MAdapter. The callbacks share paging counters, the
 * isLoading gate that blocks item clicks, and indexPostion plus mOnClickSuperVideoPlayer, which
 * track the one item whose player is showing. All inline players use the single MediaHelpSingle
 * instance, so a new playback releases the old one first.
 */
package com.selneria.android.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.selneria.android.app.KidsMindApplication;
import com.selneria.android.app.MainFragmentActivity;
import com.selneria.android.app.MallActivity;
import com.selneria.android.app.PersonalQzoneActivity;
import com.selneria.android.app.R;
import com.selneria.android.app.UgcVideoFullDynamicMediaPlayerActivity;
import com.selneria.android.app.UgcVideoFullSingleMediaPlayerActivity;
import com.selneria.android.app.UploadVideoDetailActivity;
import com.selneria.android.app.UploadVideoDetailActivityHD;
import com.selneria.android.app.dialog.LoginDialog;
import com.selneria.android.app.dialog.ShareSelectDialog;
import com.selneria.android.app.entity.ConfigItem;
import com.selneria.android.app.entity.ProtocolRequest;
import com.selneria.android.app.entity.UserFocusRequest;
import com.selneria.android.app.entity.UserInfoResponse;
import com.selneria.android.app.entity.VideoFansItem;
import com.selneria.android.app.entity.VideoFansRequest;
import com.selneria.android.app.entity.VideoFansResponse;
import com.selneria.android.app.entity.VideoFavoriteRequest;
import com.selneria.android.app.entity.VideoFocusItem;
import com.selneria.android.app.entity.VideoFocusResponse;
import com.selneria.android.app.impl.OnLoginSuccessListener;
import com.selneria.android.app.textureview.MediaHelpSingle;
import com.selneria.android.app.textureview.VideoSuperPlayer;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * onAttach casts the host to MainFragmentActivity, so attaching to any other activity throws
 * ClassCastException.
 */
public class NoticeFragments extends Fragment {

    private static final String TAG = NoticeFragments.class.getSimpleName();

    /**
     * Request code used when this fragment starts the personal page and the video detail screens
     * through the host activity.
     */
    public static final int OPEN_NOTICES_RESULT_CODE = 666;

    /**
     * Request code for the full-screen player activities started by onSwitchPageType; resumePlay
     * takes back the position and playing state.
     */
    public static final int SMALL_PLAY_RESULT_CODE = 665;

    /**
     * Player of the item last started with its play button; it stays null until the first play and
     * is closed and replaced when another item is played.
     */
    private VideoSuperPlayer mOnClickSuperVideoPlayer;

    private MainFragmentActivity mAct;

    private MAdapter mAdapter;

    /**
     * On tablets, holders that were bound without a player wait here until scrolling stops; the
     * scroll-idle handler equips them and then empties the list.
     */
    private List<GameVideoViewHolder> listViewHolder;

    /**
     * Set when an item starts playing; notifyData and closeVideo clear it and release the shared
     * player.
     */
    private boolean isPlaying = false;

    private String playUrl;

    private RefreshRecyclerView mPullToRefreshView;

    /**
     * Videos of the selected user. Query callbacks clear it only when a response for page 0
     * arrives.
     */
    private List<VideoFocusItem> mList;

    private RefreshRecyclerView mPullToRefreshViewUser;

    private NoticeUserAdapter mNoticeUserAdapter;

    /**
     * Followed users first, then any recommended users flagged with setRecomm(true).
     */
    private List<VideoFansItem> mUserList;

    /**
     * Adapter position of the item whose player is visible, or -1 when none; setActionForVsp uses
     * it to show a player only on that item.
     */
    private int indexPostion = -1;

    /**
     * Total video pages, rounded up from the server count; paging stops once currentPage reaches
     * it.
     */
    private int sumPage = 0;

    private int sumPageUser = 0;

    /**
     * Videos per request; the next page starts at currentPage * onePage.
     */
    private int onePage = 10;

    /**
     * Users per request in the horizontal strip.
     */
    private int onePageUser = 50;

    /**
     * Number of video pages loaded so far, raised by showList; 0 means the next response replaces
     * mList.
     */
    private int currentPage = 0;

    /**
     * Number of user pages handled so far, raised by initUserList; 0 means the next response
     * replaces mUserList and triggers user selection.
     */
    private int currentPageUser = 0;

    /**
     * Allows one favourite request at a time; it is cleared when a request is sent and set again
     * when the response arrives.
     */
    private boolean favoriteEnable = true;

    /**
     * Stops overlapping pull-to-refresh; the response handlers reset it.
     */
    protected boolean isPullRefresh = false;

    /**
     * While true, MyOnclick ignores every click. It starts true and is cleared when a video list
     * request finishes or a user query fails.
     */
    private boolean isLoading = true;

    private KidsMindApplication application;

    /**
     * User whose videos are listed; it is sent as userId by queryUserVideoList.
     */
    private String selectedUserId;

    private ProgressBar mProgressLoading;

    private ImageView no_attention;

    private ImageView poster_action_img;

    private RelativeLayout poster_action_layout;

    /**
     * Cleared when the fragment is hidden so that showTips stays silent in the background.
     */
    private boolean isCurrentDisplay = true;

    private ShareSelectDialog shareDialog;

    private boolean isPhone = true;

    /**
     * On tablets, holders created while this is true get a player in their constructor. It is
     * cleared 200 ms after a video list response and set again on refresh or when another user is
     * chosen.
     */
    private boolean firstFill = true;

    /**
     * Posted 50 ms after a request is sent. Response handlers remove it, so a fast reply cancels
     * the spinner before it appears.
     */
    private final Runnable mShowRefreshing = new Runnable() {
        @Override
        public void run() {
            setRefreshing(true);
        }
    };

    /**
     * Same delayed spinner for the user strip, removed in initUserList.
     */
    private final Runnable mShowRefreshingUser = new Runnable() {
        @Override
        public void run() {
            setRefreshingUser(true);
        }
    };

    /**
     * Reads isPhone before any view is built. That flag decides the layout manager, the
     * decorations and how holders get players.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAct = (MainFragmentActivity) activity;
        isPhone = mAct.isPhone;
        application = KidsMindApplication.mApplication;
    }

    /**
     * Frees the shared media player when the fragment goes away.
     */
    @Override
    public void onDestroy() {
        MediaHelpSingle.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pauses the shared player so audio stops when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        MediaHelpSingle.pause();
        super.onPause();
    }

    /**
     * Restores the inline player after full-screen mode. Below KitKat the shared player is
     * released and the same URL is reloaded at position. On KitKat and later the shared instance
     * is only seeked, then resumed or paused to match isPlaying. mOnClickSuperVideoPlayer must
     * already be set.
     */
    public void resumePlay(int position, boolean isPlaying) {
        Log.e("dev", "SuperVideoFullActivity setResult position=" + position);
        mOnClickSuperVideoPlayer.setFull(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            MediaHelpSingle.release();
            mOnClickSuperVideoPlayer.stopHideTimer();
            mOnClickSuperVideoPlayer.stopUpdateTimer();
            mOnClickSuperVideoPlayer.loadAndPlay(MediaHelpSingle.getInstance(), mOnClickSuperVideoPlayer.getVideourl(), position, false, isPlaying);
            mOnClickSuperVideoPlayer.play(mOnClickSuperVideoPlayer.getVideourl());
        } else {
            MediaHelpSingle.getInstance().seekTo(position);
            if (isPlaying) {
                mOnClickSuperVideoPlayer.startPlay();
            } else {
                mOnClickSuperVideoPlayer.pausePlay();
            }
        }
    }

    /**
     * 刷新状态
     */
    public void reFreshData() {
        // Resets all paging, including selectedUserId, so initUserList chooses the user again.
        // Then the whole chain restarts from the first user page.
        isLoading = true;
        firstFill = true;
        selectedUserId = null;
        sumPage = 0;
        sumPageUser = 0;
        currentPage = 0;
        currentPageUser = 0;
        queryFocusList(0, onePageUser);
        // The spinner appears only if the response takes longer than 50 ms.
        mPullToRefreshView.postDelayed(mShowRefreshing, 50L);
    }

    /**
     * 监听当前fragment状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("dev", "NoticeFragments setUserVisibleHint isVisibleToUser=" + isVisibleToUser + ", isVisible()=" + isVisible());
        // Acts only once the view is visible. Becoming visible reloads everything; being hidden
        // pauses playback and mutes tips.
        if (isVisibleToUser && this.isVisible()) {
            isCurrentDisplay = true;
            reFreshData();
        } else if (!isVisibleToUser && this.isVisible()) {
            if (mOnClickSuperVideoPlayer != null) {
                mOnClickSuperVideoPlayer.pausePlay();
            }
            isCurrentDisplay = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notice_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The lists are created before initListener because the adapters read them as soon as they
        // are attached.
        no_attention = (ImageView) view.findViewById(R.id.no_attention);
        poster_action_img = (ImageView) view.findViewById(R.id.poster_action_img);
        poster_action_layout = (RelativeLayout) view.findViewById(R.id.poster_action_layout);
        mProgressLoading = (ProgressBar) view.findViewById(R.id.progress_loading);
        mPullToRefreshViewUser = (RefreshRecyclerView) view.findViewById(R.id.listview_notice_user);
        mPullToRefreshView = (RefreshRecyclerView) view.findViewById(R.id.notice_video_list);
        mPullToRefreshView.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mUserList = new ArrayList<>();
        mList = new ArrayList<VideoFocusItem>();
        listViewHolder = new ArrayList<GameVideoViewHolder>();
        initPosterImage();
        initListener();
    }

    private void initListener() {
        // The horizontal user strip has pull-to-refresh turned off and pages in blocks of
        // onePageUser.
        mPullToRefreshViewUser.addItemDecoration(new PaddingItemNoticeUserDecoration(mAct.getResources().getDimensionPixelSize(R.dimen.notice_user_list_item_decoration)));
        LinearLayoutManager manager = new LinearLayoutManager(mAct, LinearLayoutManager.HORIZONTAL, false);
        mPullToRefreshViewUser.setLayoutManager(manager);
        mPullToRefreshViewUser.setRefreshEnable(false);
        mPullToRefreshViewUser.setOnNextPageListener(new OnNextPageListener() {
            @Override
            public void onNextPage() {
                // Loads the next block of users. Example: after one page currentPageUser is 1, so
                // the start index is 50.
                if (currentPageUser < sumPageUser) {
                    queryFocusList(currentPageUser * onePageUser, onePageUser);
                    mPullToRefreshViewUser.postDelayed(mShowRefreshingUser, 50L);
                } else {
                    // No pages remain, so load-more stays off until initUserList turns it on
                    // again.
                    mPullToRefreshViewUser.setLoadMoreEnable(false);
                }
            }
        });

        mAdapter = new MAdapter(mAct);
        mPullToRefreshView.setAdapter(mAdapter);
        // Phones use one column with a player built into each item layout. Tablets use a
        // two-column grid whose players are created in code.
        if (isPhone) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mAct);
            mPullToRefreshView.setLayoutManager(layoutManager);
        } else {
            int columns = 2;
            int paddingItem = getResources().getDimensionPixelOffset(R.dimen.gridview_recom_spacing);
            int screenWidth = ScreenUtils.getWidthPixels(mAct);
            int girdItemWidth = getResources().getDimensionPixelOffset(R.dimen.ITEM_RECOM_LAND_SIZE);
            // Centres the two columns. Example: screen 1280, item 560, spacing 16 gives (1280 -
            // 1120 - 64) / 2 = 48 px on each side.
            int padding = (screenWidth - girdItemWidth * columns - paddingItem * columns * 2) / 2;
            mPullToRefreshView.setPadding(padding, 0, padding, 0);
            mPullToRefreshView.addItemDecoration(new PaddingItemDecoration(paddingItem));
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mAct, columns);
            HeaderSpanSizeLookup headerSpanSizeLookup = new HeaderSpanSizeLookup(mPullToRefreshView.getHeaderAdapter(),
                    gridLayoutManager.getSpanCount());
            gridLayoutManager.setSpanSizeLookup(headerSpanSizeLookup);
            mPullToRefreshView.setLayoutManager(gridLayoutManager);
            // Holders created after firstFill was cleared have no player. When scrolling stops,
            // each queued holder without a player gets a hidden one and its clicks are wired using
            // its last bound position. Holders that already have a player are skipped, so repeat
            // entries do no harm.
            mPullToRefreshView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // 拖动结束 找出所有可用布局 遍历添加播放控件
                            for (int i = 0; i < listViewHolder.size(); i++) {
                                GameVideoViewHolder viewHolder = listViewHolder.get(i);
                                if (viewHolder != null && viewHolder.mVideoViewLayout == null) {
                                    VideoSuperPlayer vsp = new VideoSuperPlayer(mAct, 3);
                                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT);
                                    vsp.setLayoutParams(lp);
                                    vsp.setVisibility(View.GONE);
                                    viewHolder.mVideoLayout.addView(vsp);
                                    viewHolder.mVideoViewLayout = vsp;
                                    setActionForVsp(viewHolder.mBindPosition, viewHolder);
                                }
                            }
                            // Emptied after each pass, so a holder is queued again only by a later
                            // bind.
                            listViewHolder.clear();
                            break;
                        default:
                            break;
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }

        mPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while a refresh is still running is ignored.
                if (!isPullRefresh) {
                    isPullRefresh = true;
                    reFreshData();
                }
            }
        });
        mPullToRefreshView.setOnNextPageListener(new OnNextPageListener() {
            @Override
            public void onNextPage() {
                // Loads the next page of videos. Example: with currentPage 2 the request starts at
                // 20. Once all pages are loaded, load-more is turned off and a last-page tip is
                // shown.
                if (currentPage < sumPage) {
                    queryUserVideoList(currentPage * onePage, onePage);
                    mPullToRefreshView.postDelayed(mShowRefreshing, 50L);
                } else {
                    mPullToRefreshView.setLoadMoreEnable(false);
                    showTips(R.string.is_last_page);
                }
            }
        });
    }

    private void setActionForVsp(int position, GameVideoViewHolder viewHolder) {
        // A single listener serves all six controls and captures this position and the holder's
        // player, so mVideoViewLayout must be non-null here.
        MyOnclick click = new MyOnclick(viewHolder, position);
        viewHolder.mUserIcon.setOnClickListener(click);
        viewHolder.mUserName.setOnClickListener(click);
        viewHolder.mPlayBtnView.setOnClickListener(click);
        viewHolder.mDoShare.setOnClickListener(click);
        viewHolder.mDoFav.setOnClickListener(click);
        viewHolder.mDoCommentsLayout.setOnClickListener(click);
        // Visibility comes from indexPostion, so a recycled holder never shows the player of
        // another item.
        if (indexPostion == position) {
            viewHolder.mVideoViewLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mVideoViewLayout.setVisibility(View.GONE);
        }
    }

    private void setRefreshing(boolean b) {
        // Sets the refresh-enabled flag and the spinner state together.
        mPullToRefreshView.setRefreshEnable(b);
        mPullToRefreshView.setRefreshing(b);
    }

    private void setRefreshingUser(boolean b) {
        mPullToRefreshViewUser.setRefreshEnable(b);
        mPullToRefreshViewUser.setRefreshing(b);
    }

    /**
     * 查询关注列表
     *
     * @param startIndex
     * @param offset
     */
    private void queryFocusList(int startIndex, int offset) {
        // Requests one page of followed users. On success the chain continues to queryRecommUser
        // or to initUserList and queryUserVideoList. On failure it stops all spinners and unlocks
        // clicks and refresh.
        String url = "https://api.videoapp.example/user/friends/list.do";
        VideoFansRequest request = new VideoFansRequest();
        String token = application.getToken();
        request.setToken(token);
        request.setStartIndex(startIndex);
        request.setOffset(offset);
        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                VideoFansResponse res = GsonUtil.parse(response, VideoFansResponse.class);
                if (res != null && res.isSucess()) {
                    // The first user page replaces the old list; later pages append.
                    if (currentPageUser == 0) {
                        mUserList.clear();
                    }
                    int resultCount = res.getData().getCounts();
                    if (resultCount > 0) {
                        mUserList.addAll(res.getData().getList());
                        // Rounds up. Example: 120 users at 50 per page gives 2 + 1 = 3 pages.
                        sumPageUser = resultCount / onePageUser + (resultCount % onePageUser == 0 ? 0 : 1);
                        if (sumPageUser == 0 && resultCount > 0) {
                            sumPageUser = 1;
                        }
                    }
                    // With fewer than five users in total, asks for enough recommended users to
                    // reach five. Example: 3 returned gives an offset of 2.
                    if (resultCount < 5) {
                        queryRecommUser(0, 5 - res.getData().getList().size());
                    } else {
                        initUserList();
                        // initUserList has just raised currentPageUser, so this is true only for
                        // the first user page. Later user pages only extend the strip.
                        if (currentPageUser < 2) {
                            queryUserVideoList(0, onePage);
                        }
                    }
                } else {
                    // On failure the video list stays as it was, but loading state is cleared so
                    // the screen can be used again.
                    showTips(R.string.visit_timeout);
                    mAdapter.notifyDataSetChanged();
                    mProgressLoading.setVisibility(View.GONE);
                    mPullToRefreshView.removeCallbacks(mShowRefreshing);
                    setRefreshing(false);
                    isLoading = false;
                    isPullRefresh = false;
                }
            }
        });
    }

    /**
     * 查询推荐好友列表 补充关注列表位用户
     *
     * @param startIndex
     * @param offset
     */
    private void queryRecommUser(int startIndex, int offset) {
        // Fetches recommended users to append after the followed ones. On success it always goes
        // on to initUserList and the first video page.
        String url = "https://api.videoapp.example/user/attention/list.do";
        VideoFansRequest request = new VideoFansRequest();
        String token = application.getToken();
        request.setToken(token);
        request.setStartIndex(startIndex);
        request.setOffset(offset);
        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                VideoFansResponse res = GsonUtil.parse(response, VideoFansResponse.class);
                if (res != null && res.isSucess()) {
                    int resultCount = res.getData().getCounts();
                    List<VideoFansItem> recommList = res.getData().getList();
                    // Flags every recommended user so the strip's adapter shows its recommendation
                    // badge.
                    for (int i = 0, j = recommList.size(); i < j; i++) {
                        recommList.get(i).setRecomm(true);
                    }
                    if (resultCount > 0) {
                        mUserList.addAll(recommList);
                    }
                    initUserList();
                    queryUserVideoList(0, onePage);
                } else {
                    showTips(R.string.visit_timeout);
                    mAdapter.notifyDataSetChanged();
                    mProgressLoading.setVisibility(View.GONE);
                    mPullToRefreshView.removeCallbacks(mShowRefreshing);
                    setRefreshing(false);
                    isLoading = false;
                    isPullRefresh = false;
                }
            }
        });
    }

    /**
     * 关注用户列表 初始化
     */
    private void initUserList() {
        // Creates and attaches the strip adapter on first use; later calls only redraw it.
        if (mNoticeUserAdapter == null) {
            mNoticeUserAdapter = new NoticeUserAdapter(mAct);
            mPullToRefreshViewUser.setAdapterHorizontal(mNoticeUserAdapter);
        } else {
            mNoticeUserAdapter.notifyDataSetChanged();
        }
        // Selection runs only on the first user page. A saved user that is still in the list is
        // moved to index 0 and selected. Otherwise the first user is selected and saved. With no
        // saved id, the first user is saved and the adapter's default index 0 gives the highlight.
        if (currentPageUser == 0) {
            String tempUserId = AppUtils.getStringSharedPreferences(mAct, "notice_list_user_id_record", "");
            if (!StringUtils.isEmpty(tempUserId)) {
                for (int i = 0, j = mUserList.size(); i < j; i++) {
                    if (mUserList.get(i).getUserId().equals(tempUserId)) {
                        selectedUserId = tempUserId;
                        VideoFansItem videoFansItem = mUserList.get(i);
                        // Moving the match to the front keeps the highlighted index 0 pointing at
                        // the selected user.
                        mUserList.remove(i);
                        mUserList.add(0, videoFansItem);
                        mPullToRefreshViewUser.getRecyclerView().scrollToPosition(0);
                        mNoticeUserAdapter.setSelectItem(0);
                        break;
                    }
                }
                if (StringUtils.isEmpty(selectedUserId) && !mUserList.isEmpty()) {
                    selectedUserId = mUserList.get(0).getUserId();
                    mNoticeUserAdapter.setSelectItem(0);
                    AppUtils.setStringSharedPreferences(mAct, "notice_list_user_id_record", selectedUserId);
                }
            } else if (!mUserList.isEmpty()) {
                selectedUserId = mUserList.get(0).getUserId();
                AppUtils.setStringSharedPreferences(mAct, "notice_list_user_id_record", selectedUserId);
            }
        }
        // Raised on every call, including after the recommended-user path, so paging and the check
        // in queryFocusList see one more page.
        currentPageUser++;

        // Ends the strip spinner and allows the next strip page.
        mPullToRefreshViewUser.removeCallbacks(mShowRefreshingUser);
        setRefreshingUser(false);
        mPullToRefreshViewUser.refreshComplete();
        mPullToRefreshViewUser.setLoadMoreEnable(true);
        Log.e("dev", "currentPageUser=" + currentPageUser + ", sumPageUser=" + sumPageUser);
    }

    /**
     * 查询当前好友的视频列表
     *
     * @param startIndex
     * @param offset
     */
    private void queryUserVideoList(int startIndex, int offset) {
        // Fetches one page of the selected user's videos. Success with items appends and shows
        // them; a count of 0 shows a no-video tip and redraws the list. Loading state is always
        // cleared afterwards.
        String url = "https://api.videoapp.example/user/ownUnreviewedVideo/list.do";
        UserFocusRequest request = new UserFocusRequest();
        request.setToken(application.getToken());
        request.setUserId(selectedUserId);
        request.setType("review");
        request.setStartIndex(startIndex);
        request.setOffset(offset);
        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                VideoFocusResponse res = GsonUtil.parse(response, VideoFocusResponse.class);
                if (res != null && res.isSucess()) {
                    int resultCount = res.getData().getCounts();
                    boolean hasClear = false;
                    // A response for page 0 replaces the list, and hasClear tells the adapter to
                    // redraw fully instead of inserting a range.
                    if (currentPage == 0) {
                        mList.clear();
                        hasClear = true;
                    }
                    if (resultCount > 0) {
                        mList.addAll(res.getData().getList());
                        // Rounds up. Example: 25 videos at 10 per page gives 3 pages.
                        sumPage = resultCount / onePage + (resultCount % onePage == 0 ? 0 : 1);
                        if (sumPage == 0 && resultCount > 0) {
                            sumPage = 1;
                        }
                        showList(res.getData().getList().size(), hasClear);
                    } else {
                        showTips(R.string.current_user_no_video);
                        mAdapter.notifyData(0, true);
                    }
                } else {
                    showTips(R.string.visit_timeout);
                }
                // Runs after success or failure, so isLoading never stays set once a response
                // arrives.
                mProgressLoading.setVisibility(View.GONE);
                mPullToRefreshView.removeCallbacks(mShowRefreshing);
                setRefreshing(false);
                isLoading = false;
                isPullRefresh = false;
                // firstFill is cleared only after the first layout pass has had 200 ms, so the
                // holders created for the first screen get players in their constructor.
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        firstFill = false;
                    }
                }, 200);
            }
        });
    }

    private void showList(int range, boolean hasClear) {
        // Hides the empty-state image and counts the appended page, so the next load-more starts
        // after it.
        no_attention.setVisibility(View.GONE);
        currentPage++;
        Log.e("dev", "currentPage=" + currentPage + ", sumPage=" + sumPage);
        isPullRefresh = false;

        mAdapter.notifyData(range, hasClear);

        mPullToRefreshView.refreshComplete();
        mPullToRefreshView.setLoadMoreEnable(true);
    }

    /**
     * Built for each holder binding. It keeps the bound position and the holder's player at the
     * moment setActionForVsp ran.
     */
    class MyOnclick implements View.OnClickListener {

        private int position;

        private GameVideoViewHolder holder;

        private VideoSuperPlayer mSuperVideoPlayer;

        public MyOnclick(GameVideoViewHolder holder, int position) {
            this.position = position;
            this.holder = holder;
            mSuperVideoPlayer = holder.mVideoViewLayout;
        }

        @Override
        public void onClick(View v) {
            // Every control is ignored while a video list request is running.
            if (!isLoading) {
                if (v.getId() == R.id.user_icon || v.getId() == R.id.user_name) {
                    KidsMindApplication.LoginType type = application.getLoginType();
                    // Users without a mobile login see the login dialog first. The personal page
                    // opens after login succeeds, and it reads mList at that moment.
                    if (type != KidsMindApplication.LoginType.mobileLogin) {
                        LoginDialog dialog = new LoginDialog(mAct, application, new OnLoginSuccessListener() {
                            @Override
                            public void onSuccess() {
                                Intent intent = new Intent(mAct, PersonalQzoneActivity.class);
                                intent.putExtra("userId", mList.get(position).getUserId());
                                intent.putExtra("userName", mList.get(position).getUserName());
                                intent.putExtra("userHeadImgUrl", mList.get(position).getUserHeadImgUrl());
                                mAct.startActivityForResult(intent, OPEN_NOTICES_RESULT_CODE);
                            }
                        });
                        dialog.show();
                    } else {
                        Intent intent = new Intent(mAct, PersonalQzoneActivity.class);
                        intent.putExtra("userId", mList.get(position).getUserId());
                        intent.putExtra("userName", mList.get(position).getUserName());
                        intent.putExtra("userHeadImgUrl", mList.get(position).getUserHeadImgUrl());
                        mAct.startActivityForResult(intent, OPEN_NOTICES_RESULT_CODE);
                    }
                } else if (v.getId() == R.id.play_btn) {
                    // The shared player is released before a new URL is loaded, because all items
                    // play through one MediaHelpSingle instance.
                    MediaHelpSingle.release();
                    isPlaying = true;
                    playUrl = mList.get(position).getVideoCDNUrl();
                    // Videos that are not reviewed play from getPath instead of the CDN URL.
                    if (!mList.get(position).isReview()) {
                        playUrl = mList.get(position).getPath();
                    }
                    // Switching to another item closes and hides the previous player, and this
                    // holder's player becomes the current one.
                    if (indexPostion != position) {
                        indexPostion = position;
                        if (mOnClickSuperVideoPlayer != null) {
                            mOnClickSuperVideoPlayer.close();
                            mOnClickSuperVideoPlayer.setVisibility(View.GONE);
                        }
                        mOnClickSuperVideoPlayer = mSuperVideoPlayer;
                    }
                    mSuperVideoPlayer.setVisibility(View.VISIBLE);
                    recordPlay(indexPostion);

                    // Every play button tap starts from 0 ms.
                    mSuperVideoPlayer.loadAndPlay(MediaHelpSingle.getInstance(), playUrl, 0, false, true);
                    mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(holder.mPlayBtnView, holder.mVideoDesc, mSuperVideoPlayer, mList.get(position)));
                    // 开始播放
                    if (!mSuperVideoPlayer.isSurefaceDestroy()) {
                        mSuperVideoPlayer.play(playUrl);
                    }
                } else if (v.getId() == R.id.do_share) {
                    String token = application.getToken();
                    String shareUrl = mList.get(position).getShareUrl();
                    String videoId = mList.get(position).getVideoId();
                    String imgUrl = mList.get(position).getImgUrl();
                    // Sharing needs both a share URL and a cover image; otherwise a short toast is
                    // shown.
                    if (shareUrl != null && imgUrl != null) {
                        try {
                            token = URLEncoder.encode(token, "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ProtocolRequest req = new ProtocolRequest();
                        // Appends the video id and the device and app fields of a new
                        // ProtocolRequest as query parameters.
                        shareUrl += "?videoId=" + videoId + "&appVersion=" + req.getAppVersion()
                                + "&client=" + req.getClient() + "&operateFrom=" + req.getOperateFrom()
                                + "&promoter=" + req.getPromoter() + "&partner=" + req.getPartner()
                                + "&lang=" + req.getLang() + "&deviceDRMId=" + req.getDeviceDRMId()
                                + "&deviceModel=" + req.getDeviceModel();
                        // A share dialog that is already open is dismissed so only one is visible.
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }
                        shareDialog = new ShareSelectDialog(mAct, shareUrl, mList.get(position).getVideoDescription()
                                + " | " + getResources().getString(R.string.app_name), imgUrl, videoId);
                        shareDialog.show();
                    } else {
                        Toast.makeText(mAct, "分享地址不能为空！", Toast.LENGTH_SHORT).show();
                    }
                } else if (v.getId() == R.id.do_comments_layout) {
                    KidsMindApplication.LoginType type = application.getLoginType();
                    // Without a mobile login, the login dialog reloads the screen on success
                    // instead of opening the comments.
                    if (type != KidsMindApplication.LoginType.mobileLogin) {
                        LoginDialog dialog = new LoginDialog(mAct, application, new OnLoginSuccessListener() {
                            @Override
                            public void onSuccess() {
                                reFreshData();
                            }
                        });
                        dialog.show();
                    } else {
                        doComments(position);
                    }
                } else if (v.getId() == R.id.do_fav) {
                    KidsMindApplication.LoginType type = application.getLoginType();
                    // Same login gate for favouriting; a successful login reloads the screen.
                    if (type != KidsMindApplication.LoginType.mobileLogin) {
                        LoginDialog dialog = new LoginDialog(mAct, application, new OnLoginSuccessListener() {
                            @Override
                            public void onSuccess() {
                                reFreshData();
                            }
                        });
                        dialog.show();
                    } else {
                        doFavItem(holder.mDoFav, position);
                    }
                }
            }
        }
    }

    /**
     * Passes player events back to one item's cover controls and to the fragment's playing state.
     */
    class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {

        TextView mVideoDesc;

        ImageView mPlayBtnView;

        VideoFocusItem info;

        VideoSuperPlayer mSuperVideoPlayer;

        public MyVideoPlayCallback(ImageView mPlayBtnView, TextView mVideoDesc, VideoSuperPlayer mSuperVideoPlayer, VideoFocusItem info) {
            this.mVideoDesc = mVideoDesc;
            this.mPlayBtnView = mPlayBtnView;
            this.info = info;
            this.mSuperVideoPlayer = mSuperVideoPlayer;
        }

        @Override
        public void onCloseVideo() {
            // Closing, finishing and surface loss all go through closeVideo, which returns the
            // item to its cover state.
            closeVideo();
        }

        @Override
        public void onSwitchPageType() {
            // Timers are stopped and the player is marked full before the full-screen activity
            // takes over the current URL and position. Below KitKat a different activity is used
            // and isPlaying is always sent as true.
            mSuperVideoPlayer.stopHideTimer();
            mSuperVideoPlayer.stopUpdateTimer();
            mSuperVideoPlayer.setFull(true);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(new Intent(mAct, UgcVideoFullDynamicMediaPlayerActivity.class));
                intent.putExtra("videoId", "111");
                intent.putExtra("title", info.getVideoDescription());
                intent.putExtra("playUrl", mSuperVideoPlayer.getVideourl());
                intent.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
                intent.putExtra("isPlaying", true);
                mAct.startActivityForResult(intent, SMALL_PLAY_RESULT_CODE);
            } else {
                Intent intent = new Intent(new Intent(mAct, UgcVideoFullSingleMediaPlayerActivity.class));
                intent.putExtra("title", info.getVideoDescription());
                intent.putExtra("playUrl", mSuperVideoPlayer.getVideourl());
                intent.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
                intent.putExtra("isPlaying", MediaHelpSingle.isPlaying());
                mAct.startActivityForResult(intent, SMALL_PLAY_RESULT_CODE);
            }
        }

        @Override
        public void onPlayFinish() {
            closeVideo();
        }

        @Override
        public void onSurFaceViewDestroy() {
            Log.e("dev", "onSurFaceViewDestroy onNoticeFragments");
            closeVideo();
        }

        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPausePlayState() {
            // The description shows while paused and hides while playing.
            mVideoDesc.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResumePlaySate() {
            mVideoDesc.setVisibility(View.GONE);
        }

        @Override
        public void onUIFullScreen(boolean status) {

        }

        @Override
        public void onPlayProgress() {

        }

        @Override
        public void onPlayBuffering() {

        }

        private void closeVideo() {
            // Clears the fragment-wide play state, releases the shared player and shows the cover,
            // description and play button again.
            isPlaying = false;
            indexPostion = -1;
            mSuperVideoPlayer.close();
            MediaHelpSingle.release();
            mVideoDesc.setVisibility(View.VISIBLE);
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * 记录播放视频
     *
     * @param position
     */
    private void recordPlay(int position) {
        // Reports a play of mList[position]. Only success is logged; failures are ignored.
        String url = "https://api.videoapp.example/video/play.do";
        VideoFavoriteRequest favoriteRequest = new VideoFavoriteRequest();
        String token = application.getToken();
        favoriteRequest.setToken(token);
        favoriteRequest.setVideoId(mList.get(position).getVideoId());
        String json = favoriteRequest.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                UserInfoResponse res = GsonUtil.parse(response, UserInfoResponse.class);
                if (res != null && res.success()) {
                    Log.e("dev", "report play video success");
                }
            }

        });
    }

    /**
     * Shows mList. Holders get players differently on phones and tablets.
     */
    class MAdapter extends RecyclerView.Adapter<GameVideoViewHolder> {

        private Context context;

        public MAdapter(Context context) {
            this.context = context;
        }

        public void notifyData(int range, boolean hasClear) {
            // Any data change stops playback first, since positions can move under the visible
            // player.
            if (isPlaying) {
                Log.e("dev", "notifyData stop playing");
                indexPostion = -1;
                isPlaying = false;
                MediaHelpSingle.release();
            }
            if (hasClear) {
                mAdapter.notifyDataSetChanged();
            } else {
                // Inserts at the end. Example: 20 items after adding 10 gives an insert at 10 with
                // a count of 10.
                mAdapter.notifyItemRangeInserted(mList.size() - range, range);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public GameVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_video_item, parent, false);
            return new GameVideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final GameVideoViewHolder viewHolder, final int position) {
            // The bound position is saved so the scroll-idle handler can wire clicks for this item
            // later.
            viewHolder.mBindPosition = position;
            // Holders with a player are wired now; the others are queued until scrolling stops.
            if (viewHolder.mVideoViewLayout != null) {
                setActionForVsp(position, viewHolder);
            } else {
                listViewHolder.add(viewHolder);
            }

            // The signature is built from imgguid, so a new guid makes the same URL load again
            // instead of coming from cache.
            Glide.with(mAct).load(mList.get(position).getImgUrl())
                    .signature(new StringSignature(mList.get(position).getImgguid())) // 新的图片刷新签名
                    .centerCrop().placeholder(R.drawable.empty).error(R.drawable.empty).into(viewHolder.mVideoIcon);
            Glide.with(mAct).load(mList.get(position).getUserHeadImgUrl()).centerCrop()
                    .bitmapTransform(new GlideCircleTransform(mAct)).placeholder(R.drawable.head_default).error(R.drawable.head_default)
                    .into(viewHolder.mUserIcon);

            if (mList.get(position).isCollect()) {
                viewHolder.mDoFav.setImageResource(R.drawable.praise_ok);
            } else {
                viewHolder.mDoFav.setImageResource(R.drawable.praise);
            }

            // Favourite and comment controls appear only for reviewed videos; INVISIBLE keeps
            // their layout space.
            if (mList.get(position).isReview()) {
                viewHolder.mDoFav.setVisibility(View.VISIBLE);
                viewHolder.mDoCommentsLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mDoFav.setVisibility(View.INVISIBLE);
                viewHolder.mDoCommentsLayout.setVisibility(View.INVISIBLE);
            }

            viewHolder.mVideoDesc.setText(mList.get(position).getVideoDescription());
            viewHolder.mUserName.setText(mList.get(position).getUserName());
            viewHolder.mDoComments.setText(mList.get(position).getCommentCount() + "");
        }
    }

    /**
     * Phones take the player from the item layout. Tablets create one here only while firstFill is
     * true; otherwise mVideoViewLayout stays null until scrolling stops.
     */
    class GameVideoViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        private RelativeLayout mVideoLayout;

        private LinearLayout mDoCommentsLayout;

        private VideoSuperPlayer mVideoViewLayout;

        private ImageView mPlayBtnView;

        private ImageView mVideoIcon;

        private ImageView mDoShare;

        private ImageView mDoFav;

        private TextView mDoComments;

        private ImageView mUserIcon;

        private TextView mUserName;

        private TextView mVideoDesc;

        /**
         * -1 until the holder is first bound.
         */
        private int mBindPosition = -1;

        public GameVideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            mVideoLayout = (RelativeLayout) itemView.findViewById(R.id.video_layout);
            mDoCommentsLayout = (LinearLayout) itemView.findViewById(R.id.do_comments_layout);
            mPlayBtnView = (ImageView) itemView.findViewById(R.id.play_btn);
            mVideoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
            mDoShare = (ImageView) itemView.findViewById(R.id.do_share);
            mDoFav = (ImageView) itemView.findViewById(R.id.do_fav);
            mDoComments = (TextView) itemView.findViewById(R.id.do_comments);
            mUserIcon = (ImageView) itemView.findViewById(R.id.user_icon);
            mUserName = (TextView) itemView.findViewById(R.id.user_name);
            mVideoDesc = (TextView) itemView.findViewById(R.id.video_desc);

            if (isPhone) {
                mVideoViewLayout = (VideoSuperPlayer) itemView.findViewById(R.id.video);
            } else {
                if (firstFill) {
                    VideoSuperPlayer vsp = new VideoSuperPlayer(mAct, 3);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    vsp.setLayoutParams(lp);
                    vsp.setVisibility(View.GONE);
                    // The player is added only if the layout has a video container, but it is
                    // still stored on the holder.
                    if (mVideoLayout != null) {
                        mVideoLayout.addView(vsp);
                    }
                    mVideoViewLayout = vsp;
                }
            }
        }
    }

    /**
     * 用户列表
     */
    class NoticeUserAdapter extends RecyclerView.Adapter<NoticeUserAdapter.ViewHolder> {

        private Context mContext;

        /**
         * Index of the highlighted user; it defaults to 0.
         */
        private int mSelectItem;

        /**
         * Redraws the whole strip so the old highlight is cleared.
         */
        public void setSelectItem(int selectItem) {
            mSelectItem = selectItem;
            notifyDataSetChanged();
        }

        public int getSelectItem() {
            return mSelectItem;
        }

        public NoticeUserAdapter(Context context) {
            mContext = context;
        }

        @Override
        public NoticeUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_notice_user_item, null);
            NoticeUserAdapter.ViewHolder holder = new NoticeUserAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(NoticeUserAdapter.ViewHolder viewHolder, final int position) {
            // The item is captured for the click handler, which compares its id with the current
            // selection.
            final VideoFansItem item = mUserList.get(position);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the user who is already selected does nothing. Any other user is
                    // saved, video paging is reset and the first page is loaded; the old videos
                    // stay until that response clears them.
                    if (!item.getUserId().equals(selectedUserId)) {
                        setSelectItem(position);
                        selectedUserId = item.getUserId();
                        AppUtils.setStringSharedPreferences(mAct, "notice_list_user_id_record", selectedUserId);
                        isLoading = true;
                        firstFill = true;
                        sumPage = 0;
                        currentPage = 0;
                        queryUserVideoList(0, onePage);
                        mPullToRefreshView.postDelayed(mShowRefreshing, 50L);
                    }
                }
            });

            Glide.with(mContext).load(item.getUserHeadImgUrl()).centerCrop()
                    .bitmapTransform(new GlideCircleTransform(mAct)).placeholder(R.drawable.head_default).error(R.drawable.head_default)
                    .into(viewHolder.user_icon);
            try {
                // Names are URL-decoded as UTF-8; if decoding throws, the raw name is shown.
                viewHolder.user_name.setText(URLDecoder.decode(item.getUserName(), "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.user_name.setText(item.getUserName());
            }
            if (item.isRecomm()) {
                viewHolder.user_recomm_logo.setVisibility(View.VISIBLE);
            } else {
                viewHolder.user_recomm_logo.setVisibility(View.GONE);
            }
            // The selected index gets the highlight colour and bar; all others get gray text and a
            // transparent bar.
            if (position == mSelectItem) {
                viewHolder.user_name.setTextColor(getResources().getColor(R.color.mian_yellow));
                viewHolder.info_select_bar.setBackgroundResource(R.color.mian_yellow);
            } else {
                viewHolder.user_name.setTextColor(getResources().getColor(R.color.mian_gray));
                viewHolder.info_select_bar.setBackgroundResource(R.color.transparent);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return mUserList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            View itemView;

            ImageView user_icon;

            ImageView user_recomm_logo;

            TextView user_name;

            TextView info_select_bar;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                user_icon = (ImageView) itemView.findViewById(R.id.user_icon);
                user_recomm_logo = (ImageView) itemView.findViewById(R.id.user_recomm_logo);
                user_name = (TextView) itemView.findViewById(R.id.user_name);
                info_select_bar = (TextView) itemView.findViewById(R.id.info_select_bar);
            }

        }
    }

    /**
     * 点赞
     */
    private void doFavItem(final ImageView favView, final int position) {
        // Toggles the favourite state of mList[position] on the server. Further taps are dropped
        // until the response arrives. The icon and item change only on success, and favoriteEnable
        // is restored either way.
        if (favoriteEnable) {
            favoriteEnable = false;

            final boolean isFav = mList.get(position).isCollect();
            String url = "https://api.videoapp.example/video/operate.do";
            VideoFavoriteRequest favoriteRequest = new VideoFavoriteRequest();
            String token = application.getToken();
            favoriteRequest.setToken(token);
            favoriteRequest.setVideoId(mList.get(position).getVideoId());
            favoriteRequest.setType(isFav ? "uncollect" : "collect");
            // Reports an event whose name matches the direction of the toggle.
            if (isFav) {
                BaiduUtils.onEvent(mAct, "user_upload_video_unfav", favoriteRequest.getType());
            } else {
                BaiduUtils.onEvent(mAct, "user_upload_video_fav", favoriteRequest.getType());
            }
            String json = favoriteRequest.toJsonString();
            HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
                @Override
                public void httpReqResult(String response) {
                    UserInfoResponse res = GsonUtil.parse(response, UserInfoResponse.class);
                    if (res != null && res.success()) {
                        if (isFav) {
                            showTips(R.string.unfav_success);
                        } else {
                            showTips(R.string.fav_success);
                        }
                        if (!isFav) {
                            favView.setImageResource(R.drawable.praise_ok);
                        } else {
                            favView.setImageResource(R.drawable.praise);
                        }
                        // Updating the item keeps the icon correct when the row is bound again.
                        mList.get(position).setCollect(!isFav);
                    } else {
                        showTips(R.string.visit_timeout);
                    }
                    favoriteEnable = true;
                }

            });
        }
    }

    /**
     * 评论
     */
    private void doComments(int position) {
        // Opens the detail screen for the video, choosing the phone or tablet activity.
        Intent intent = new Intent(mAct, isPhone ? UploadVideoDetailActivity.class : UploadVideoDetailActivityHD.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoId", mList.get(position).getVideoId());
        intent.putExtras(bundle);
        mAct.startActivityForResult(intent, OPEN_NOTICES_RESULT_CODE);
    }

    private void showTips(int id) {
        // Tips show only while the fragment is attached and displayed. They are anchored to the
        // video list, with recoloured, centred snackbar text.
        if (isCurrentDisplay && isAdded()) {
            Snackbar snack = Snackbar.make(mPullToRefreshView, id, Snackbar.LENGTH_SHORT);
            TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(getResources().getColor(R.color.primary));
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            snack.show();
        }
    }

    /**
     * Spacing for the two-column tablet grid.
     */
    class PaddingItemDecoration extends RecyclerView.ItemDecoration {

        private int mSpace;

        public PaddingItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Positions 0 and 1 form the first row and get double top space. Example: with spacing
            // 16, the first row has a top of 32 and later rows 16, which with the bottom of 16
            // gives 32 between rows.
            if (parent.getChildPosition(view) > 1) {
                outRect.top = mSpace;
            } else {
                outRect.top = mSpace * 2;
            }
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
        }
    }

    /**
     * Phones get spacing on both sides of each user; tablets get double spacing on the right only.
     */
    class PaddingItemNoticeUserDecoration extends RecyclerView.ItemDecoration {

        private int mSpace;

        public PaddingItemNoticeUserDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (isPhone) {
                outRect.left = mSpace;
                outRect.right = mSpace;
            } else {
                outRect.right = mSpace * 2;
            }
        }
    }

    /**
     * Shows a banner from the phone or tablet config item only when it has a non-empty image URL.
     * Tapping it reports an event and opens MallActivity with the item's unique value as
     * shopping_url.
     */
    private void initPosterImage() {
        if (isPhone) {
            final ConfigItem mConfigItemPosterImgInNotice = application.getmConfigItemPosterImgInNotice();
            if (mConfigItemPosterImgInNotice != null && !StringUtils.isEmpty(mConfigItemPosterImgInNotice.getImgUrl())) {
                poster_action_layout.setVisibility(View.VISIBLE);
                Glide.with(mAct).load(mConfigItemPosterImgInNotice.getImgUrl()).centerCrop().into(poster_action_img);
                poster_action_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaiduUtils.onEvent(mAct, "action_in_notice_mall", getString(R.string.action_in_notice_mall));
                        Intent intent = new Intent(mAct, MallActivity.class);
                        intent.putExtra("shopping_url", mConfigItemPosterImgInNotice.getUniqueValue());
                        startActivity(intent);
                    }
                });
            }
        } else {
            final ConfigItem mConfigItemPosterImgInNoticePad = application.getmConfigItemPosterImgInNoticePad();
            if (mConfigItemPosterImgInNoticePad != null && !StringUtils.isEmpty(mConfigItemPosterImgInNoticePad.getImgUrl())) {
                poster_action_layout.setVisibility(View.VISIBLE);
                Glide.with(mAct).load(mConfigItemPosterImgInNoticePad.getImgUrl()).centerCrop().into(poster_action_img);
                poster_action_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaiduUtils.onEvent(mAct, "action_in_notice_mall", getString(R.string.action_in_notice_mall));
                        Intent intent = new Intent(mAct, MallActivity.class);
                        intent.putExtra("shopping_url", mConfigItemPosterImgInNoticePad.getUniqueValue());
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
