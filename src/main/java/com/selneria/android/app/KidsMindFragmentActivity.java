/*
 * Runs the launch screen: it asks the server for a launch poster, optionally shows it, then signs
 * the user in and moves to the main screen. reqAdvLogo either loads and fades in the poster, with
 * login posted 4000 ms later through mHandler, or calls autoLogin at once. autoLogin reuses the
 * stored token or registers for a new one, then chains reqProfile and reqUserInfo through the two
 * listener classes. A create or fail result from either listener clears the token and restarts
 * autoLogin. mAct, nulled in onDestroy, is the liveness check shared by every asynchronous
 * callback.
 */
package com.selneria.android.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selneria.android.app.entity.AdvLogoResponse;
import com.selneria.android.app.entity.ProtocolRequest;
import com.selneria.android.app.entity.ProtocolResponse;
import com.selneria.android.app.impl.OnSucessListener;
import com.selneria.android.app.uitls.AppUtils;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.ScreenUtils;
import com.selneria.android.app.uitls.StringUtils;

import java.lang.ref.WeakReference;

public class KidsMindFragmentActivity extends AppCompatActivity {
	private final static String TAG = KidsMindFragmentActivity.class.getSimpleName();
	/**
	 * Every network and profile callback checks this together with isFinishing, so results that
	 * arrive after destruction are dropped.
	 */
	private KidsMindFragmentActivity mAct;

	/**
	 * Matches the literal request code 2 passed to startActivityForResult in
	 * OnRequestUserInfoResult, so onActivityResult recognises the return from ActionActivity.
	 */
	public final static int RESULT_MODEL_JUMP = 2;
	private KidsMindFragmentHandler mHandler;
	private Bundle bundle;
	private ImageView posterImg;
	/**
	 * what codes handled by KidsMindFragmentHandler; SHOW_NO_NETWORK is a timeout and
	 * ACTION_AUTO_LOGIN is the delayed start of login after the poster.
	 */
	private final static int SHOW_NO_NETWORK = 0;
	private final static int ACTION_AUTO_LOGIN = 1;

	/**
	 * Set in onCreate from the screen check; reqAdvLogo uses it to choose between the portrait and
	 * landscape poster URLs.
	 */
	public boolean isPhone = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(ScreenUtils.isPhone(this)){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			isPhone = true;
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			isPhone = false;
		}
		mAct = this;
		setContentView(R.layout.activity_kids_mind);
		// May be null when the activity was started without extras; OnRequestUserInfoResult checks
		// for that before reading "action".
		bundle = getIntent().getExtras();
		BaiduUtils.init(this);
		// Must exist before reqAdvLogo runs, because advAnim and autoLogin post messages to it.
		mHandler = new KidsMindFragmentHandler(this);
		posterImg = (ImageView) findViewById(R.id.poster_img);
		reqAdvLogo();

