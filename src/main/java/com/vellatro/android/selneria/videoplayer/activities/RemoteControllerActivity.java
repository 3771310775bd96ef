/*
 * Turns the screen into a DLNA remote control for a video playing on another device, using the DMC
 * library. onCreate reads the launch extras, binds and sets up the views, then calls setupDMC.
 * When launched from the player, setupDMC makes the chosen device active and opens and plays the
 * URL on it. A DMC callback reports position and transport state and hands UI updates to mHandler.
 * mHandler also polls the device every second, starting three seconds after polling begins. Button
 * and key presses send play, pause, seek, volume and next/previous commands. Quitting stops remote
 * playback and restarts local playback at the last reported position.
 */
package com.vellatro.android.selneria.videoplayer.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.vellatro.android.selneria.videoplayer.R;
import com.vellatro.android.selneria.videoplayer.beans.Video;
import com.vellatro.android.selneria.videoplayer.utils.Utils;
import com.vellatro.android.selneria.videoplayer.views.AlwaysScrollTextView;

import java.util.Locale;

import middleware.dlna.DMC;
import middleware.media.DebugLog;

public class RemoteControllerActivity extends Activity {

	/**
	 * Message codes handled by mHandler; only MSG_WHAT_SEND_REQUEST_FOR_POSITION reschedules
	 * itself.
	 */
	private static final int MSG_WHAT_SEND_REQUEST_FOR_POSITION = 0;
    private static final int MSG_WHAT_GET_POSITION = 1;
	private static final int MSG_WHAT_STATUS_PLAYING = 2;
	private static final int MSG_WHAT_STATUS_STOPPED = 3;
    private static final int MSG_WHAT_STATUS_PAUSED = 4;
	private static final int MSG_WHAT_SEND_SEEK_REQUEST = 5;
    
