/*
 * Shows a user's play time for total, day, week and month as hours and minutes, treating each
 * value as seconds. It starts from numbers passed in the launching Intent, then replaces them with
 * values fetched from the server. onCreate reads the extras, builds the Userhttp client around
 * mHandler, binds the views, sends the request and draws the starting values. The reply comes back
 * as message 5129 to TimeCountHandler, which parses the four numbers and calls setContent again.
 * Without a network it shows a no-network layout and registers a connectivity receiver that
 * retries once connected. The back key and the menu buttons drive the sliding menu on
 * Ft_HomeActivityGroup.instance.
 */
package com.selneria.android.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.httpclient.HttpTool;
import com.frame.share.ShareTool;
import com.frame.views.CustomProgressDialog;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.ToastUtil;
import com.json.user.PlayTimeResult;
import com.service.httpbackground.Userhttp;

import java.lang.ref.WeakReference;

public class TimeCountActivity extends Activity {
	/**
	 * Keys for the int extras read by receiveData, in seconds; a missing extra gives 0.
	 */
	public static final String TOTAL_TIME_KEY = "TOTAL_TIME_KEY";
	public static final String DATE_TIME_KEY = "DATE_TIME_KEY";
	public static final String WEEK_TIME_KEY = "WEEK_TIME_KEY";
	public static final String MONTH_TIME_KEY = "MONTH_TIME_KEY";
	
	private LinearLayout dataLayout;
	private RelativeLayout noNetLayout;
	private RelativeLayout netErrorLayout;
	private TextView totalTimeHours;
	private TextView totalTimeMinutes;
	private TextView dateTimeHours;
	private TextView dateTimeMinutes;
	private TextView weekTimeHours;
	private TextView weekTimeMinutes;
	private TextView monthTimeHours;
	private TextView monthTimeMinutes;
	private TextView mobileText;
	
	/**
	 * Play times in seconds, first seeded from the Intent, then overwritten by a successful server
	 * reply.
	 */
	private int totalTime;
	private int dateTime;
	private int weekTime;
	private int monthTime;
	
