/*
 * Shows one uploaded video with an inline player, the uploader's header, a horizontal strip of
 * that uploader's videos, and one vertical list that holds recommended videos followed by paged
 * comments. onCreate reads the video id and calls queryUploadVideoItem, whose callback fills the
 * header through initUIData. initUIData starts playback and calls reFreshData, which chains the
 * recommendation request into the first comment page. On the first details response it also
 * requests the strip. mRecommList and mList back a single adapter: rows below mRecommList.size()
 * are recommendations, later rows are comments, and one trailing empty entry is a blank footer.
 * Commenting, following, liking and profile opening first show a LoginDialog unless the login type
 * is mobileLogin.
 */
package com.selneria.android.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.selneria.android.app.dialog.LoginDialog;
import com.selneria.android.app.dialog.ShareSelectDialog;
import com.selneria.android.app.entity.AddCommentRequest;
import com.selneria.android.app.entity.DeleteCommentRequest;
import com.selneria.android.app.entity.DeleteCommentResponse;
import com.selneria.android.app.entity.ProtocolRequest;
import com.selneria.android.app.entity.UgcDetailRecommendation;
import com.selneria.android.app.entity.UgcDetailRecommendationResponse;
import com.selneria.android.app.entity.UserInfoResponse;
import com.selneria.android.app.entity.UserUploadItemRequest;
import com.selneria.android.app.entity.UserUploadItemResponse;
import com.selneria.android.app.entity.VideoCommentsItem;
import com.selneria.android.app.entity.VideoCommentsRequest;
import com.selneria.android.app.entity.VideoCommentsResponse;
import com.selneria.android.app.entity.VideoFavoriteRequest;
import com.selneria.android.app.entity.VideoFocusItem;
import com.selneria.android.app.entity.VideoFocusResponse;
import com.selneria.android.app.impl.OnLoginSuccessListener;
import com.selneria.android.app.textureview.MediaHelpDynamic;
import com.selneria.android.app.textureview.VideoSuperPlayer;
import com.selneria.android.app.uitls.AppUtils;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.GlideCircleTransform;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.ListUtils;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.SoftKeyboardStateHelper;
import com.selneria.android.app.uitls.StringUtils;
import com.selneria.android.app.uitls.TimeUtils;
import com.selneria.android.app.views.refresh.OnNextPageListener;
import com.selneria.android.app.views.refresh.RefreshRecyclerView;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Listens to the app bar's collapse offset so that later jumps to the comment section can scroll
 * past the part of the header that is still visible.
 */
public class UploadVideoDetailActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {

    private AppBarLayout appBarLayout;
    private MediaHelpDynamic mediaHelpDynamic;
    private VideoFocusItem videoFocusItem;
    private Toolbar toolBarLayout;
    private VideoSuperPlayer mVideoViewLayout;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mPullToRefreshView;

    private TextView mUserName, mDoComments, comment_send,attention_title,video_desc,comment_input_btn;
    private ImageView mUserIcon, mVideoIcon, mPlayBtnView, mDoFav, mDoShare,attention_icon;
    private RecommendationAdapter mAdapter;
    private VideoRecordAdapter mVideoRecordAdapter;
    /**
     * mRecommList is what the adapter shows; mRecommTempList buffers a fresh recommendation
     * response until the matching comment page arrives, so both halves of the list are replaced in
     * the same callback.
     */
    private List<UgcDetailRecommendation> mRecommList, mRecommTempList;
    private List<VideoCommentsItem> mList;
    private List<VideoFocusItem> mVideoRecordList;
    /**
     * videoId is the video currently shown and changes when the strip advances or is tapped.
     * first_videoid keeps the id from the launching intent and is the one handed back in
     * closeActivity. ugcDetailVideoId is set when a recommendation row opens another instance, so
     * onRestart can refresh that row's play count.
     */
    private String videoId, ugcDetailVideoId, first_videoid;
    private ProgressBar progressBar;
    private ShareSelectDialog shareDialog;
    /**
     * Adapter position of the recommendation row opened in another instance. refreshItemByVideoId
     * treats -1 as "nothing pending" and resets it to -1 after a successful or out-of-range
     * refresh.
     */
    private int ugcDetailVideoPosition;
    private static final String TAG = UploadVideoDetailActivity.class.getSimpleName();
    /**
     * favoriteEnable and attentionEnable are cleared while a like or follow request is in flight,
     * so repeated taps send only one request. isReply marks that the next send is a reply that
     * carries the quoted comment stored in the input button's tags.
     */
    private boolean favoriteEnable = true, attentionEnable = true,isReply=false;
    /**
     * Pixels of the collapsible header part still on screen, recomputed in onOffsetChanged; used
     * as the extra scrollBy distance after jumping to the comments.
     */
    private int appBarOffset = 0;
    /**
     * Set in onCreate and cleared in onDestroy; initUIData skips its Glide loads while this is
     * null.
     */
    private UploadVideoDetailActivity mInstance = null;
    private LinearLayout mDoCommentsLayout;
    private FrameLayout comment_input_layout,comment_input_bottom;
    private RelativeLayout head_layout;
    /**
     * True from the start of a pull refresh until the comment response or showList resets it, so a
     * second pull gesture does not start an overlapping reload.
     */
    private boolean isPullRefresh = false;
    /**
     * Posted with a 50 ms delay whenever a load starts, and removed when the response arrives, so
     * the spinner only appears if the request has not already completed by then.
     */
    private final Runnable mShowRefreshing = new Runnable() {
        @Override
        public void run() {
            setRefreshing(true);
        }
    };
    /**
     * requestNotFinished starts false and becomes true after a recommendation failure or any
     * comment response. While it is false, the comment button, strip taps and the pause/resume
     * helpers do nothing, and a strip tap sets it false again.
     * isNeedPlayAfterSurfaceTextureDestroyed comes from the intent and makes the first playback go
     * through the delayed handler message instead of starting at once.
     */
    private boolean requestNotFinished = false, isNeedPlayAfterSurfaceTextureDestroyed = false;
    private TextView no_attention;
    private EditText comment_input;
    private UploadVideoDetailHandler mHandler;
    /**
     * Holds the activity only through a WeakReference, so a delayed playback message still queued
     * after the activity is gone is dropped instead of touching it.
     */
    private static class UploadVideoDetailHandler extends  Handler{
        private final WeakReference<UploadVideoDetailActivity> mTarget;

        UploadVideoDetailHandler(UploadVideoDetailActivity target) {
            mTarget = new WeakReference<UploadVideoDetailActivity>(target);

        }

        @Override
        public void handleMessage(Message msg) {
            final UploadVideoDetailActivity activity = mTarget.get();
            if(activity!=null){
                // SUBSCRIBE_SERIE_CODE is the only handled code; it is the delayed start that
                // initUIData posts 200 ms ahead.
                switch (msg.what) {

                    case SUBSCRIBE_SERIE_CODE:
                        activity.playCurrentAction();
                        break;

                    default:
                        break;
                }
            }
        }
    }
    private static final int SUBSCRIBE_SERIE_CODE = 111;
    /**
     * Playback position in milliseconds, saved in onPause and passed to loadAndPlay, so returning
     * to the page resumes where it stopped; reset to 0 when the strip moves to the next video.
     */
    private int mLastPos;
    /**
     * Total comment count reported by the server for the current video, lowered by one locally
     * after each successful delete and shown in the section header and the comment counter.
     */
    private int resultCount = 0;
    /**
     * Number of comment pages, the rounded-up quotient of resultCount by onePage; for example 25
     * comments at 10 per page give 3 pages.
     */
    private int sumPage = 0;
    private int onePage = 10;