	private SeekBar mProgressBar;
    private ImageButton mPlayBtn,mPreviousBtn,mNextBtn,mVolIncreaseBtn,mVolDecreaseBtn,mHomeBtn,mQuitBtn;
    private TextView mCurTime;
    private TextView mTotalTime ;
    private AlwaysScrollTextView mTitle;
    private TextView mStatus;
    /**
     * Set true when transport info reports state 2 and false on state 0; the play button uses it
     * to choose between Play and Pause.
     */
    private boolean mIsPausing;
    private String mDeviceUUID;
    private String mDeviceName;
    /**
     * Position and duration from the position callback, in the seconds unit that secondsToTimer
     * formats.
     */
    private int mVideo_CurPos;
    private int mVideo_Duration;
    /**
     * Start offset in milliseconds from the launch intent; divided by 1000 before seeking and
     * reset to 0 once used, so it applies only once.
     */
    private long mVideo_init_position;
    private boolean mfromplayer = true;
    private String mVideoURL;
    private String mVideoTitle;
    private int mCurIndex;
    private int mSize;
    private SparseArray<Video> mVideos;
    /**
     * Remote volume as a percentage from 0 to 100, changed in steps of 10.
     */
    private int m_vol;
    private AudioManager mAudioManager;
    private int mMaxVolume;
    private int mCurVolume;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ivmvp_remote_controller);
        
        retrieveInentArgs();
        setupViews();
        initViews();
        setupDMC();
        setupListeners();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mCurVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Maps the local music stream volume onto a percentage; for example 7 of a maximum of 15
        // gives 700 / 15 = 46 under integer division.
        m_vol=(int) ((mCurVolume*100)/mMaxVolume);
    }
    
    private void retrieveInentArgs(){
    	// Requires a from_player extra; only the exact value "yes" selects the path that opens a
    	// URL on the device.
    	if(getIntent().getStringExtra("from_player").equals("yes")){
    		mfromplayer = true;
    	}else{
    		mfromplayer = false;
    	}
    	mVideoTitle = getIntent().getStringExtra("video_title");
    	mDeviceName = getIntent().getStringExtra("device_name");
    	if(mfromplayer){
    		mVideoURL = getIntent().getStringExtra("video_url");
    		mDeviceUUID = getIntent().getStringExtra("device_uuid");
    		mVideo_init_position =  getIntent().getLongExtra("video_position", 0);
    		DebugLog.d("dlna", "tracer_dmc mVideo_init_position:" + mVideo_init_position);
    		// The playlist is read only on the player path, so mVideos stays null otherwise and
    		// mSize and mCurIndex stay 0.
    		mVideos = getIntent().getExtras().getSparseParcelableArray("ivmp_video_list");
    		if(mVideos != null){
    	    	mCurIndex = getIntent().getIntExtra("video_list_cur_index",0);
    	    	mSize=mVideos.size();
    	    }
    	}
    }
    
    private void setupViews(){
        mProgressBar = (SeekBar) findViewById(R.id.rc_video_progress);
        mQuitBtn = (ImageButton) findViewById(R.id.rc_close);
        mHomeBtn = (ImageButton) findViewById(R.id.rc_home);
        mVolIncreaseBtn = (ImageButton) findViewById(R.id.rc_pad_mid_up);
        mVolDecreaseBtn = (ImageButton) findViewById(R.id.rc_pad_mid_bottom);
        mNextBtn = (ImageButton) findViewById(R.id.rc_pad_right_mid);
        mPreviousBtn = (ImageButton) findViewById(R.id.rc_pad_left_mid);
        mPlayBtn = (ImageButton) findViewById(R.id.rc_pad_mid_mid);
        mCurTime = (TextView) findViewById(R.id.rc_video_cur_time);
        mTotalTime = (TextView) findViewById(R.id.rc_video_total_time);
        mTitle = (AlwaysScrollTextView) findViewById(R.id.rc_title);
        mStatus = (TextView) findViewById(R.id.rc_playing_status);
    }
    
    private void initViews(){
    	mTitle.setText("\"" + mVideoTitle + "\"");
 		// Limits the title to 65% of the display width, for example 702 pixels on a display 1080
 		// pixels wide.
 		mTitle.getLayoutParams().width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.65);
 	   	mTitle.setSelected(true);
 	   	mStatus.setText(String.format(getResources().getString(R.string.ivmvp_rc_playing_status_connecting),mDeviceName));
 	   	// Next and previous are enabled only where a neighbour exists: both are off with no list
 	   	// or a single item, previous is off at index 0, and next is off at the last index.
 	   	if(mVideos == null){
 	   		mPreviousBtn.setEnabled(false);
 	   		mNextBtn.setEnabled(false);
 	   	}
 	   	DebugLog.d("rcdbg", "mSize="+mSize);
 	   	DebugLog.d("rcdbg", "mCurIndex="+mCurIndex);
 	    if(mVideos != null){
 	    	if(mSize==1){
 	    		mPreviousBtn.setEnabled(false);
 	    		mNextBtn.setEnabled(false);
 	    	}
 	    	else
 	    	{
 	    		if(mCurIndex==0){
 	    			mPreviousBtn.setEnabled(false);
 	    		}
 	    		else if(mCurIndex ==mSize-1)
 	    		{
 	    			mNextBtn.setEnabled(false);
 	    					
 	    		}
 	    	}
 	    }
 	   
    }
    
    /**
     * True only when the URL has a drmType query parameter equal to "loco"; a URL without that
     * parameter gives false.
     */
    private boolean needToGetAuthURL(String url) {
        boolean result = false;
        Uri uri = Uri.parse(url);
        String type = uri.getQueryParameter("drmType");
        if ((null != type) && (type.equals("loco"))) {
            result = true;
        }
        return result;
    }
    
    private void setupListeners(){
    	// Quit stops the remote playback and hands playback back before closing.
    	mQuitBtn.setOnClickListener(new View.OnClickListener() {
			
    		@Override
			public void onClick(View v) {
				
    			quit();
				finish();
			}
		});
    	mHomeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike quit, this leaves the device playing and reports 1 rather than 0 to the
				// listener.
				if(Utils.getPlayerDongleIsPlayingListener() != null)Utils.getPlayerDongleIsPlayingListener().callback(1);
				finish();
			}
		});
    	mPlayBtn.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			// Uses the last reported state, so the button icon changes only after the next
    			// transport-info reply.
    			if(mIsPausing){
    				DMC.DMC_Play();
    				DebugLog.d("rcdbg", "sending play");
    			}else{
    				DMC.DMC_Pause();
    				DebugLog.d("rcdbg", "sending pause");
    			}
    		}
    	});
    	mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
    		
    		// Last progress value the user dragged to, in seconds; it stays 0, or keeps an earlier
    		// drag value, if the thumb was only touched.
    		int seekPosition = 0;
    		
    		@Override
    		public void onStopTrackingTouch(SeekBar seekBar) {
    			// A target within the final 20 seconds is pulled back 20 seconds; with a duration
    			// of 600, dropping at 590 gives temp 10, so the seek goes to 570.
    			int temp = mVideo_Duration - seekPosition;
				if(temp >= 0 && temp < 20){
					DMC.DMC_Seek(Utils.secondsToTimer(seekPosition - 20));
				}else{
					DMC.DMC_Seek(Utils.secondsToTimer(seekPosition));
				}
    			// Shows playing at once, resumes a paused device, and restarts polling, whose
    			// first request then comes after three seconds.
    			mHandler.sendEmptyMessage(MSG_WHAT_STATUS_PLAYING);
    			if(mIsPausing) DMC.DMC_Play();
    			startRefreshPosition();
    			
    		}
    		
    		@Override
    		public void onStartTrackingTouch(SeekBar seekBar) {
    			// Stops polling so position replies do not move the thumb while the user drags it.
    			stopRefreshPosition();
    		}
    		
    		@Override
    		public void onProgressChanged(SeekBar seekBar, int progress,
    			boolean fromUser) {
    			if(fromUser){
    				seekPosition = progress;
    			}
    		}
    	});
    	mVolIncreaseBtn.setOnClickListener(new OnClickListener(){
    		@Override
    		public void onClick(View view) {
    			// Volume up adds 10 and caps at 100, so 95 becomes 100; at 100 it sends 100 again.
    			if(m_vol >= 100){
    				DMC.DMC_SetVolume(100);
    			}else{
    				m_vol = Math.min(m_vol + 10, 100);
    				DMC.DMC_SetVolume(m_vol);
    			}
    		}
    	});
    	
    	mVolDecreaseBtn.setOnClickListener(new OnClickListener(){
    		@Override
    		public void onClick(View view) {
    			// Volume down subtracts 10 and floors at 0, so 5 becomes 0; at 0 it sends 0 again.
    			if(m_vol <= 0){
    				DMC.DMC_SetVolume(0);
    			}else{
    				m_vol = Math.max(m_vol - 10, 0);
    				DMC.DMC_SetVolume(m_vol);
    			}
    		}
    	});
    	mNextBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				
				// The button is enabled only when mCurIndex is below mSize - 1, so the list exists
				// here; with size 3 and index 1, the move to index 2 disables next.
				if((mCurIndex+1) ==(mSize-1)){
					mNextBtn.setEnabled(false);
				}
				mPreviousBtn.setEnabled(true);
				// The pre-increment updates mCurIndex before the URL lookups below, which
				// therefore read the new item.
				mTitle.setText("\"" + mVideos.get(++mCurIndex).getTitle() + "\"");
				// DRM-protected items get an authorised URL in the background before playing;
				// other items are opened and played directly.
				if (needToGetAuthURL(mVideos.get(mCurIndex).getUrl())) {
                    getAuthUrlAndPlay();
				}else{
					DMC.DMC_OpenUrl(mVideos.get(mCurIndex).getUrl());
					DMC.DMC_Play();
				}
				// Records the new index in the result; mVideo_CurPos still holds the previous
				// video's position until the next poll.
				setCurPosition();
				
				
			}
		});
    	mPreviousBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
			
			
				
				// Mirrors next: moving to index 0 disables previous, and next is enabled again.
				if((mCurIndex-1) ==0){
					mPreviousBtn.setEnabled(false);
				}
				mNextBtn.setEnabled(true);
				mTitle.setText("\"" + mVideos.get(--mCurIndex).getTitle() + "\"");
				if (needToGetAuthURL(mVideos.get(mCurIndex).getUrl())) {
                    getAuthUrlAndPlay();
				}else{
					DMC.DMC_OpenUrl(mVideos.get(mCurIndex).getUrl());
					DMC.DMC_Play();
				}
				setCurPosition();
				
			}
		});
    }
    
    private void getAuthUrlAndPlay() {
        // The task captures the current item's URL when it is created.
        new GetDongleURLTask(mVideos.get(mCurIndex).getUrl()).execute();
    }
    
    private void startRefreshPosition(){
    	// Schedules the first poll; each poll then schedules the next one a second later.
    	mHandler.sendEmptyMessageDelayed(MSG_WHAT_SEND_REQUEST_FOR_POSITION,3000);
    }
    
    private void stopRefreshPosition(){
    	// Removing the pending poll breaks the self-rescheduling chain.
    	mHandler.removeMessages(MSG_WHAT_SEND_REQUEST_FOR_POSITION);
    }
    
    /**
     * Fetches an authorised URL in the background, then opens and plays it on the device on the UI
     * thread. If the player is missing or returns null, nothing is sent and the status text keeps
     * saying that the URL is being fetched.
     */
    private class GetDongleURLTask extends AsyncTask<Void,Void,Void>{
    	String url;
    	String out_url;
    	
    	public GetDongleURLTask(String url){
            this.url = url;
       }
    
    	@Override
		protected void onPreExecute() {
			mStatus.setText(getResources().getString(R.string.ivmvp_rc_playing_status_getting_url));
			super.onPreExecute();
		}


		@Override
		protected Void doInBackground(Void... params) {
		
			try{
				Thread.sleep(1000);
				if(Utils.getYunPlayer() != null)out_url = Utils.getYunPlayer().LocoDRMGetAuthUrl(url);
			}catch(InterruptedException e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
		@Override
		protected void onCancelled() {
		
			super.onCancelled();
		}
		@Override
		protected void onPostExecute(Void result) {
			
			if(out_url == null) return;
			// Carries the extUserId from the original URL over to the new one; for example
			// "extUserId=42" gives out_url + "&extUserId=42", and a missing or empty value gives
			// "&extUserId=" with nothing after it.
			String extUsrId = Uri.parse(url).getQueryParameter("extUserId");
			String finalUrl;
			if(extUsrId != null && !extUsrId.isEmpty()){
				finalUrl = out_url + "&extUserId=" + extUsrId;
			}else{
				finalUrl = out_url + "&extUserId=";
			}
			DebugLog.d("rcdbg", "ToDongleURL = "+finalUrl);
			DMC.DMC_OpenUrl(finalUrl);
			DMC.DMC_Play();
			super.onPostExecute(result);
		}
    	
    }

    
    private void setupDMC(){
    	// Polling is scheduled before the URL is opened. Without the player path, only the state
    	// of whatever the active device is playing is queried.
    	startRefreshPosition();
    	if(mfromplayer){
    		DMC.DMC_SetActive(mDeviceUUID);
    		DMC.DMC_OpenUrl(mVideoURL);
    		DMC.DMC_Play();
    		DebugLog.d("rcdbg", "play: " + mVideoURL);
    	}
    	// Asks for the state once now, so the status and button icon update before the first poll.
    	DMC.DMC_GetTransportInfo();
    	// actionType 8 carries the position in para and the duration in totalTime; actionType 9
    	// carries the transport state in para.
    	DMC.setCallbackListener(new DMC.DMC_CallbackListener() {
            @Override
            public void callback(int actionType, int actionErrorCode,
                    String actionErrorMsg, int para, int totalTime) {
    	  
    		// action type codes reported by the DMC library
    		switch (actionType) {
            
    			case 0:
            	
            		DebugLog.d("dlna", "REFRESH");
    		  		break;
            
    			case 1:
            	
            		DebugLog.d("dlna", "OPNEURL");
            		break;
    		
    			case 2:
            	
            		DebugLog.d("dlna", "PLAY");
            		break;
            
    			case 3:
            	
            		DebugLog.d("dlna", "STOP");
            		break;
            
    			case 4:
            	
            		DebugLog.d("dlna", "PAUSE");
            		break;
            
    			case 5:
            	
    				DebugLog.d("dlna", "SEEK");
    				break;
            
    			case 6:
            	
    				DebugLog.d("dlna", "GETVOLUME");
    				break;
            
    			case 7:
            	
    				DebugLog.d("dlna", "SETVOLUME");
    				break;
            
    			case 8:
            	
    				DebugLog.d("dlna", "GETPOSITON");
    				DebugLog.d("dlna", "para="+para);
    				DebugLog.d("dlna", "totalTime="+totalTime);
    				Message msg = new Message();
    				msg.what = MSG_WHAT_GET_POSITION;
    				msg.arg1 = para;
    				msg.arg2 = totalTime;
    				// Stores the values in fields for quit and setCurPosition, and passes them in
    				// the message args for the UI update in mHandler.
    				mVideo_CurPos = para;
    				mVideo_Duration = totalTime;
    				setCurPosition();
    				mHandler.sendMessage(msg);
    				break;
            
    			case 9:
            	
    				DebugLog.d("dlna", "GETTRANSPORTINFO");
    				// transport state codes reported by the DMC library
    				switch (para) {
                
    					case 1:
                	
    						DebugLog.d("dlna", "STOPPED");
    						mHandler.sendEmptyMessage(MSG_WHAT_STATUS_STOPPED);
    						// A stop on the device is reported to the listener as 0, the same
    						// value quit reports.
    						if(Utils.getPlayerDongleIsPlayingListener() != null)Utils.getPlayerDongleIsPlayingListener().callback(0);
    						break;
                
    					case 0:
                	
    						DebugLog.d("dlna", "tracer_dmc PLAYING");
    						mIsPausing = false;
    						mHandler.sendEmptyMessage(MSG_WHAT_STATUS_PLAYING);
    						break;
                
    					case 4:
                	
    						DebugLog.d("dlna", "TRANSITIONING");
    						break;
                
    					case 2:
                	
    						DebugLog.d("dlna", "PAUSED");
    						mIsPausing = true;
    						mHandler.sendEmptyMessage(MSG_WHAT_STATUS_PAUSED);
    						break;
                
    					case 3:
                	
    						DebugLog.d("dlna", "RECORDING");
    						break;
                
    					case 5:
                	
    						DebugLog.d("dlna", "NO_MEDIA");
    						break;
                
    					default:
                	
    						DebugLog.d("dlna", "UNKNOWN");
                
    				}
    				break;
            
    			default:
            
    				DebugLog.d("dlna", "UNKNOWN");
    			}
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){

    	@Override
    	public void handleMessage(Message msg) {
    		switch(msg.what){
    		// Each poll requests both position and transport info and schedules itself again one
    		// second later, so it stops only when removed.
    		case MSG_WHAT_SEND_REQUEST_FOR_POSITION:
    			DMC.DMC_GetPosition();
    			DMC.DMC_GetTransportInfo();
    			this.sendEmptyMessageDelayed(MSG_WHAT_SEND_REQUEST_FOR_POSITION,1000);
    			break;
    		case MSG_WHAT_SEND_SEEK_REQUEST:
    			// Seeks to the stored start offset, converted from milliseconds to seconds, then
    			// clears it.
    			DebugLog.d("rcdbg", "tracer_dmc Sending seek = " + Utils.secondsToTimer(mVideo_init_position / 1000));
    			DMC.DMC_Seek(Utils.secondsToTimer(mVideo_init_position / 1000));
    			mVideo_init_position = 0;
    			this.removeMessages(MSG_WHAT_SEND_SEEK_REQUEST);
                break;
    		case MSG_WHAT_GET_POSITION:
    			mTotalTime.setText(Utils.secondsToTimer(msg.arg2));
                mCurTime.setText(Utils.secondsToTimer(msg.arg1));
                mProgressBar.setMax(msg.arg2);
                mProgressBar.setProgress(msg.arg1);
                // The start offset is applied only once the device reports a position above 0;
                // 125000 ms seeks to secondsToTimer(125). The >= 10 check compares milliseconds,
                // so offsets from 1 to 9 are cleared without a seek.
                if(msg.arg1 > 0 && mVideo_init_position >0){
                	DebugLog.d("dlna", "tracer_dmc mVideo_init_position:" + mVideo_init_position);
                	if(mVideo_init_position >= 10) DMC.DMC_Seek(Utils.secondsToTimer(mVideo_init_position / 1000));
                	mVideo_init_position = 0;
            	}
    			break;
    		// Shows the pause icon and a status naming the device.
    		case MSG_WHAT_STATUS_PLAYING:
    			DebugLog.d("dlna", "tracer_dmc PLAYING 2");
    			mPlayBtn.setBackgroundResource(R.drawable.ivmvp_rc_pause_btn_selector);
    			mStatus.setText(String.format(getResources().getString(R.string.ivmvp_rc_playing_status_playing),mDeviceName));
    			break;
    		// A stop only logs here; the listener was already notified in the callback.
    		case MSG_WHAT_STATUS_STOPPED:
    			DebugLog.d("rcdbg", "Dongle player quits!");
    			break;
    		// Only the icon changes; the status text keeps its last value.
    		case MSG_WHAT_STATUS_PAUSED:
    			mPlayBtn.setBackgroundResource(R.drawable.ivmvp_rc_play_btn_selector);
    			break;
    		default:
    			break;
    		}
    		super.handleMessage(msg);
    	}
    	
    };
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware volume keys follow the same 10-step rules as the on-screen buttons, and the
		// event is still passed to super.
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode ==KeyEvent.KEYCODE_VOLUME_UP){
			if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
    			if(m_vol >= 100){
    				DMC.DMC_SetVolume(100);
    			}else{
    				m_vol = Math.min(m_vol + 10, 100);
    				DMC.DMC_SetVolume(m_vol);
    			}
    		}else{
    			if(m_vol <= 0){
    				DMC.DMC_SetVolume(0);
    			}else{
    				m_vol = Math.max(m_vol - 10, 0);
    				DMC.DMC_SetVolume(m_vol);
    			}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds; 3725 gives 01:02:05,
     * and hours do not wrap, so 90000 gives 25:00:00.
     */
    private static String secondsToTimer(long l)
    {
        int hours = (int) (l / (3600));
        int minutes = (int) (l % (3600) / 60);
        int seconds = (int) (l % 3600 % 60);
        String time_string = "";

        time_string = String.format(Locale.getDefault(), "%1$02d:%2$02d:%3$02d",
                hours, minutes, seconds);

        return time_string;
    }

    /**
     * The callback is detached first so that no further replies update this screen. The remote
     * stream is then stopped and the stored device name and title are cleared. Finally, local
     * playback resumes at the last polled position.
     */
    private void quit(){
        DMC.setCallbackListener(null);
        DMC.DMC_Stop();
        Utils.setDongleDeviceName(null);
        Utils.setDonglePlayTitle(null);
        if(Utils.getPlayerDongleIsPlayingListener() != null)Utils.getPlayerDongleIsPlayingListener().callback(0);
        SelneRiaPlayer.getInstance().startPlay(this, mVideoTitle, Utils.getCurPlayUrl(),secondsToTimer(mVideo_CurPos));
    }

    /**
     * Stores the last position and list index as this activity's result, replacing any earlier
     * result.
     */
    private void setCurPosition(){
    	Intent intent = new Intent();
    	intent.putExtra("ivmvp_video_current_duration", mVideo_CurPos);
    	intent.putExtra("video_list_cur_index",mCurIndex);
    	this.setResult(RESULT_OK, intent);
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DebugLog.v("restart","restart");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
		DebugLog.v("stop","stop");
	}

	/**
	 * Quits and finishes before handing the key to super.
	 */
	@Override
	public void onBackPressed() {
		quit();
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Clears every message code so that polling stops, then detaches the DMC callback.
		mHandler.removeMessages(MSG_WHAT_SEND_REQUEST_FOR_POSITION);
        mHandler.removeMessages(MSG_WHAT_GET_POSITION);
        mHandler.removeMessages(MSG_WHAT_STATUS_PLAYING);
        mHandler.removeMessages(MSG_WHAT_STATUS_STOPPED);
        mHandler.removeMessages(MSG_WHAT_STATUS_PAUSED);
        mHandler.removeMessages(MSG_WHAT_SEND_SEEK_REQUEST);
		DMC.setCallbackListener(null);
		super.onDestroy();
	}
}