	private CustomProgressDialog mprogress;
	/**
	 * Created when the field is initialised, before onCreate runs, so initData can hand it to
	 * Userhttp.
	 */
	private Handler mHandler = new TimeCountHandler(this); 
	private Userhttp https;
	private int screenWidth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.time_count_layout);
		getScreenWidth();
		receiveData(getIntent());
		// initData and initView must run before requestData, which uses https and, when offline,
		// the layout fields.
		initData();
		initView();
		requestData();
		setContent();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		requestData();
	}
	/**
	 * Static, holding the activity only through a WeakReference, so queued messages do not keep a
	 * closed activity from being collected.
	 */
	private static class TimeCountHandler extends Handler{
		private WeakReference<TimeCountActivity> mActivity;
		
		public TimeCountHandler(TimeCountActivity activity) {
			this.mActivity = new WeakReference<TimeCountActivity>(activity);
		}
		
		public void handleMessage(android.os.Message msg) {
			// Drops replies once the activity is gone or finishing, so no views of a dead screen
			// are touched.
			if (mActivity.get() == null || mActivity.get().isFinishing()) {
				return;
			}
			// The loading dialog is closed for every message, including codes that are otherwise
			// ignored.
			mActivity.get().dismissDialog();
			switch (msg.what) {
			case 5129:
				PlayTimeResult bean = (PlayTimeResult) msg.obj;
				// A null result is treated as a network failure: the error layout and a toast are
				// shown.
				if (bean != null) {
					final String errorCode = bean.getErrorCode();
					// Only error code "0" counts as success; any other code shows the message
					// ErrorUtil maps it to and leaves the layouts as they are.
					if ("0".equals(errorCode.trim())) {
						mActivity.get().noNetLayout.setVisibility(View.INVISIBLE);
						mActivity.get().netErrorLayout.setVisibility(View.INVISIBLE);
						mActivity.get().dataLayout.setVisibility(View.VISIBLE);
						// Commas are stripped before parsing, so "12,600" becomes 12600, which
						// shows as "03" hours and "30" minutes; a non-numeric value makes
						// Integer.valueOf throw NumberFormatException.
						String totalTime = bean.getData().getPlayTime().getTotal().replaceAll(",", "");
						mActivity.get().totalTime = Integer.valueOf(totalTime);
						
						String dateTime = bean.getData().getPlayTime().getDay().replaceAll(",", "");
						mActivity.get().dateTime = Integer.valueOf(dateTime);
						
						String weekTime = bean.getData().getPlayTime().getWeek().replaceAll(",", "");
						mActivity.get().weekTime = Integer.valueOf(weekTime);
						
						String monthTime = bean.getData().getPlayTime().getMonth().replaceAll(",", "");
						mActivity.get().monthTime = Integer.valueOf(monthTime);
						
						mActivity.get().setContent();
					}else {
						ToastUtil.showToast(mActivity.get(), ErrorUtil.getErrorMessage(errorCode, mActivity.get()), Toast.LENGTH_LONG);
					}
				} else {
					mActivity.get().setNetErrorView();
					ToastUtil.showToast(mActivity.get(), mActivity.get().getString(R.string.ft_netungelivable), Toast.LENGTH_LONG);
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mprogress != null && mprogress.isShowing()) {
			mprogress.dismiss();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is only registered by setNoNetView and it unregisters itself after
		// reconnecting, so this call can throw when nothing is registered; the exception is caught
		// and logged.
		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			LogUtil.logE("Ft_PlayTimeActivity取消广播接收器 异常==》" + e.getMessage());
		}
	}
	
	private void initData() {
		https = new Userhttp(this, mHandler);
	}
	
	/**
	 * With a network it posts the app token and shows the loading dialog, and the result arrives
	 * later through mHandler; without one it switches to the no-network view and waits for
	 * connectivity.
	 */
	private void requestData() {
		if (HttpTool.checkNetwork(getApplicationContext())) {
			TCBApp app = (TCBApp) getApplication();
			https.postPlayTime(app.getToken());
			create_dialog();
		} else {
			setNoNetView();
		}
	}
	
	private void setNoNetView() {
		registerMyReceiver();
		dataLayout.setVisibility(View.INVISIBLE);
		noNetLayout.setVisibility(View.VISIBLE);
		netErrorLayout.setVisibility(View.INVISIBLE);
	}
	
	private void registerMyReceiver() {
		IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mBroadcastReceiver, filter);
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Retries only when the reported state is CONNECTED, then unregisters so a single
                // reconnect triggers a single request.
                if (networkInfo != null && NetworkInfo.State.CONNECTED.name().equals(networkInfo.getState().name())) {
                	requestData();
                	unregisterReceiver(mBroadcastReceiver);
                }
            }
        }
    };
	
	private void setNetErrorView() {
		dataLayout.setVisibility(View.INVISIBLE);
		noNetLayout.setVisibility(View.INVISIBLE);
		netErrorLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A null Intent or missing extras leave the times at 0.
	 */
	private void receiveData(Intent intent) {
		if (intent != null) {
			totalTime = intent.getIntExtra(TOTAL_TIME_KEY, 0);
			dateTime = intent.getIntExtra(DATE_TIME_KEY, 0);
			weekTime = intent.getIntExtra(WEEK_TIME_KEY, 0);
			monthTime = intent.getIntExtra(MONTH_TIME_KEY, 0);
		}
	}
	
	private void initView() {
		dataLayout = (LinearLayout) findViewById(R.id.layout_data);
		noNetLayout = (RelativeLayout) findViewById(R.id.nonet_RelativeLayout);
		netErrorLayout = (RelativeLayout) findViewById(R.id.neterror_RelativeLayout);
		totalTimeHours = (TextView) findViewById(R.id.text_time0_hours);
		totalTimeMinutes = (TextView) findViewById(R.id.text_time0_minutes);
		dateTimeHours = (TextView) findViewById(R.id.text_time1_hours);
		dateTimeMinutes = (TextView) findViewById(R.id.text_time1_minutes);
		weekTimeHours = (TextView) findViewById(R.id.text_time2_hours);
		weekTimeMinutes = (TextView) findViewById(R.id.text_time2_minutes);
		monthTimeHours = (TextView) findViewById(R.id.text_time3_hours);
		monthTimeMinutes = (TextView) findViewById(R.id.text_time3_minutes);
		mobileText = (TextView) findViewById(R.id.text_mobile);
		
		// Makes the icon square at 4/11 of the screen width; integer math multiplies first, so
		// 1080 px gives 4320 / 11 = 392 px.
		int iconWidth = screenWidth * 4 / 11;
		View iconView = findViewById(R.id.img_icon0);
		ViewGroup.LayoutParams params = iconView.getLayoutParams();
		params.width = iconWidth;
		params.height = iconWidth;
	}
	
	private void setContent() {
		totalTimeHours.setText(getHour(totalTime));
		totalTimeMinutes.setText(getMinute(totalTime));
		dateTimeHours.setText(getHour(dateTime));
		dateTimeMinutes.setText(getMinute(dateTime));
		weekTimeHours.setText(getHour(weekTime));
		weekTimeMinutes.setText(getMinute(weekTime));
		monthTimeHours.setText(getHour(monthTime));
		monthTimeMinutes.setText(getMinute(monthTime));
		
		// Masks the account when it has at least 8 characters, keeping the first 3 and everything
		// from index 7: "12345678901" becomes "123****8901". Shorter values are shown as they are.
		String mobileNo = ShareTool.getLoginAccount(getApplicationContext());
		if (mobileNo != null && mobileNo.length() >= 8) {
			mobileNo = mobileNo.substring(0, 3) + "****" + mobileNo.substring(7);
		}
		mobileText.setText(mobileNo);
	}
	
	/**
	 * Zero or negative input gives "0", not "00"; otherwise whole hours are padded to two digits,
	 * so 7322 gives "02" and 36000 gives "10".
	 */
	private String getHour(int seconds) {
		String result = "0";
		if (seconds <= 0) {
			result = "0";
		} else {
			int hour = seconds / 3600;
			result = hour < 10 ? "0" + hour : hour + "";
		}
		return result;
	}
	
	/**
	 * Minutes left within the hour, padded to two digits; the leftover seconds are dropped, so
	 * 7322 gives 122 / 60 = 2, which is "02".
	 */
	private String getMinute(int seconds) {
		String result = "0";
		if (seconds <= 0) {
			result = "0";
		} else {
			int minute = (seconds % 3600) / 60;
			result = minute < 10 ? "0" + minute : minute + "";
		}
		return result;
	}

	/**
	 * Stores the default display's width in pixels; it must run before initView, which sizes the
	 * icon from it.
	 */
	@SuppressWarnings("deprecation")
	private void getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        screenWidth = dm.widthPixels;
	}
	
	public void leftButton(View view) {
		Ft_HomeActivityGroup.instance.slidingMenu.toggle();
	}
	
	public void menu_click(View view) {
		Ft_HomeActivityGroup.instance.slidingMenu.toggle();
	}
	
	/**
	 * Retry handler for the no-network and error layouts.
	 */
	public void reconnect_click(View view) {
		requestData();
	}
	
	/**
	 * Sends the user to the system Wi-Fi settings.
	 */
	public void networkset_click(View view) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		startActivity(intent);
	}
	
	private void dismissDialog() {
		CustomProgressDialog.dismissProgressDialog();
	}
	
	private void create_dialog() {
		CustomProgressDialog.createDialog(this, getString(R.string.ft_loading), true);
	}
	/**
	 * Time in milliseconds of the last back press that showed the exit toast.
	 */
	private long firstime=0;
	/**
	 * The menu key is consumed. Back opens the sliding menu when it is hidden. When the menu is
	 * showing, the first press shows a toast and starts a 3000 ms window, and a second press
	 * inside that window exits the app and finishes.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			if (!Ft_HomeActivityGroup.instance.slidingMenu.isMenuShowing()) {
				Ft_HomeActivityGroup.instance.slidingMenu.toggle();
			} else {
				long secondtime=System.currentTimeMillis(); 
				if(secondtime-firstime>3000){//毫秒,当间距大于3秒钟时，提示再按一次退出
					Toast.makeText(this, R.string.ft_ivmallout, 0).show();
					firstime=System.currentTimeMillis();
				}else{
					TCBApp app = (TCBApp) getApplicationContext();
					app.unBindAndSystemExit();
					finish();
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

}