		float sw = ScreenUtils.getSmallWidthDPI(this);
		float wd = ScreenUtils.getWidthDPI(this);
		Log.e("devlog","app start get sw="+sw+", wd="+wd);
	}

	private void reqAdvLogo() {
		String url = "https://api.service.example/app/launch.do";
		ProtocolRequest request = new ProtocolRequest();
		String jsonBody = request.toJsonString();
		HttpConnector.getInstance().httpPost(url, jsonBody,
				new IPostListener() {
					@Override
					public void httpReqResult(String result) {
						if (mAct != null && !mAct.isFinishing()) {
							AdvLogoResponse response = GsonUtil.parse(result, AdvLogoResponse.class);
							if (response != null && response.isSucess()) {
								String url = response.getData().getLaunchImgPort();
								// For example, a tablet, where isPhone is false, replaces the
								// portrait URL with getLaunchImgLand.
								if(!isPhone){
									url = response.getData().getLaunchImgLand();
								}
								// A URL equal to the text "null" is treated the same as an empty
								// one, and the poster is skipped.
								if (!StringUtils.isEmpty(url) && !url.equals("null")) {
									Glide
											.with(mAct)
											.load(url)
											.centerCrop()
											.into(posterImg);
									// The fade starts as soon as Glide is given the URL, without
									// waiting for the image to finish loading.
									advAnim();
								} else {
									autoLogin();
								}
							}else{
								// A missing or unsuccessful response skips the poster and logs in
								// straight away.
								autoLogin();
							}
						}
					}
				});
	}

	private void advAnim() {
		// Fades from transparent to opaque over 1500 ms; setFillAfter keeps the final opaque state
		// instead of snapping back.
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(1500);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		posterImg.startAnimation(anim);

		// Login begins 4000 ms after the fade starts, so the fully shown poster stays about 2500
		// ms.
		mHandler.sendEmptyMessageDelayed(ACTION_AUTO_LOGIN, 4000);
	}

	private void autoLogin() {
		if (mAct != null && !mAct.isFinishing()) {
			String token = ((KidsMindApplication) mAct.getApplication()).getToken();
			if (StringUtils.isEmpty(token)) {
				// With no stored token, autoRegister is requested to obtain one; with a token, the
				// flow goes directly to reqProfile.
				String url = "https://api.service.example/user/autoRegister.do";
				ProtocolRequest request = new ProtocolRequest();
				String jsonBody = request.toJsonString();
				// If no parseable response arrives within 10000 ms while the activity is alive,
				// the handler shows the network error.
				mHandler.sendEmptyMessageDelayed(SHOW_NO_NETWORK, 10000);
				HttpConnector.getInstance().httpPost(url, jsonBody,
						new IPostListener() {
							@Override
							public void httpReqResult(String result) {
								ProtocolResponse response = GsonUtil.parse(result,
										ProtocolResponse.class);
								if (response != null && mAct != null
										&& !mAct.isFinishing()) {
									// Any parsed response cancels the pending network-error
									// message, whether it reports success or failure.
									if(mHandler.hasMessages(SHOW_NO_NETWORK)){
										mHandler.removeMessages(SHOW_NO_NETWORK);
									}
									if (response.isSucess()) {
										String token = response.getToken();
										((KidsMindApplication) mAct.getApplication())
												.setToken(token, true);
										String mobile = response.getMobile();
										((KidsMindApplication) mAct.getApplication())
												.setMoblieNum(mobile);
										((KidsMindApplication) mAct.getApplication())
												.reqProfile(new OnCreateProfileResult());
									} else {
										// On failure only the server message is shown, and the
										// flow stops here without a retry or a navigation.
										Toast.makeText(mAct, response.getMessage(),
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
			} else {
				((KidsMindApplication) mAct.getApplication())
						.reqProfile(new OnCreateProfileResult());
			}
		}
	}

	/**
	 * Static with a weak reference, so delayed messages waiting in the queue do not keep a
	 * destroyed activity reachable.
	 */
	static class KidsMindFragmentHandler extends Handler {
		private WeakReference<KidsMindFragmentActivity> mActivity;

		public KidsMindFragmentHandler(KidsMindFragmentActivity activity) {
			mActivity = new WeakReference<KidsMindFragmentActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity has been garbage collected are ignored.
			if (mActivity.get() != null) {
				switch (msg.what) {
					case SHOW_NO_NETWORK:
						AppUtils.showNetworkError(mActivity.get().mAct);
						break;
					case ACTION_AUTO_LOGIN:
						mActivity.get().autoLogin();
						break;
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		BaiduUtils.onResume(this);
		// Runs on every resume, including a return from ActionActivity, and only shows the error
		// without blocking the flow.
		boolean isConnect = AppUtils.isNetworkConnected(this);
		if (!isConnect) {
			AppUtils.showNetworkError(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		BaiduUtils.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK return from ActionActivity continues to the main screen; any other result
		// leaves this screen open.
		if (requestCode == RESULT_MODEL_JUMP && resultCode == RESULT_OK) {
			Intent intent = new Intent(mAct, MainFragmentActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Continues to reqUserInfo after reqProfile succeeds; on create or fail it clears the token,
	 * so autoLogin registers again.
	 */
	private class OnCreateProfileResult implements OnSucessListener {
		@Override
		public void sucess() {
			if (mAct != null && !mAct.isFinishing()) {
				((KidsMindApplication) mAct.getApplication())
						.reqUserInfo(new OnRequestUserInfoResult());
			}
		}

		@Override
		public void create(String id) {
			Log.e("devlog", "OnCreateProfileResult create");
			if (mAct != null && !mAct.isFinishing()) {
				((KidsMindApplication) mAct.getApplication()).clearToken();
				autoLogin();
			}
		}

		@Override
		public void fail(String id) {
			Log.e("devlog", "OnCreateProfileResult fail");
			if (mAct != null && !mAct.isFinishing()) {
				((KidsMindApplication) mAct.getApplication()).clearToken();
				autoLogin();
			}
		}
	}

	// 拉取用户基本信息
	private class OnRequestUserInfoResult implements OnSucessListener {
		/**
		 * Final step of login: it opens ActionActivity when the extras ask for it, and otherwise
		 * opens the main screen and finishes.
		 */
		@Override
		public void sucess() {
			if (mAct != null && !mAct.isFinishing()) {
				if (bundle != null) {
					String action = bundle.getString("action");
					// ActionActivity is started for a result, and this screen is not finished
					// here; onActivityResult handles what comes next.
					if(action != null && action.equals("activity")){
						Intent intent = new Intent(mAct, ActionActivity.class);
						startActivityForResult(intent, 2);
						return;
					}
				}
				Intent intent = new Intent(mAct, MainFragmentActivity.class);
				startActivity(intent);
				finish();
			}
		}

		@Override
		public void create(String id) {
			Log.e("devlog", "OnRequestUserInfoResult create");
			if (mAct != null && !mAct.isFinishing()) {
				((KidsMindApplication) mAct.getApplication()).clearToken();
				autoLogin();
			}
		}

		@Override
		public void fail(String id) {
			Log.e("devlog", "OnRequestUserInfoResult fail");
			if (mAct != null && !mAct.isFinishing()) {
				((KidsMindApplication) mAct.getApplication()).clearToken();
				autoLogin();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the activity as gone for all pending callbacks and handler work that read mAct.
		mAct = null;
	}

}
