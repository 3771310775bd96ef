/*
 * Previews a local video file named by the "video_url" extra in a VideoView and lets the user pass
 * it to UploadVideoActivity. The fields isOnPause and errorTimes are shared by the listeners. When
 * the video is prepared, playback either starts or stops on the frame at 1 second, depending on
 * isOnPause. After four or more playback errors, the activity stops reloading the video and
 * refuses to upload it. On API 15 and above, onCreate simulates a tap on the preview image, so
 * playback starts without user input.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.ScreenUtils;

import java.io.File;

/**
 * 视频预览活动
 */
public class PreviewVideoActivity extends Activity {

    /**
     * Replaced in onCreate by the intent extra. Both playVideo and the upload check read it.
     */
    private String video_url = "";
    private VideoView mVideoView = null;
    private TextView do_confirm;
    private ImageView video_preview;
    /**
     * Read by the prepared listener: true means seek to 1000 ms and stay still, false means start
     * playing.
     */
    private boolean isOnPause = true;
    /**
     * Raised by the error listener. Once it reaches 4, completion no longer reloads the video and
     * the confirm button shows a refusal instead of uploading.
     */
    private int errorTimes = 0;

    public boolean isPhone = true;//手机屏幕

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启屏幕常亮标志
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //注意顺序
        if (ScreenUtils.isPhone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isPhone = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isPhone = false;
        }
        setContentView(R.layout.preview_video_activity);

        //获取视频路径
        video_url = getIntent().getStringExtra("video_url");
        Log.e("vidtrace","PreviewVideoActivity video_url="+video_url);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        do_confirm = (TextView) findViewById(R.id.do_confirm);
        video_preview = (ImageView) findViewById(R.id.video_preview);

        View exit_btn = findViewById(R.id.exit_btn);
        // On non-phone devices the first child of the exit button is resized to the landscape
        // dimensions. This code relies on exit_btn being a ViewGroup with at least one child.
        if (!isPhone) {
            ViewGroup vg = (ViewGroup) exit_btn;
            View sub_btn = vg.getChildAt(0);
            ViewGroup.LayoutParams lp = sub_btn.getLayoutParams();
            lp.width = getResources().getDimensionPixelSize(R.dimen.global_exit_button_width_land);
            lp.height = getResources().getDimensionPixelSize(R.dimen.global_exit_button_height_land);
            sub_btn.setLayoutParams(lp);
        }
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        do_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below four errors the file may go on to upload. From the fourth error on, only a
                // toast is shown.
                if(errorTimes<4){
                    File videoFile = new File(video_url);
                    // The limit is 200 * 1000 * 1024 = 204,800,000 bytes. Only an existing regular
                    // file larger than that is blocked. A missing path, or a path that is not a
                    // file, goes to the upload branch.
                    if (videoFile != null && videoFile.exists() && videoFile.isFile() && videoFile.length() > 200 * 1000 * 1024) {
                        Toast.makeText(PreviewVideoActivity.this, "视频文件过大，无法上传！", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(PreviewVideoActivity.this, UploadVideoActivity.class);
                        intent.putExtra("video_url", video_url);
                        startActivity(intent);
                    }
                }else{
                    Toast.makeText(PreviewVideoActivity.this, "当前视频无法上传！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        video_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the still image, clears the pause flag and reloads, so the next prepared
                // callback starts playback instead of seeking.
                video_preview.setVisibility(View.GONE);
                isOnPause = false;
                playVideo();
            }
        });

        // The listeners are installed before the first setVideoPath so that the first prepared
        // callback is handled. At this point isOnPause is still true, so this load only seeks to 1
        // second.
        initAndroidPlayer();
        playVideo();

        //callOnClick 需要 API 15 及以上
        if (Build.VERSION.SDK_INT >= 15) {
            video_preview.callOnClick();
        }
    }

    /**
     * 初始化MediaPlayer
     */
    private void initAndroidPlayer() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (isOnPause) {
                    // Seeking to 1000 ms shows the frame at 1 second without playing, as a still
                    // preview.
                    mVideoView.seekTo(1000);
                } else {
                    mVideoView.start();
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When the video ends, playback stops and the preview is marked paused. The video
                // is reloaded, which seeks to 1 second, unless four errors have occurred. The
                // preview image is shown again so that a tap restarts playback.
                mVideoView.stopPlayback();
                isOnPause = true;
                if(errorTimes<4){
                    playVideo();
                }
                video_preview.setVisibility(View.VISIBLE);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Each error adds one to the count that gates reloading and uploading. Returning
                // false leaves further handling to VideoView's default behaviour.
                errorTimes++;
                Log.e("vidtrace", "MediaPlayer onError and what=" + what + "& extra=" + extra);
                return false;
            }
        });
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // Playback is stopped before the path is set again. Setting the path prepares the video
        // asynchronously, and the prepared listener then decides whether to start or seek.
        mVideoView.stopPlayback();
        mVideoView.setVideoPath(video_url);
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the activity is torn down.
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaiduUtils.onResume(this);//baidu static start
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduUtils.onPause(this);//baidu static end
    }
}
