/*
 * Shows an uploaded video full screen through VideoSuperFullScreenPlayer and a MediaHelpDynamic
 * helper. The URL, start position and play state come from the intent. If the "playUrl" extra is
 * empty, the CDN URL is fetched from the server by video id and the app token. Each onResume loads
 * the video at the saved position. onPause records where it stopped, and finish returns the
 * position and play state to the caller as the activity result.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selneria.android.app.entity.UserUploadItemRequest;
import com.selneria.android.app.entity.UserUploadItemResponse;
import com.selneria.android.app.entity.VideoFocusItem;
import com.selneria.android.app.textureview.MediaHelpDynamic;
import com.selneria.android.app.textureview.VideoMediaController;
import com.selneria.android.app.textureview.VideoSuperFullScreenPlayer;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.StringUtils;

public class UgcVideoFullDynamicMediaPlayerActivity extends Activity {

    private VideoSuperFullScreenPlayer mVideo;
    private MediaHelpDynamic mediaHelpDynamic;
    private RelativeLayout title_layout;

    /**
     * videoId is only used when videoCDNUrl is empty and the URL must be fetched from the server.
     */
    private String videoId = "";
    private String videoCDNUrl = "";
    /**
     * Starts from the intent. onPause overwrites position and isPlaying once a URL is known, so
     * the next resume continues from there.
     */
    private int position = 0;
    private boolean isPlaying = true;

    /**
     * Posts the token and video id as JSON. Only when a response parses and reports success does
     * it store the CDN URL and start playback. Because the URL is then stored, later resumes skip
     * this query. On failure videoCDNUrl stays empty, so the next onResume queries again.
     */
    private void queryUploadVideoItem(){
        String restUrl = "https://api.videoapp.example/user/uploadOneVideo/info.do";
        UserUploadItemRequest req = new UserUploadItemRequest();
        String token = ((KidsMindApplication)getApplication()).getToken();
        req.setToken(token);
        req.setVideoId(videoId);

        String reqJson = req.toJsonString();
        HttpConnector.getInstance().httpPost(restUrl, reqJson, new IPostListener() {
            @Override
            public void httpReqResult(String resJson) {
                UserUploadItemResponse res = GsonUtil.parse(resJson, UserUploadItemResponse.class);
                if (res != null && res.isSucess()) {
                    VideoFocusItem vi = res.getData();
                    videoCDNUrl = vi.getVideoCDNUrl();
                    Log.e("vidtrace","queryUploadVideoItem, videoCDNUrl="+videoCDNUrl);
                    mVideo.loadAndPlay(mediaHelpDynamic.getInstance(), videoCDNUrl, position, true, isPlaying);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启屏幕常亮标志
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ugc_video_full_dynamic_mediaplayer);
        mediaHelpDynamic = new MediaHelpDynamic();

        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        findViewById(R.id.go_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.video_desc)).setText(getIntent().getStringExtra("title"));
        // A missing or empty playUrl leaves videoCDNUrl empty, which sends onResume down the query
        // path.
        videoCDNUrl = getIntent().getStringExtra("playUrl");
        videoId = getIntent().getStringExtra("videoId");
        position = getIntent().getIntExtra("position", 0);
        isPlaying = getIntent().getBooleanExtra("isPlaying", true);
        mVideo = (VideoSuperFullScreenPlayer) findViewById(R.id.video);
        mVideo.setPageType(VideoMediaController.PageType.EXPAND);
        // Closing the video, switching page type and reaching the end of playback all call finish,
        // which reports the position back. Pausing shows the title bar and resuming hides it.
        mVideo.setVideoPlayCallback(new VideoSuperFullScreenPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onCloseVideo() {
                finish();
            }

            @Override
            public void onSwitchPageType() {
                finish();
            }

            @Override
            public void onPlayFinish() {
                finish();
            }

            @Override
            public void onSurFaceViewDestroy() {

            }

            public void onPausePlayState() {
                title_layout.setVisibility(View.VISIBLE);
            }

            public void onResumePlaySate() {
                title_layout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onPause(this);
        // Once the video is loaded, keeps where it is and whether it plays for the next resume,
        // then pauses through the helper; the player is closed only in onDestroy.
        if (!StringUtils.isEmpty(videoCDNUrl)) {
            position = mVideo.getCurrentPosition();
            isPlaying = mediaHelpDynamic.isPlaying();
        }
        // The helper is paused even when no URL has loaded yet; position and isPlaying then keep
        // the values from the intent.
        mediaHelpDynamic.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaiduUtils.onResume(this);//baidu static start
        // Every resume reloads the video at position and play state, taken from the intent and
        // then from the last pause.
        if(StringUtils.isEmpty(videoCDNUrl)){
            // On this path loadAndPlay runs later, inside the query callback, and only if the
            // request succeeds.
            queryUploadVideoItem();
        } else {
            mVideo.loadAndPlay(mediaHelpDynamic.getInstance(), videoCDNUrl, position, true, isPlaying);
        }
    }

    /**
     * Reads the current position and playing state at the moment of finishing and returns them
     * with RESULT_OK. The caller can use these values to continue playback where it stopped.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("position", mVideo.getCurrentPosition());
        intent.putExtra("isPlaying", mediaHelpDynamic.isPlaying());
        setResult(RESULT_OK, intent);
        super.finish();

    }

    @Override
    protected void onDestroy() {
        // The player is closed only here. onPause merely pauses it, because onResume reloads it.
        if(mVideo != null) {
            mVideo.close();
        }
        super.onDestroy();
    }
}