    /**
     * Count of comment pages already shown. 0 means the next comment response replaces both lists
     * instead of appending, which is why reFreshData resets it.
     */
    private int currentPage = 0;
    /**
     * Request code for the full-screen player; its result carries the position to seek the inline
     * player to.
     */
    public static final int SMALL_PLAY_RESULT_CODE=665;
    /**
     * The logged-in user's id as text, compared with each comment's author id to choose between a
     * delete button and tap-to-reply.
     */
    private String userId;
    /**
     * Index into mVideoRecordList of the video being played; onPlayFinish advances it cyclically.
     */
    private int playIndex=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole time the page is shown, so the display does not sleep
        // during playback.
        getWindow().addFlags((WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        setContentView(R.layout.upload_video_detail);
        mInstance = this;
        videoId = getIntent().getStringExtra("videoId");//videoId
        first_videoid = videoId;
        isNeedPlayAfterSurfaceTextureDestroyed = getIntent().getBooleanExtra("isNeedPlayAfterSurfaceTextureDestroyed", false);
        mHandler=new UploadVideoDetailHandler(this);
        mediaHelpDynamic = new MediaHelpDynamic();
        // Appending "" turns the application's user id into a String, so equals against comment
        // author ids is a plain string comparison.
        userId = ((KidsMindApplication)getApplication()).getUserId()+"";
        // Views must be looked up before queryUploadVideoItem runs, because its callback writes
        // straight into them.
        initUI();
        queryUploadVideoItem();
    }
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses,
        // so negating it gives the collapsed pixels.
        appBarOffset = verticalOffset * -1;

        // The part that can collapse is the bar height minus the pinned toolbar. For example a 600
        // px bar, a 150 px toolbar and an offset of -200 give 450 - 200 = 250 px still visible.
        int parallaxHeight = appBarLayout.getHeight() - toolBarLayout.getHeight();
        appBarOffset = parallaxHeight - appBarOffset;
        Log.e("dbg","onOffsetChanged appBarOffset="+appBarOffset+", parallaxHeight="+parallaxHeight);
    }
    /**
     * Swaps the bottom comment button for the input panel and focuses the text field. Playback is
     * paused only once a load has finished and the player is actually playing.
     */
    private void pausePlayVideo(){
        comment_input_layout.setVisibility(View.VISIBLE);
        comment_input_bottom.setVisibility(View.GONE);
        comment_input.requestFocus();
        if(requestNotFinished&&null!=mVideoViewLayout&&mVideoViewLayout.isPlaying())
            mVideoViewLayout.pausePlay();
    }

