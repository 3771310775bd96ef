/*
 * Plays the "playUrl" extra full screen through VideoSuperPlayer and the static MediaHelpSingle
 * helper. The video is loaded once in onCreate at the intent's position and play state, which
 * defaults to not playing. onPause and onResume only pause and resume the helper. finish returns
 * the current position and playing state to the caller.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selneria.android.app.textureview.MediaHelpSingle;
import com.selneria.android.app.textureview.VideoMediaController;
import com.selneria.android.app.textureview.VideoSuperPlayer;
import com.selneria.android.app.uitls.BaiduUtils;

public class UgcVideoFullSingleMediaPlayerActivity extends Activity {

    private VideoSuperPlayer mVideo;
    private RelativeLayout title_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启屏幕常亮标志
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ugc_video_full_single_mediaplayer);

        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        findViewById(R.id.go_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.video_desc)).setText(getIntent().getStringExtra("title"));
        mVideo = (VideoSuperPlayer) findViewById(R.id.video);
        mVideo.setPageType(VideoMediaController.PageType.EXPAND);
        // Unlike a reload on every resume, the video is loaded once here. Later lifecycle steps
        // only pause and resume the same playback through MediaHelpSingle.
        mVideo.loadAndPlay(MediaHelpSingle.getInstance(), getIntent().getStringExtra("playUrl"), getIntent().getIntExtra("position", 0), true, getIntent().getBooleanExtra("isPlaying", false));
        mVideo.changeToFullScreen();
        // Closing, switching page type and finishing playback all end the activity through finish,
        // which returns the position. Pause and resume of playback show and hide the title bar.
        mVideo.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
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

            @Override
            public void onUIFullScreen(boolean isFullScreen) {

            }

            @Override
            public void onPlayStart() {

            }

            @Override
            public void onPlayBuffering() {

            }

            @Override
            public void onPlayProgress() {

            }

            public void onPausePlayState() {
                title_layout.setVisibility(View.VISIBLE);
            }

            public void onResumePlaySate() {
                title_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The result carries the player position and MediaHelpSingle's playing state, read at the
     * moment the activity finishes.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("position", mVideo.getCurrentPosition());
        intent.putExtra("isPlaying", MediaHelpSingle.isPlaying());
        setResult(RESULT_OK, intent);
        super.finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaHelpSingle.pause();
        BaiduUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaHelpSingle.resume();
        BaiduUtils.onResume(this);//baidu static start
    }

    @Override
    protected void onDestroy() {
        if (mVideo != null) {
            // Only the player's update timer is stopped here; pausing is handled in onPause.
            mVideo.stopUpdateTimer();
        }
        super.onDestroy();
    }
}
