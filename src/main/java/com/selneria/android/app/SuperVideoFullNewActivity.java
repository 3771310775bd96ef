/*
 * Plays one video in an expanded full-screen player, then returns the playback position and
 * playing state to the caller when it closes. onCreate reads the url, video id, start position and
 * playing flag from the launching intent, and wires player callbacks that end the activity.
 * onResume creates the MediaPlayer once. It then plays the given url directly, or first fetches
 * the url from the server by video id when the url is empty. onPause and onResume share
 * resumePlay, so only a video that was playing is restarted. finish puts the current position into
 * the result before closing.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.WindowManager;

import com.selneria.android.app.entity.UserUploadItemRequest;
import com.selneria.android.app.entity.UserUploadItemResponse;
import com.selneria.android.app.entity.VideoFocusItem;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.StringUtils;
import com.selneria.android.app.widget.MediaHelp;
import com.selneria.android.app.widget.VideoMediaController;
import com.selneria.android.app.widget.VideoSuperNewPlayer;

/**
 * Video full screen play format
 *
 */
public class SuperVideoFullNewActivity extends Activity {
	private VideoSuperNewPlayer mVideo;
	private MediaPlayer mPlayer;	
	private String videoId = "";	
	private String videoCDNUrl = "";
	/**
	 * Start offset passed to loadAndPlay, taken from the intent; it defaults to 0.
	 */
	private int position = 0;
	private boolean isPlaying = true;
	/**
	 * Set in onPause to whether the player was running, so onResume restarts only a video that was
	 * playing.
	 */
	private boolean resumePlay = false;

	// Looks up the CDN url of an uploaded video when none was passed in, then starts playback
	private void queryUploadVideoItem(){
 		String url = "https://api.kidsapp.example/user/uploadOneVideo/info.do";
 		UserUploadItemRequest req = new UserUploadItemRequest();
 		String token = ((KidsMindApplication)this.getApplication()).getToken();
 		req.setToken(token);
 		req.setVideoId(this.videoId);
 		String json = req.toJsonString();

	    // The reply arrives in this listener. Playback starts only when the reply parses and its
	    // code is 200; otherwise nothing is played.
	    HttpConnector.httpPost(url, json, new IPostListener(){
			@Override
			public void httpReqResult(String result) { 
				UserUploadItemResponse res = GsonUtil.parse(result, UserUploadItemResponse.class);
				if (res != null && res.isSucess()) {
					VideoFocusItem vi = res.getData();
			        videoCDNUrl = vi.getVideoCDNUrl();
					Log.e("devlog", "queryUploadVideoItem, videoCDNUrl=" + videoCDNUrl);

				 	mVideo.loadAndPlay(mPlayer, videoCDNUrl, position, true, isPlaying);
				} 
			}
	    });
	}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.super_video_new_full);

		// When this is empty, onResume looks the url up from videoId instead.
		videoCDNUrl = getIntent().getStringExtra("playUrl");
		videoId = getIntent().getStringExtra("videoId");
		position = getIntent().getIntExtra("position", 0);
		isPlaying = getIntent().getBooleanExtra("isPlaying", true);

        mVideo = (VideoSuperNewPlayer) findViewById(R.id.video);
		mVideo.setPageType(VideoMediaController.PageType.EXPAND);
		
        // Switching page type, reaching the end and closing all go through finish, so each path
        // returns the result to the caller.
        mVideo.setVideoPlayCallback(new VideoSuperNewPlayer.VideoPlayCallbackImpl() {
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
			public void onCloseVideo() {
				finish();
			}
        });
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	if (mPlayer != null) {
    		// This must be read before pausing, because isPlaying would report false afterwards.
    		resumePlay = mPlayer.isPlaying();
    		if (resumePlay) {
    			mPlayer.pause();
    		}
    	}
    }

    @Override
    protected void onResume() {
    	super.onResume();

		if (mPlayer != null) {
			if (resumePlay) {
			 	mPlayer.start();
			}
		} else {
			// The player is created here rather than in onCreate, so only the first onResume loads
			// the video; later resumes just restart it.
			mPlayer = new MediaPlayer();
			if (StringUtils.isEmpty(videoCDNUrl)) {
				queryUploadVideoItem();
			} else {
		 		mVideo.loadAndPlay(mPlayer, videoCDNUrl, position, true, isPlaying);
			}
		}
    }

	@Override
	public void finish() {
		Intent data = new Intent(this, UploadVideoDetailActivity.class);
		// Hands back where playback stopped and whether MediaHelp reports it playing, so the
		// caller can continue from there.
		data.putExtra("position", mVideo.getCurrentPosition());
		data.putExtra("isPlaying", MediaHelp.isPlaying());
		setResult(RESULT_OK, data);
		super.finish();
	}

    @Override
    protected void onDestroy() {
   	 	// Closes the player view before the activity is torn down.
   	 	if (mVideo != null) {
			mVideo.close();	
		}
		super.onDestroy();
    }
}