    /**
     * Reverses pausePlayVideo. Moving focus to the button takes it off the text field, isReply is
     * cleared so a later send is a plain comment, and playback restarts if it was paused.
     */
    private void resumePlayVideo(){
        comment_input_layout.setVisibility(View.GONE);
        comment_input_bottom.setVisibility(View.VISIBLE);
        comment_input.clearFocus();
        comment_input_btn.requestFocus();
        isReply=false;
        if(requestNotFinished&&null!=mVideoViewLayout&&!mVideoViewLayout.isPlaying())
            mVideoViewLayout.startPlay();
    }
    private void initUI() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        toolBarLayout = (Toolbar) findViewById(R.id.tool_bar);
        View rootView = findViewById(R.id.root_layout);
        // Closing the soft keyboard also closes the input panel and resumes the video, through
        // resumePlayVideo.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(rootView);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                Log.e("dbg","onSoftKeyboardOpened");
            }

            @Override
            public void onSoftKeyboardClosed() {
                Log.e("dbg","onSoftKeyboardClosed");
                resumePlayVideo();
            }
        });
        findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progress_loading);
        comment_send = (TextView) findViewById(R.id.comment_send);
        head_layout = (RelativeLayout) findViewById(R.id.head_layout);
        comment_input_layout = (FrameLayout) findViewById(R.id.comment_input_layout);
        comment_input_bottom = (FrameLayout) findViewById(R.id.comment_input_bottom);

        comment_input = (EditText) findViewById(R.id.comment_input);
        comment_input_btn = (TextView) findViewById(R.id.comment_input_btn);
        comment_input_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping is ignored until a recommendation or comment load has completed, and
                // while the player exists but has not started playing.
                if(!requestNotFinished||(null!=mVideoViewLayout&&!mVideoViewLayout.isPlayStart())){
                    return;
                }
                pausePlayVideo();
                // An empty hint, empty text and isReply false set up a plain top-level comment, as
                // opposed to acceptReplyInput, which fills the hint with the reply target.
                comment_input.setHint("");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(comment_input, InputMethodManager.SHOW_FORCED);
                comment_input.setText("");
                isReply=false;
            }
        });
        comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty after trimming is not sent.
                if(comment_input.getText().toString().trim().length()==0){
                    return;
                }
                KidsMindApplication.LoginType type = ((KidsMindApplication)getApplication()).getLoginType();
                // Users not logged in by mobile get the login dialog first, and the comment is
                // sent only from its success callback.
                if (type!= KidsMindApplication.LoginType.mobileLogin) {
                    LoginDialog dialog = new LoginDialog(UploadVideoDetailActivity.this, ((KidsMindApplication)getApplication()), new OnLoginSuccessListener() {
                        @Override
                        public void onSuccess() {
                            doSendComments();
                        }
                    });
                    dialog.show();
                } else {
                    doSendComments();
                    // On API 23 and above the input panel closes right after sending. On older
                    // versions it stays open until the keyboard closes or the send succeeds,
                    // because the success callback also hides it.
                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        resumePlayVideo();
                    }
                }
            }
        });
        no_attention = (TextView) findViewById(R.id.no_attention);
        attention_title = (TextView) findViewById(R.id.attention_title);
        video_desc = (TextView) findViewById(R.id.video_desc);
        mDoCommentsLayout = (LinearLayout) findViewById(R.id.do_comments_layout);
        attention_icon = (ImageView) findViewById(R.id.attention_icon);
        mPlayBtnView = (ImageView) findViewById(R.id.play_btn);
        mVideoIcon = (ImageView) findViewById(R.id.video_icon);
        mDoShare = (ImageView) findViewById(R.id.do_share);
        mDoFav = (ImageView) findViewById(R.id.do_fav);
        mDoComments = (TextView) findViewById(R.id.do_comments);
        mUserIcon = (ImageView) findViewById(R.id.user_icon);
        mUserName = (TextView) findViewById(R.id.user_name);
        mUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPersonalPage(videoFocusItem);
            }
        });
        mUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPersonalPage(videoFocusItem);
            }
        });
        mVideoViewLayout = (VideoSuperPlayer) findViewById(R.id.video);
        mRecyclerView = (RecyclerView) findViewById(R.id.listview_inpage);
        MyOnclick clickHelper = new MyOnclick(mVideoViewLayout);
        mPlayBtnView.setOnClickListener(clickHelper);
        mDoShare.setOnClickListener(clickHelper);
        mDoFav.setOnClickListener(clickHelper);
        mDoCommentsLayout.setOnClickListener(clickHelper);
        attention_title.setOnClickListener(clickHelper);
        attention_icon.setOnClickListener(clickHelper);
        mPullToRefreshView = (RefreshRecyclerView) findViewById(R.id.list);
        mPullToRefreshView.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mRecommList = new ArrayList<>();
        mRecommTempList = new ArrayList<>();
        mList = new ArrayList<>();
        mVideoRecordList= new ArrayList<VideoFocusItem>();

        //------------视频列表----------
        mRecyclerView.addItemDecoration(new PaddingItemVideoRecordDecoration(3));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mPullToRefreshView.setLayoutManager(manager);
        mPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture that arrives while a pull refresh is still running is ignored.
                if (!isPullRefresh) {
                    isPullRefresh = true;
                    reFreshData();
                }
            }
        });
        mPullToRefreshView.setOnNextPageListener(new OnNextPageListener() {
            @Override
            public void onNextPage() {
                // Pages are requested by offset, currentPage * onePage. With one page shown, the
                // request starts at index 10 and asks for 10 items.
                if (currentPage < sumPage) {
                    queryCommentsAbout(currentPage * onePage, onePage);
                    mPullToRefreshView.postDelayed(mShowRefreshing, 50);
                } else {
                    // Once every page is loaded, load-more is turned off. The last-page tip
                    // appears only when there was more than one page.
                    mPullToRefreshView.setLoadMoreEnable(false);
                    if(sumPage>1)
                    showTips(R.string.is_last_page);
                }
            }
        });
    }

    /**
     * 打开该上传视频的个人主页
     *
     * @param _videoFocusItem
     */
    private void openPersonalPage(final VideoFocusItem _videoFocusItem) {
        // Nothing happens until the video details have loaded and videoFocusItem is set. The
        // profile page gets the uploader's id, name and avatar URL, either right away or after a
        // successful login.
        if (_videoFocusItem != null) {
            KidsMindApplication.LoginType type = ((KidsMindApplication)getApplication()).getLoginType();
            if (type!= KidsMindApplication.LoginType.mobileLogin) {
                LoginDialog dialog = new LoginDialog(UploadVideoDetailActivity.this, ((KidsMindApplication)getApplication()), new OnLoginSuccessListener() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(UploadVideoDetailActivity.this, PersonalQzoneActivity.class);
                        intent.putExtra("userId", _videoFocusItem.getUserId());
                        intent.putExtra("userName", _videoFocusItem.getUserName());
                        intent.putExtra("userHeadImgUrl", _videoFocusItem.getUserHeadImgUrl());
                        startActivity(intent);
                    }
                });
                dialog.show();
            } else {
                Intent intent = new Intent(UploadVideoDetailActivity.this, PersonalQzoneActivity.class);
                intent.putExtra("userId", _videoFocusItem.getUserId());
                intent.putExtra("userName", _videoFocusItem.getUserName());
                intent.putExtra("userHeadImgUrl", _videoFocusItem.getUserHeadImgUrl());
                startActivity(intent);
            }
        }
    }

    /**
     * 打开评论用户的个人主页
     *
     * @param _videoCommentsItem
     */
    private void openPersonalPage(final VideoCommentsItem _videoCommentsItem) {
        // Same flow as the uploader overload, but it passes the commenter's id, name and avatar
        // URL to the profile page.
        if (_videoCommentsItem != null) {
            KidsMindApplication.LoginType type = ((KidsMindApplication)getApplication()).getLoginType();
            if (type!= KidsMindApplication.LoginType.mobileLogin) {
                LoginDialog dialog = new LoginDialog(UploadVideoDetailActivity.this, ((KidsMindApplication)getApplication()), new OnLoginSuccessListener() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(UploadVideoDetailActivity.this, PersonalQzoneActivity.class);
                        intent.putExtra("userId", _videoCommentsItem.getUserId());
                        intent.putExtra("userName", _videoCommentsItem.getUserName());
                        intent.putExtra("userHeadImgUrl", _videoCommentsItem.getUserHeadImgUrl());
                        startActivity(intent);
                    }
                });
                dialog.show();
            } else {
                Intent intent = new Intent(UploadVideoDetailActivity.this, PersonalQzoneActivity.class);
                intent.putExtra("userId", _videoCommentsItem.getUserId());
                intent.putExtra("userName", _videoCommentsItem.getUserName());
                intent.putExtra("userHeadImgUrl", _videoCommentsItem.getUserHeadImgUrl());
                startActivity(intent);
            }
        }
    }
        /**
         * 删除评论
         *
         * @param _videoCommentsItem
         */
    private void alertDeleteComment(final VideoCommentsItem _videoCommentsItem, final int _position) {
        // Asks for confirmation before deleting. The dialog cannot be cancelled by tapping
        // outside, so only its two buttons close it. Confirm passes the adapter position through
        // to requestDeleteComment.
        if (_videoCommentsItem != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.delete_video_title)).
                    setMessage(getString(R.string.delete_comment_tips));
            builder.setPositiveButton(getString(R.string.confirm), new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            requestDeleteComment(_videoCommentsItem, _position);
                        }
                    });
            builder.setNegativeButton(getString(R.string.cancel), new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Sends the token and the comment id. On success the row is removed locally instead of
     * reloading the list, and the counters are adjusted.
     */
    private void requestDeleteComment(final VideoCommentsItem _videoCommentsItem, final int _position) {
        String url = "https://api.videoshare.example/user/video/comment/delete.do";
        DeleteCommentRequest request = new DeleteCommentRequest();
        String token = ((KidsMindApplication)getApplication()).getToken();
        request.setToken(token);
        request.setCommentId(_videoCommentsItem.getCommentId());
        String json = request.toJsonString();

        IPostListener callback = new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                DeleteCommentResponse res = GsonUtil.parse(response, DeleteCommentResponse.class);
                if (res != null && res.isSucess()) {
                    // sumSize is the last adapter index before removal. The adapter position
                    // becomes an mList index by subtracting the recommendation count: with 4
                    // recommendations, position 6 is mList index 2.
                    int sumSize = mRecommList.size()+mList.size()-1;
                    mList.remove(_position-mRecommList.size());
                    // Rows after the removed one are rebound so that the positions captured in
                    // their click listeners match their new places. With 10 rows and position 6
                    // deleted, positions 6 to 8 are rebound. Nothing is rebound when the last row
                    // was removed.
                    mAdapter.notifyItemRemoved(_position);
                    if(_position != sumSize){
                    	mAdapter.notifyItemRangeChanged(_position,sumSize-_position);
                    }
                    // The section header is found by the "first_title" tag set in
                    // ViewHolderComment. It is updated only if that row is currently attached, and
                    // otherwise picks up resultCount on its next bind.
                    TextView view = (TextView)mPullToRefreshView.findViewWithTag("first_title");
                    resultCount -= 1;
                    if (view != null) {
                        view.setText("评论"+resultCount);
                    }
                    mDoComments.setText(AppUtils.convertNumToWan(resultCount)+"");
                    showTips(R.string.delete_video_success);
                } else {
                    showTips(R.string.visit_timeout);
                }
            }
        };
        HttpConnector.getInstance().httpPost(url, json, callback);
    }

    /**
     * 点击评论用户输入要回复
     *
     * @param videoCommentsItem
     */
    private void acceptReplyInput(final VideoCommentsItem videoCommentsItem) {
        // Opens the input panel to reply to the given comment, with an "@name:" hint. Nothing
        // happens for null.
        if (videoCommentsItem != null) {
            pausePlayVideo();
            String tips = "@"+ videoCommentsItem.getUserName()+":";
            comment_input.setHint(tips);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(comment_input, InputMethodManager.SHOW_FORCED);
            // Stores on the input button an HTML quote of the target, with its name coloured and
            // its content after it, plus the target comment id. doSendComments reads both tags and
            // clears them after a successful send.
            comment_input_btn.setTag(R.id.reply_tips,"<font color=\"#e65800\">"+tips+"</font>"+ videoCommentsItem.getContent());//评论文本
            comment_input_btn.setTag(R.id.reply_commentid,videoCommentsItem.getCommentId());//评论id
            comment_input.setText("");
            isReply=true;
        }
    }
    /**
     * 发送评论
     */
    private void doSendComments() {
        // The onEvent call records the send for reporting before the request is built.
        BaiduUtils.onEvent(UploadVideoDetailActivity.this, "send_comments", getResources().getString(R.string.send_comments));
        String url = "https://api.videoshare.example/video/comment.do";
        AddCommentRequest request = new AddCommentRequest();
        String token = ((KidsMindApplication)getApplication()).getToken();
        request.setToken(token);
        request.setVideoId(videoId);
        // Replies are built only when reply mode is on and a target comment id has been stored;
        // otherwise the trimmed text goes out as a plain comment.
        if(isReply&&comment_input_btn.getTag(R.id.reply_commentid)!=null){
            String replyAfterString =  comment_input_btn.getTag(R.id.reply_tips).toString();
            // The stored quote is cut at its first "//", so replying to a reply keeps only the
            // nearest quote: "@A:hi //@B:x" becomes "@A:hi ".
            if(replyAfterString.indexOf("//")!=-1){
                replyAfterString = replyAfterString.substring(0,replyAfterString.indexOf("//"));
            }
            int replyCommentId = Integer.valueOf(comment_input_btn.getTag(R.id.reply_commentid).toString());
            // The reply body is the typed text, then " //", then the quote, for example "ok
            // //@A:hi" with the name part in the coloured font tag.
            request.setContent(comment_input.getText().toString().trim()+" //"+replyAfterString);
            request.setCommentId(replyCommentId);
        }else{
            request.setContent(comment_input.getText().toString().trim());
        }
        String json = request.toJsonString();
        IPostListener callback = new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                // Only the success flag of the response is used. On failure nothing is shown and
                // the input panel stays open with its text.
                UserInfoResponse res = GsonUtil.parse(response, UserInfoResponse.class);
                if (res != null && res.success()) {
                    // After success the reply tags are cleared, the keyboard is hidden, the panels
                    // are swapped back, and the whole list reloads so the new comment appears.
                    // showList then clears the text and scrolls to the comments.
                    comment_input_btn.setTag(R.id.reply_tips,null);
                    comment_input_btn.setTag(R.id.reply_commentid,null);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(comment_input.getWindowToken(), 0);
                    comment_input_layout.setVisibility(View.GONE);
                    comment_input_bottom.setVisibility(View.VISIBLE);
                    showTips(R.string.send_comment_success);
                    reFreshData();
                }
            }
        };
        HttpConnector.getInstance().httpPost(url, json, callback);
    }
   /**
     * 查询个人视频的历史播放列表
     */
    private void queryPersonalVideoRecord(){
        // Requests up to 60 entries, from index 0, of the uploader's videos for the strip.
        String url = "https://api.videoshare.example/video/user/category/video/id/list.do";
        String token = ((KidsMindApplication)getApplication()).getToken();

        VideoCommentsRequest request = new VideoCommentsRequest();
        request.setToken(token);
        request.setVideoId(Integer.valueOf(videoId));
        request.setStartIndex(0);
        request.setOffset(60);

        String json = request.toJsonString();
        IPostListener callback = new IPostListener(){
            @Override
            public void httpReqResult(String response) {
                VideoFocusResponse res = GsonUtil.parse(response, VideoFocusResponse.class);
                // A new adapter is created on every response, including failures, so
                // mVideoRecordAdapter is non-null afterwards and initUIData does not request the
                // strip again.
                mVideoRecordAdapter = new VideoRecordAdapter(UploadVideoDetailActivity.this);
                if (res!=null&&res.isSucess()) {

                    int serieCount = res.getData().getCounts();
                    mVideoRecordList.clear();
                    if(serieCount>0){
                        mVideoRecordList.addAll(res.getData().getList());
                        // Entries are shown in the reverse of the server's order.
                        Collections.reverse(mVideoRecordList);
                        mRecyclerView.setAdapter(mVideoRecordAdapter);
                        int j=mVideoRecordList.size();
                        // Finds the current video in the strip. If it is absent, playIndex keeps
                        // its previous value, initially 0.
                        for(int i=0;i<j;i++){
                            if(videoId.equals(mVideoRecordList.get(i).getVideoId())){
                                playIndex = i;
                                break;
                            }
                        }
                        // Highlights and scrolls to the playing entry.
                        mVideoRecordAdapter.setSelectItem(playIndex,true);
                    }else if (serieCount==0){
                        // With zero entries the strip is hidden.
                        mRecyclerView.setVisibility(View.GONE);
                        if(mVideoRecordAdapter!=null)
                            mVideoRecordAdapter.notifyDataSetChanged();
                    }
                }else {
                    showTips(R.string.visit_timeout);
                    if(mVideoRecordAdapter!=null)
                        mVideoRecordAdapter.notifyDataSetChanged();

                }
            }
        };
        HttpConnector.getInstance().httpPost(url,json,callback);
    }

    /**
     * 查询上传视频的详情
     */
    private void queryUploadVideoItem() {
        // Fetches the details of videoId. It runs at start, when the strip advances or is tapped,
        // and after a login started from the like button. Its success path also reloads playback,
        // recommendations and comments through initUIData. On failure nothing changes and the
        // loading bar stays.
        String url = "https://api.videoshare.example/user/uploadOneVideo/info.do";
        UserUploadItemRequest request = new UserUploadItemRequest();
        String token = ((KidsMindApplication)getApplication()).getToken();
        request.setToken(token);
        request.setVideoId(videoId);
        String json = request.toJsonString();
        IPostListener callback = new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                UserUploadItemResponse res = GsonUtil.parse(response, UserUploadItemResponse.class);
                if(res!=null&&res.isSucess()){
                    videoFocusItem = res.getData();
                    checkTaobaoShow();
                    initUIData();
                }
            }
        };
        HttpConnector.getInstance().httpPost(url, json, callback);
    }

   /**
    * 初始化UI数据
    **/
    private void initUIData() {
        video_desc.setText(videoFocusItem.getVideoDescription());
        if (mInstance != null) {
            // The image guid is used as the Glide cache signature, so a cover with a new guid is
            // fetched again even if its URL is unchanged.
            Glide.with(mInstance).load(videoFocusItem.getImgUrl()).signature(new StringSignature(videoFocusItem.getImgguid())).centerCrop()
                    .placeholder(R.drawable.empty).error(R.drawable.empty).into(mVideoIcon);
            Glide.with(mInstance).load(videoFocusItem.getUserHeadImgUrl()).centerCrop().bitmapTransform(new  GlideCircleTransform(mInstance))
                    .placeholder(R.drawable.head_default).error(R.drawable.head_default).into(mUserIcon);
        }
        if (videoFocusItem.isCollect()) {
            mDoFav.setImageResource(R.drawable.praise_ok);
        } else {
            mDoFav.setImageResource(R.drawable.praise);
        }
        // For videos whose isReview is false, the like button and the comment entry are hidden
        // with INVISIBLE, which keeps their layout space.
        if(videoFocusItem.isReview()){
            mDoFav.setVisibility(View.VISIBLE);
            mDoCommentsLayout.setVisibility(View.VISIBLE);
        }else{
            mDoFav.setVisibility(View.INVISIBLE);
            mDoCommentsLayout.setVisibility(View.INVISIBLE);
        }
        if (videoFocusItem.isAttention()) {
            attention_title.setText("已关注");
            attention_icon.setImageResource(R.drawable.icon_attentioned);
        } else {
            attention_title.setText("加关注");
            attention_icon.setImageResource(R.drawable.icon_attention);
        }
        mUserName.setText(videoFocusItem.getUserName());
        progressBar.setVisibility(View.GONE);

        // A page opened from a recommendation row starts playback through a message posted 200 ms
        // later. The flag is cleared here, so later detail reloads, such as the strip advancing,
        // play immediately.
        if(!isNeedPlayAfterSurfaceTextureDestroyed){
            playCurrentAction();
        }else{ //需要处理直接播放后再返回，mediaplayer停止问题
            isNeedPlayAfterSurfaceTextureDestroyed = false;
            mHandler.sendEmptyMessageDelayed(SUBSCRIBE_SERIE_CODE,200);
        }
        // Runs on every details load, so the recommendations and comments always match the current
        // videoId.
        reFreshData();
        if(mVideoRecordAdapter==null)
            queryPersonalVideoRecord();
    }
    /**
     * 检测淘宝商品
     */
    private void checkTaobaoShow() {
        // The buy title and button are shown only when the video has a buy URL. The title embeds
        // at most the first 10 characters of the video name; a 14-character name is cut to 10.
        TextView taobao_title = (TextView) findViewById(R.id.taobao_title);
        TextView taobao_button = (TextView) findViewById(R.id.taobao_button);
        if (!StringUtils.isEmpty(videoFocusItem.getBuyUrl())) {
            String s = videoFocusItem.getVideoName().length() > 10 ? videoFocusItem.getVideoName().substring(0, 10) : videoFocusItem.getVideoName();
            taobao_title.setVisibility(View.VISIBLE);
            taobao_button.setVisibility(View.VISIBLE);
            taobao_title.setText("视频里的玩具 " + "#" + s + "#");
            taobao_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = videoFocusItem.getBuyUrl();
                    Log.e("dbg","shoppingURL="+url);
                    BaiduUtils.onEvent(UploadVideoDetailActivity.this, "open_taobao_url", getString(R.string.open_taobao_url));
                    if (AppUtils.isPackageInstalled(UploadVideoDetailActivity.this, "com.taobao.taobao")) {
                        try {
                            if (url.startsWith("https://item") || url.startsWith("http://item")) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                                startActivity(intent);
                            } else {
                                openByWeb(url);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            openByWeb(url);
                        }
                    } else {
                        openByWeb(url);
                    }
                }
            });
        } else {
            taobao_title.setVisibility(View.GONE);
            taobao_button.setVisibility(View.GONE);
        }
    }

    private void openByWeb(String url) {
        // A plain ACTION_VIEW intent on the URL, so the system chooses which installed app handles
        // it.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * 播放当前视频item
     */
    private void playCurrentAction() {
        // Releases the previous media player before loading, so switching videos never leaves two
        // players alive.
        mediaHelpDynamic.release();
        mVideoViewLayout.setVisibility(View.VISIBLE);
        String playUrl = videoFocusItem.getVideoCDNUrl();
        // Videos whose isReview is false play from getPath instead of the CDN URL.
        if(!videoFocusItem.isReview()){
            playUrl = videoFocusItem.getPath();
        }
        // Loads at mLastPos, which is 0 for a fresh video and the saved position after a pause. A
        // new callback is attached so that events refer to the item now playing.
        mVideoViewLayout.loadAndPlay(mediaHelpDynamic.getInstance(), playUrl, mLastPos, false,true);
        mVideoViewLayout.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mVideoViewLayout, videoFocusItem));
        // 只在surfaceTexture未回收时直接播放
        if(!mVideoViewLayout.isSurefaceDestroy())
            mVideoViewLayout.play(playUrl);
    }

    /**
     * 查询最新的推荐作品
     */
    private void queryUgcDetailRecommendation() {
        // Requests up to 60 recommendations, from index 0, for the current video.
        String url = "https://api.videoshare.example/user/recommendationUploadVideo/list.do";
        VideoCommentsRequest request = new VideoCommentsRequest();
        String token = ((KidsMindApplication)getApplication()).getToken();
        request.setToken(token);
        request.setStartIndex(0);
        request.setOffset(60);
        request.setVideoId(Integer.valueOf(videoId));
        String json = request.toJsonString();
        IPostListener callback = new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                UgcDetailRecommendationResponse res = GsonUtil.parse(response, UgcDetailRecommendationResponse.class);
                if (res != null && res.isSucess()) {

                    int recommCount = res.getData().getCounts();
                    if (recommCount > 0) {
                        // Results go into the temporary list and are moved into mRecommList only
                        // by queryCommentsAbout on page 0.
                        mRecommTempList.addAll(res.getData().getList());
                    }
                        // The first comment page is always requested next, even with no
                        // recommendations, because that response is what installs the new
                        // recommendations.
                        queryCommentsAbout(0, onePage);
                } else {
                    // On failure the comment page is not requested, but the spinner and loading
                    // bar are stopped and the page is marked as loaded so input works again.
                    showTips(R.string.visit_timeout);
                    progressBar.setVisibility(View.GONE);
                    mPullToRefreshView.removeCallbacks(mShowRefreshing);
                    setRefreshing(false);
                    requestNotFinished = true;
                    isPullRefresh = false;
                }
            }
        };
        HttpConnector.getInstance().httpPost(url, json, callback);
    }

    /**
     * 评论信息
     */
    private void queryCommentsAbout(final int startIndex, int _offset) {
        // Requests one comment page by start index and count. No token is set on this request.
        String url = "https://api.videoshare.example/user/videoComment/list.do";
        VideoCommentsRequest request = new VideoCommentsRequest();
        request.setVideoId(Integer.valueOf(videoId));
        request.setStartIndex(startIndex);
        request.setOffset(_offset);
        String json = request.toJsonString();
        IPostListener callback = new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                VideoCommentsResponse res = GsonUtil.parse(response, VideoCommentsResponse.class);
                if (res != null && res.isSucess()) {
                    resultCount = res.getData().getCounts();
                    mDoComments.setText(""+AppUtils.convertNumToWan(resultCount));

                    if (currentPage == 0) { // 初次加载或刷新，把原有数据清掉
                        mRecommList.clear();
                        mList.clear();
                        mRecommList.addAll(mRecommTempList);
                        mRecommTempList.clear();
                    } else { // 去掉上一页的底部占位
                        // On later pages the empty footer item that showList appended to mList is
                        // removed before the new page is added after it.
                        mList.remove(mList.size() - 1);
                    }
                    // The list is shown if there are any comments or any recommendations. Only
                    // when both are empty does the "no content" view appear, and then no footer is
                    // added.
                    if (resultCount > 0 || mRecommList.size()>0) {
                        mList.addAll(res.getData().getList());
                        // Rounded-up page count: 30 comments give 3 pages, 31 give 4.
                        sumPage = resultCount / onePage + (resultCount % onePage == 0 ? 0 : 1);
                        if(sumPage==0 && resultCount>0){
                            sumPage=1;
                        }

                        showList();
                    } else if (resultCount == 0) {
                        no_attention.setVisibility(View.VISIBLE);
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    }

                } else {
                    showTips(R.string.visit_timeout);
                }
                // Runs for every response, success or not: it hides the loading bar, cancels or
                // stops the spinner, enables input and allows the next pull refresh.
                progressBar.setVisibility(View.GONE);
                mPullToRefreshView.removeCallbacks(mShowRefreshing);
                setRefreshing(false);
                requestNotFinished = true;
                isPullRefresh = false;
            }
        };
        HttpConnector.getInstance().httpPost(url, json, callback);
    }
    /**
     * 显示提示
     *
     * @param id
     */
    private void showTips(int id) {
        // The Snackbar is anchored on the list, with its text recoloured and centred.
        Snackbar snack = Snackbar.make(mPullToRefreshView, id, Snackbar.LENGTH_SHORT);
        TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(getResources().getColor(R.color.primary));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        snack.show();
    }
    /**
     * 展示视频列表
     */
    private void showList() {
        no_attention.setVisibility(View.GONE);

        // Each shown page increments currentPage, which the next-page listener compares with
        // sumPage.
        currentPage++;
        Log.e("dbg","currentPage="+currentPage+", sumPage="+sumPage);
        isPullRefresh = false;
        // Adds the blank footer row. It goes into mRecommList when there are no comments and into
        // mList otherwise, matching the two branches of getItemViewType.
        if(mList.size()==0){
            mRecommList.add(new UgcDetailRecommendation());//最后一项，作为底部占位
        }else {
            mList.add(new VideoCommentsItem());
        }
        // The adapter is created only once. On that first display, an intent with
        // isResponseComment opens reply mode for a comment built from the id, name and content
        // extras.
        if (mAdapter == null) {
            mAdapter = new RecommendationAdapter();
            mPullToRefreshView.setAdapter(mAdapter);
            // 传过来的评论item
            if(getIntent().getBooleanExtra("isResponseComment",false)){
                VideoCommentsItem commentsItem = new VideoCommentsItem(getIntent().getIntExtra("commentId", 0),getIntent().getStringExtra("userName"), getIntent().getStringExtra("content"));
                acceptReplyInput(commentsItem);
            }
        } else {

            mAdapter.notifyDataSetChanged();
        }
        mPullToRefreshView.refreshComplete();
        mPullToRefreshView.setLoadMoreEnable(true);

        // Text still in the input means a comment was just sent. The text is cleared and the list
        // jumps to the comment section, then scrolls by appBarOffset 200 ms later, after the jump
        // has settled.
        if(comment_input.getText().toString().trim().length()>0){
            comment_input.setText("");
            mPullToRefreshView.getRecyclerView().scrollToPosition(mRecommList.size()+1);
            mPullToRefreshView.getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        mPullToRefreshView.getRecyclerView().scrollBy(0, appBarOffset);
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            },200);
        }
    }

    /**
     * 刷新操作
     */
    public void reFreshData() {
        // Resetting the page counters makes the next comment response replace both lists. The data
        // then flows recommendations first, then comments.
        sumPage=0;
        currentPage = 0;
        queryUgcDetailRecommendation();
        mPullToRefreshView.postDelayed(mShowRefreshing, 50);
    }

    /**
     * The refresh gesture is enabled only while the spinner is shown.
     */
    private void setRefreshing(boolean b) {
        mPullToRefreshView.setRefreshEnable(b);
        mPullToRefreshView.setRefreshing(b);
    }
    private void focusOrNo(){
        // Unfollowing asks for confirmation in a dialog that cannot be cancelled by tapping
        // outside; following is sent directly.
        if (videoFocusItem.isAttention()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.unfocus_tips))
                    .setMessage(getString(R.string.canel_attention_msg));
            builder.setPositiveButton(getString(R.string.confirm), new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            doAttentionItem();
                            arg0.dismiss();
                        }
                    });
            builder.setNegativeButton(getString(R.string.cancel), new
                    DialogInterface.OnClickListener() {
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

    /**
     * 统计播放量
     */
    private void recordPlay() {
        // Called from onPlayStart for each playback start. The response is only logged.
        String url = "https://api.videoshare.example/video/play.do";
        VideoFavoriteRequest request = new VideoFavoriteRequest();
        String token = ((KidsMindApplication)getApplication()).getToken();
        request.setToken(token);
        request.setVideoId(videoId);
        String json = request.toJsonString();
        IPostListener callback = new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                UserInfoResponse res = GsonUtil.parse(response, UserInfoResponse.class);
                if(res!=null&&res.success()){
                    Log.e("dbg","report play video success");
                }
            }
        };
        HttpConnector.getInstance().httpPost(url, json, callback);
    }

    /**
     * 执行关注操作
     */
    private void doAttentionItem() {
        // The current follow state is captured before sending, and the request asks for the
        // opposite. The success callback flips the label, icon and stored flag from that captured
        // value. Any response re-enables the action.
        if (videoFocusItem != null && attentionEnable) {
            attentionEnable = false;
            final boolean isAttention = videoFocusItem.isAttention();
            String url = "https://api.videoshare.example/video/attention.do";
            VideoFavoriteRequest request = new VideoFavoriteRequest();
            String token = ((KidsMindApplication)getApplication()).getToken();
            request.setToken(token);
            request.setUserId(videoFocusItem.getUserId());
            request.setType(isAttention ? "unattention" : "attention");
            if (isAttention) {
                BaiduUtils.onEvent(UploadVideoDetailActivity.this, "user_upload_video_unfocus", request.getType());
            } else {
                BaiduUtils.onEvent(UploadVideoDetailActivity.this, "user_upload_video_focus", request.getType());
            }
            String json = request.toJsonString();
            IPostListener callback = new IPostListener() {
                @Override
                public void httpReqResult(String response) {
                    UserInfoResponse res = GsonUtil.parse(response, UserInfoResponse.class);
                    if(res!=null&&res.success()){
                        if (isAttention) {
                            showTips(R.string.unfocus_success);
                        } else {
                            showTips(R.string.focus_success);
                        }

                        if (isAttention) {
                            attention_title.setText("加关注");
                            attention_icon.setImageResource(R.drawable.icon_attention);
                        } else {
                            attention_title.setText("已关注");
                            attention_icon.setImageResource(R.drawable.icon_attentioned);
                        }
                        videoFocusItem.setAttention(!isAttention);
                    }else{
                        showTips(R.string.visit_timeout);
                    }
                    attentionEnable = true;
                }
            };
            HttpConnector.getInstance().httpPost(url, json, callback);

        }
    }

    /**
     * 执行点赞操作
     */
    private void doFavItem() {
        // Same pattern as doAttentionItem for likes: it sends the opposite of the captured
        // isCollect value, and on success swaps the icon and stored flag.
        if (videoFocusItem != null && favoriteEnable) {
            favoriteEnable = false;
            final boolean isFav = videoFocusItem.isCollect();
            String url = "https://api.videoshare.example/video/operate.do";
            VideoFavoriteRequest request = new VideoFavoriteRequest();
            String token = ((KidsMindApplication)getApplication()).getToken();
            request.setToken(token);
            request.setVideoId(videoId);
            request.setType(isFav ? "uncollect" : "collect");
            if (isFav) {
                BaiduUtils.onEvent(UploadVideoDetailActivity.this, "user_upload_video_unfav", request.getType());
            } else {
                BaiduUtils.onEvent(UploadVideoDetailActivity.this, "user_upload_video_fav", request.getType());
            }
            String json = request.toJsonString();
            IPostListener callback = new IPostListener() {
                @Override
                public void httpReqResult(String response) {
                    UserInfoResponse res = GsonUtil.parse(response, UserInfoResponse.class);
                    if(res!=null&&res.success()){
                        if (isFav) {
                            showTips(R.string.unfav_success);
                        } else {
                            showTips(R.string.fav_success);
                        }

                        if (!isFav) {
                            mDoFav.setImageResource(R.drawable.praise_ok);
                        } else {
                            mDoFav.setImageResource(R.drawable.praise);
                        }
                        videoFocusItem.setCollect(!isFav);
                    }else{
                        showTips(R.string.visit_timeout);
                    }
                    favoriteEnable = true;
                }
            };
            HttpConnector.getInstance().httpPost(url, json, callback);

        }
    }

    /**
     * 重新获取视频详细信息及刷新
     */
    public void refreshItemByVideoId() {
        // Fetches the details of the recommendation opened in another instance and copies its play
        // count into that row. The id and position are cleared only when the position is still
        // within mRecommList. A failed request leaves both unchanged, so the next restart tries
        // again.
        if (ugcDetailVideoPosition != -1) {
            String url = "https://api.videoshare.example/user/uploadOneVideo/info.do";
            UserUploadItemRequest request = new UserUploadItemRequest();
            String token = ((KidsMindApplication)getApplication()).getToken();
            request.setToken(token);
            request.setVideoId(ugcDetailVideoId);
            String json = request.toJsonString();
            IPostListener callback = new IPostListener() {
                @Override
                public void httpReqResult(String response) {
                    UserUploadItemResponse res = GsonUtil.parse(response, UserUploadItemResponse.class);
                    if(res!=null&&res.isSucess()){
                        VideoFocusItem videoFocusItem = res.getData();
                        if(ugcDetailVideoPosition>=0&&ugcDetailVideoPosition<mRecommList.size()&&videoFocusItem!=null){
                            mRecommList.get(ugcDetailVideoPosition).setPlayCount(videoFocusItem.getPlayCount());
                            mAdapter.notifyDataSetChanged();
                            ugcDetailVideoPosition = -1;
                            ugcDetailVideoId=null;
                            Log.e("dbg","refreshItemByVideoId onRestart success!!!");
                        }else{
                            ugcDetailVideoPosition = -1;
                        }
                    }
                }
            };
            HttpConnector.getInstance().httpPost(url, json, callback);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Runs only when a recommendation was opened from this page and the list has rows.
        if(!StringUtils.isEmpty(ugcDetailVideoId)&&null!=mPullToRefreshView&&mPullToRefreshView.getAdapter().getItemCount()>0){
            refreshItemByVideoId();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the full-screen player: the inline player leaves full mode, seeks the
        // shared media player to the returned position and resumes. A seek failure is only logged.
        if (requestCode == SMALL_PLAY_RESULT_CODE && resultCode == RESULT_OK) {
            int _position = data.getIntExtra("position", 0);
            Log.e("dbg", "SuperVideoFullActivity setResult position=" + _position);
            mVideoViewLayout.setFull(false);
            try{
                mediaHelpDynamic.getInstance().seekTo(_position);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            mVideoViewLayout.startPlay();
        }
    }

    @Override
    public void onBackPressed() {
        // On API 23 and above, Back first closes an open comment panel; otherwise it returns the
        // original video id and finishes.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&comment_input_layout.getVisibility()==View.VISIBLE){
            resumePlayVideo();
        }else{
            closeActivity();
            super.onBackPressed();
        }

        }

    private void closeActivity(){
        // Always reports RESULT_OK with the id this page was opened with, not the video playing
        // now.
        Intent intent = new Intent();
        intent.putExtra("videoId",first_videoid);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The offset listener is registered only while the page is resumed and is removed again in
        // onPause.
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
        mediaHelpDynamic.resume();
        BaiduUtils.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        mediaHelpDynamic.pause();
        try{
            // Saves the current position for the next playCurrentAction; a failure to read it is
            // only logged.
            mLastPos = mediaHelpDynamic.getInstance().getCurrentPosition();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        BaiduUtils.onPause(this);

    }


    @Override
    public void onDestroy() {
        // Clearing mInstance makes a late details callback skip its image loads.
        mInstance = null;
        mediaHelpDynamic.release();
        super.onDestroy();
    }

    /**
     * 屏幕本地播放回调
     */
    class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
        /**
         * Captured when playCurrentAction attaches the callback; info is the item that was playing
         * at that time.
         */
        ImageView mPlayBtnView;
        VideoSuperPlayer mSuperVideoPlayer;
        VideoFocusItem info;

        public MyVideoPlayCallback(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, VideoFocusItem info) {
            this.mPlayBtnView = mPlayBtnView;
            this.info = info;
            this.mSuperVideoPlayer = mSuperVideoPlayer;
        }

        @Override
        public void onCloseVideo() {

            closeVideo();
        }

        /**
         * Closes the player, releases media, and shows the header and the play button again in its
         * place.
         */
        private void closeVideo() {
            mSuperVideoPlayer.close();
            mediaHelpDynamic.release();
            head_layout.setVisibility(View.VISIBLE);
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
        }

        @Override
        public void onSwitchPageType() {  //切换横屏
            // Stops the player's timers, marks it full, and opens the full-screen activity at the
            // current position. onActivityResult resumes the inline player with the returned
            // position.
            mSuperVideoPlayer.stopHideTimer();
            mSuperVideoPlayer.stopUpdateTimer();
            mSuperVideoPlayer.setFull(true);
            Intent intent = new Intent(new Intent(UploadVideoDetailActivity.this, UgcVideoFullDynamicMediaPlayerActivity.class));
            intent.putExtra("videoId", videoId);
            intent.putExtra("title", info.getVideoDescription());
            intent.putExtra("playUrl", mSuperVideoPlayer.getVideourl());
            intent.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
            intent.putExtra("isPlaying",true);
            UploadVideoDetailActivity.this.startActivityForResult(intent,SMALL_PLAY_RESULT_CODE);
        }

        @Override
        public void onUIFullScreen(boolean status) {

        }

        @Override
        public void onSurFaceViewDestroy() {
            closeVideo();
        }

        @Override
        public void onPlayStart() {
            // The start is reported, and if the user is writing a reply, playback is paused at
            // once so it does not run behind the input panel.
            recordPlay();
            if(isReply){
                mSuperVideoPlayer.pausePlay();
            }
        }

        @Override
        public void onPausePlayState() {
            // The header is shown while playback is paused and hidden while it plays.
            head_layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResumePlaySate() {
            head_layout.setVisibility(View.GONE);
        }

        @Override
        public void onPlayBuffering() {

        }

        @Override
        public void onPlayFinish() {
            // With no strip the player closes. Otherwise the next strip video wraps around, for
            // example 5 entries at index 4 go to index 0. Details are then reloaded from position
            // 0, which restarts playback and reloads comments.
            if(ListUtils.isEmpty(mVideoRecordList)){
                closeVideo();
            }else{
                playIndex = (playIndex+1)%mVideoRecordList.size();
                final VideoFocusItem item = mVideoRecordList.get(playIndex);
                mLastPos=0;
                videoId = item.getVideoId();
                queryUploadVideoItem();
                mVideoRecordAdapter.setSelectItem(playIndex,true);
            }
        }
        @Override
        public void onPlayProgress() {

        }
    }

    /**
     * 详情页按钮点击回调
     */
    class MyOnclick implements View.OnClickListener {
        /**
         * One listener serves the follow, play, share, comment-entry and like views, and tells
         * them apart by view id.
         */
        VideoSuperPlayer mSuperVideoPlayer;

        public MyOnclick(VideoSuperPlayer mSuperVideoPlayer) {
            this.mSuperVideoPlayer = mSuperVideoPlayer;
        }

        @Override
        public void onClick(View v) {
            // Follow and unfollow require the details to be loaded and, unless the login type is
            // mobileLogin, a login first.
            if (v.getId() == R.id.attention_icon|| v.getId() == R.id.attention_title) {
                if(videoFocusItem!=null){

                    KidsMindApplication.LoginType type = ((KidsMindApplication)getApplication()).getLoginType();
                    if (type!= KidsMindApplication.LoginType.mobileLogin) {
                        LoginDialog dialog = new LoginDialog(UploadVideoDetailActivity.this, ((KidsMindApplication)getApplication()), new OnLoginSuccessListener() {
                            @Override
                            public void onSuccess() {
                                focusOrNo();

                            }
                        });
                        dialog.show();
                    } else {
                        focusOrNo();
                    }

                }
            }else if (v.getId() == R.id.play_btn) {
                playCurrentAction();
            } else if (v.getId() == R.id.do_share) {
                if (videoFocusItem != null) {
                    String token = ((KidsMindApplication)UploadVideoDetailActivity.this.getApplication()).getToken();
                    String shareUrl = videoFocusItem.getShareUrl();
                    String imgUrl = videoFocusItem.getImgUrl();
                    if (shareUrl != null && imgUrl != null) {
                        try {
                            token = URLEncoder.encode(token, "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ProtocolRequest req = new ProtocolRequest();
                        // The share link adds the video id and the client fields of a fresh
                        // ProtocolRequest as query parameters. Any share dialog still showing is
                        // dismissed before a new one is opened.
                        shareUrl = shareUrl + "?videoId=" + videoId + "&appVersion="+req.getAppVersion()+"&client="+req.getClient()+"&operateFrom="+req.getOperateFrom()+
                                "&promoter="+req.getPromoter()+"&partner="+req.getPartner()+"&lang="+req.getLang()+"&deviceDRMId="+req.getDeviceDRMId()+"&deviceModel="+req.getDeviceModel();
                        if (null != shareDialog && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }
                        shareDialog = new ShareSelectDialog(UploadVideoDetailActivity.this, shareUrl, videoFocusItem.getVideoDescription() + " | " + getResources().getString(R.string.app_name), imgUrl, videoId);
                        shareDialog.show();
                    } else {
                        Toast.makeText(UploadVideoDetailActivity.this, "分享地址不能为空！", Toast.LENGTH_SHORT).show();
                    }
                }
            }  else if (v.getId() == R.id.do_comments_layout) {
                // Runs only when mList has entries, including the footer. It jumps to the row
                // after the first comment, for example position 5 with 4 recommendations, then
                // scrolls by the visible header height after 200 ms.
                if (null != mPullToRefreshView && mList != null && mList.size()>0) {
                    mPullToRefreshView.getRecyclerView().scrollToPosition(mRecommList.size()+1);
                    mPullToRefreshView.getRecyclerView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                mPullToRefreshView.getRecyclerView().scrollBy(0, appBarOffset);
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    },200);
                }
            } else if (v.getId() == R.id.do_fav) {
                // Logged-in mobile users toggle the like directly; others log in first, and
                // success reloads the video details.
                KidsMindApplication.LoginType type = ((KidsMindApplication)getApplication()).getLoginType();
                if (type!= KidsMindApplication.LoginType.mobileLogin) {
                    LoginDialog dialog = new LoginDialog(UploadVideoDetailActivity.this, ((KidsMindApplication)getApplication()), new OnLoginSuccessListener() {
                        @Override
                        public void onSuccess() {
                            queryUploadVideoItem();
                        }
                    });
                    dialog.show();
                } else {
                    doFavItem();
                }
            }
        }
    }

    /**
     * The ordinals are the view types: ITEM1 is a recommendation row, ITEM2 a comment row, ITEM3
     * the blank footer.
     */
    private enum ITEM_TYPE {ITEM1, ITEM2, ITEM3}

    /**
     * 推荐视频及评论列表
     */
    class RecommendationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public RecommendationAdapter() {

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // The count includes the footer entry, which sits at the end of whichever list
            // showList appended it to.
            return mRecommList.size() + mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Without comments, every mRecommList row except the last is a recommendation and the
            // last is the footer. Otherwise, with 3 recommendations and 4 mList entries, positions
            // 0 to 2 are ITEM1, 3 to 5 are ITEM2 and 6 is ITEM3.
            if(mList.size()==0){
                return position < mRecommList.size() - 1 ? ITEM_TYPE.ITEM1.ordinal() : ITEM_TYPE.ITEM3.ordinal();
            }else
            return position < mRecommList.size() ? ITEM_TYPE.ITEM1.ordinal() :  position <=mRecommList.size()+mList.size() - 2 ? ITEM_TYPE.ITEM2.ordinal() : ITEM_TYPE.ITEM3.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(UploadVideoDetailActivity.this);
            RecyclerView.ViewHolder holder = null;
            // Any type other than ITEM1 or ITEM2 inflates the footer layout.
            if (viewType == ITEM_TYPE.ITEM1.ordinal()) {
                View view = inflater.inflate(R.layout.ugc_detail_recommendation_list_item, parent, false);
                holder = new ViewHolderRecommendation(view);
            }
            else if (viewType == ITEM_TYPE.ITEM2.ordinal()) {
                View view = inflater.inflate(R.layout.comments_list_item, parent, false);
                holder = new ViewHolderComment(view);
            }
             else {
                View view = inflater.inflate(R.layout.ugc_detail_bottom_empty_item, parent, false);
                holder = new ViewHolderEmpty(view);

            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof  ViewHolderRecommendation) {
                // The recommendation section title is shown only on the first row.
                if(position==0){
                    ((ViewHolderRecommendation) viewHolder).recomm_title.setVisibility(View.VISIBLE);
                }else {
                    ((ViewHolderRecommendation) viewHolder).recomm_title.setVisibility(View.GONE);
                }
                final UgcDetailRecommendation item = mRecommList.get(position);
                // With no image URL, the default drawable is loaded directly, so a recycled row
                // never shows another item's cover.
                if (!StringUtils.isEmpty(item.getImgUrl())) {
                    Glide.with(UploadVideoDetailActivity.this)
                            .load(item.getImgUrl())
                            .signature(new StringSignature(item.getImgguid()))
                            .centerCrop()
                            .placeholder(R.drawable.img_h_default)
                            .error(R.drawable.img_h_default)
                            .into(((ViewHolderRecommendation)viewHolder).image);
                }else {
                    Glide.with(UploadVideoDetailActivity.this)
                            .load(R.drawable.img_h_default).centerCrop()
                            .placeholder(R.drawable.img_h_default)
                            .error(R.drawable.img_h_default)
                            .into(((ViewHolderRecommendation)viewHolder).image);

                }

                // Descriptions are URL-decoded as UTF-8, and the raw text is shown if decoding
                // throws.
                try {
                    ((ViewHolderRecommendation)viewHolder).name.setText(URLDecoder.decode(item.getVideoDescription(),"utf-8"));
                }catch (Exception e){
                    ((ViewHolderRecommendation)viewHolder).name.setText(item.getVideoDescription());
                }
                ((ViewHolderRecommendation)viewHolder).count.setText(" " + AppUtils.convertNumToWan(item.getPlayCount()) + "次播放");
                // Opens another instance of this page for the tapped video with delayed playback.
                // It records the video id and this bind-time position, so onRestart can refresh
                // the play count.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ugcDetailVideoId = item.getVideoId();
                        ugcDetailVideoPosition = position;
                        Intent intent = new Intent(UploadVideoDetailActivity.this, UploadVideoDetailActivity.class);
                        intent.putExtra("isNeedPlayAfterSurfaceTextureDestroyed", true);
                        intent.putExtra("videoId", item.getVideoId()+"");
                        startActivity(intent);
                    }
                });

            } else if (viewHolder instanceof  ViewHolderComment) {
                // Comment rows map to mList by subtracting the recommendation count. The first
                // comment row also shows the section header with the total count.
                final int commentsIndex = position - mRecommList.size();
                if (commentsIndex == 0) {
                    ((ViewHolderComment)viewHolder).first_title.setText("评论" + resultCount);
                    ((ViewHolderComment) viewHolder).first_title.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolderComment) viewHolder).first_title.setVisibility(View.GONE);
                }
                final VideoCommentsItem item = mList.get(commentsIndex);
                if (!StringUtils.isEmpty(item.getUserHeadImgUrl())) {
                    Glide.with(UploadVideoDetailActivity.this).load(item.getUserHeadImgUrl()).centerCrop().bitmapTransform(new GlideCircleTransform(UploadVideoDetailActivity.this))
                            .placeholder(R.drawable.head_default).error(R.drawable.head_default).into(((ViewHolderComment)viewHolder).user_head);
                } else {
                    Glide.with(UploadVideoDetailActivity.this).load(R.drawable.head_default).centerCrop().bitmapTransform(new GlideCircleTransform(UploadVideoDetailActivity.this))
                            .placeholder(R.drawable.head_default).error(R.drawable.head_default).into(((ViewHolderComment)viewHolder).user_head);
                }
                ((ViewHolderComment)viewHolder).user_name.setText(item.getUserName());
                ((ViewHolderComment)viewHolder).comment_date.setText(TimeUtils.getTimeShort(item.getCommentTime()));
                // Content is rendered as HTML, which is how the coloured quote in replies is
                // displayed.
                if (!StringUtils.isEmpty(item.getContent())) {
                    ((ViewHolderComment)viewHolder).comment_content.setText(Html.fromHtml(item.getContent()));
                }

                // 点击评论人跳转到个人主页
                ((ViewHolderComment)viewHolder).user_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    openPersonalPage(item);
                    }
                });
                // The current user's own comments get a delete button; everyone else's comments
                // start a reply when the row is tapped.
                if(userId.equals(item.getUserId())){
                    ((ViewHolderComment)viewHolder).itemView.setClickable(false);
                    ((ViewHolderComment)viewHolder).comment_current.setClickable(true);
                    ((ViewHolderComment)viewHolder).comment_current.setText(getResources().getString(R.string.delete));
                    ((ViewHolderComment)viewHolder).comment_current.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDeleteComment(item,position);
                        }
                    });
                }else{
                    ((ViewHolderComment)viewHolder).comment_current.setClickable(false);
                    ((ViewHolderComment)viewHolder).itemView.setClickable(true);
                    ((ViewHolderComment)viewHolder).comment_current.setText(getResources().getString(R.string.reply));
                    ((ViewHolderComment) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 回复操作
                            acceptReplyInput(item);
                        }
                    });

                }

            } else {                                    //增加底部空白
                ((ViewHolderEmpty) viewHolder).bottom_empty.setText(" ");
        }
    }

        class ViewHolderRecommendation extends RecyclerView.ViewHolder{
            View itemView;
            ImageView image;
            TextView recomm_title;
            TextView name, count;
            public ViewHolderRecommendation(View itemView) {
                super(itemView);
                this.itemView = itemView;
                image = (ImageView) itemView.findViewById(R.id.image);
                recomm_title = (TextView) itemView.findViewById(R.id.recomm_title);
                name = (TextView) itemView.findViewById(R.id.name);
                count = (TextView) itemView.findViewById(R.id.count);

            }
        }
        class ViewHolderComment extends RecyclerView.ViewHolder{
            View itemView;
            ImageView user_head;
            TextView first_title;
            TextView user_name;
            TextView comment_date;
            TextView comment_content;
            TextView comment_current;

            public ViewHolderComment(View itemView) {
                super(itemView);
                this.itemView = itemView;
                user_head = (ImageView) itemView.findViewById(R.id.user_head);
                first_title = (TextView) itemView.findViewById(R.id.first_title);
                // This tag is how requestDeleteComment finds the header text to update its count.
                first_title.setTag("first_title");
                user_name = (TextView) itemView.findViewById(R.id.user_name);
                comment_date = (TextView) itemView.findViewById(R.id.comment_date);
                comment_content = (TextView) itemView.findViewById(R.id.comment_content);
                comment_current = (TextView) itemView.findViewById(R.id.comment_current);
            }
            }
        class ViewHolderEmpty extends RecyclerView.ViewHolder{
            View itemView;
            TextView bottom_empty;
            public ViewHolderEmpty(View itemView) {
                super(itemView);
                this.itemView = itemView;
                bottom_empty = (TextView) itemView.findViewById(R.id.bottom_empty);
            }
        }
    }
    // 增加item 分割线
    class PaddingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Adds mSpace pixels on all four sides of each item.
         */
        private int mSpace;

        public PaddingItemDecoration(int space) {
            mSpace = space;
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
    class VideoRecordAdapter extends RecyclerView.Adapter<VideoRecordAdapter.ViewHolder> {
        /**
         * Index of the highlighted strip entry; only that row gets the playlist background.
         */
        private int mSelectItem;
        private Context mContext;

        public VideoRecordAdapter(Context context) {
            mContext = context;
        }

        /**
         * Every row is rebound so the old highlight is cleared, and the strip optionally scrolls
         * to the new selection.
         */
        public void setSelectItem(final int selectItem,boolean isScroll) {
            mSelectItem = selectItem;
            notifyDataSetChanged();
            if(isScroll){
                mRecyclerView.scrollToPosition(selectItem);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.toys_recommendation_play_item, null);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            final VideoFocusItem item = mVideoRecordList.get(position);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap switches videos only after a load has finished and only for a
                    // different video. It marks loading, closes the player, reloads details for
                    // the new id, and highlights without scrolling.
                    if (requestNotFinished&&!videoId.equals(item.getVideoId())) {
                        requestNotFinished = false;
                        if(mVideoViewLayout!=null)
                            mVideoViewLayout.close();
                        videoId = item.getVideoId();
                        playIndex = position;
                        queryUploadVideoItem();
                        VideoRecordAdapter.this.setSelectItem(viewHolder.getAdapterPosition(),false);
                    }
                }
            });
            Glide.with(mContext)
                    .load(item.getImgUrl())
                    .signature(new StringSignature(item.getImgguid()))
                    .centerCrop()
                    .placeholder(R.drawable.img_h_default)
                    .error(R.drawable.img_h_default)
                    .into(viewHolder.imgFrame);

            viewHolder.tvSequence.setText("");
            viewHolder.tvCollect.setText(item.getVideoDescription());


            // Rebinding resets the background both ways, so recycled rows do not keep a stale
            // highlight.
            if (position == mSelectItem) {
                viewHolder.tvRelativeBg.setBackgroundResource(R.drawable.bg_toys_playlist_item);

            } else {
                viewHolder.tvRelativeBg.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return mVideoRecordList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView imgFrame;
            TextView tvTag;
            TextView tvSequence;
            TextView tvCollect;
            RelativeLayout tvRelativeBg;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                imgFrame = (ImageView) itemView.findViewById(R.id.img_frame);
                tvCollect = (TextView) itemView.findViewById(R.id.tv_collect);
                tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
                tvSequence = (TextView) itemView.findViewById(R.id.tv_sequence);
                tvRelativeBg = (RelativeLayout) itemView.findViewById(R.id.relative_bg);
            }
        }
    }
    class PaddingItemVideoRecordDecoration extends RecyclerView.ItemDecoration {
        /**
         * Adds mSpace pixels only on the left and right, for the horizontal strip.
         */
        private int mSpace;

        public PaddingItemVideoRecordDecoration(int space) {
            mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = mSpace;
            outRect.right = mSpace;
        }
    }
}
