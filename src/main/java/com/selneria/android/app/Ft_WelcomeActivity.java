/*
 * Splash screen: the logo fades in, and when that animation ends a second image fades in; 3
 * seconds after start a timer task checks the network. With a connection the screen finishes.
 * Without one it opens Ft_Confirm_toIndexActivity for a result, which either finishes this screen
 * or sets EXIT_OR_GO_ON_RESULT_CODE as its result and then finishes.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.frame.httpclient.HttpTool;
import com.frame.views.CustomProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class Ft_WelcomeActivity extends Activity implements
		Animation.AnimationListener {

	private ImageView imageView = null;
	private Animation alphaAnimation = null;
	private Timer mTimer = new Timer();
	CustomProgressDialog mprogress;

	private static final boolean isFor91 = false;

	/**
	 * Runs on the Timer thread 3000 ms after animationStart; onDestroy cancels mTimer so it cannot
	 * fire after the screen is gone.
	 */
	private TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			if (HttpTool.checkNetwork(Ft_WelcomeActivity.this
					.getBaseContext())) {
				finish();
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				Intent intent = new Intent(getApplicationContext(),
						Ft_Confirm_toIndexActivity.class);
				startActivityForResult(intent, 0);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ft_welcomelayout);
		initview();
		animationStart();

	}

	private void initview() {

		imageView = (ImageView) this.findViewById(R.id.logo);
		alphaAnimation = AnimationUtils.loadAnimation(Ft_WelcomeActivity.this,
				R.anim.ft_welcome_alpha1);
		// Fill-after keeps the faded-in logo at its final opacity instead of snapping back.
		alphaAnimation.setFillEnabled(true);
		alphaAnimation.setFillAfter(true);

	}

	private void animationStart() {
		imageView.setAnimation(alphaAnimation);
		// With this activity as listener, onAnimationEnd starts the second fade.
		alphaAnimation.setAnimationListener(this);
		mTimer.schedule(mTimerTask, 3000);

	}

	/**
	 * Same network check as mTimerTask, but posted on a Handler after 300 ms.
	 */
	public void godownwork() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (HttpTool.checkNetwork(Ft_WelcomeActivity.this
						.getBaseContext())) {
					finish();
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				} else {
					Intent intent = new Intent(getApplicationContext(),
							Ft_Confirm_toIndexActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		}, 300);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the confirm screen: result 0 means continue and just finishes, and result 1
		// passes 200 up as this screen's result; any other result leaves the splash open.
		if(resultCode == 0 && requestCode == 0){
			// 用户选择继续
			finish();
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}else if(resultCode == 1 && requestCode == 0)
		{
			// 用户选择退出程序
			setResult(Ft_WelcomeActivity.EXIT_OR_GO_ON_RESULT_CODE);
			finish();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Reassigns imageView and alphaAnimation to the biaoyu view and its fade, so those fields
		// now refer to the second animation.
		imageView = (ImageView) this.findViewById(R.id.biaoyu);
		alphaAnimation = AnimationUtils.loadAnimation(Ft_WelcomeActivity.this,
				R.anim.ft_welcome_alpha);

		alphaAnimation.setFillAfter(true);
		imageView.setAnimation(alphaAnimation);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// StatService calls are paired with resume and pause so both lifecycle points are
		// recorded.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}

	// 退出或进入
	public static final int EXIT_OR_GO_ON_REQUEST_CODE = 201;

	public static final int EXIT_OR_GO_ON_RESULT_CODE = 200;

}
