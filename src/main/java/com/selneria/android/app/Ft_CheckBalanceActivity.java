/*
 * Shows the user's balance, fetched with the app token through UserhttpCacheUtil or Userhttp,
 * which report back as messages to BalanceHandler. Each fetch shows a progress dialog, and the
 * handler dismisses it on any message. A usable result starts a fade-in and a count from 0.00 up
 * to the real balance. A null result shows the error panel, and message 9999 shows the no-network
 * panel and registers a connectivity receiver, which refetches on the first connected broadcast
 * and then unregisters itself. Every path that switches panels makes exactly one of the data,
 * no-network and error panels visible.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.httpclient.HttpTool;
import com.frame.views.CustomProgressDialog;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.ToastUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.json.user.BalanceResult;
import com.service.httpbackground.Userhttp;
import com.service.httpbackground.UserhttpCacheUtil;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Ft_CheckBalanceActivity extends Activity{
	private LinearLayout data_RelativeLayout;
	private RelativeLayout nonet_RelativeLayout, neterror_RelativeLayout;
	public SlidingMenu slidingMenu = null;
	private Animation alphaAnimation=null;
	private TextView balance ;
	private Handler handler;
	private BalanceResult bean1 ;
	private Userhttp https;
	private CustomProgressDialog mprogress;
	private UserhttpCacheUtil userhttpCacheUtil;
	/**
	 * US symbols make the grouping separator a comma and the decimal mark a dot, which run depends
	 * on when it strips commas and calls Double.parseDouble. The pattern keeps one or two
	 * decimals, so 1000 shows as "1,000.0" and 1234.5 as "1,234.5".
	 */
	private DecimalFormat balanceFormat = new DecimalFormat("#,##0.0#", new DecimalFormatSymbols(Locale.US));
	// Counts the displayed balance up toward the real balance, step by step
	private Runnable run = new Runnable() {
		
		@Override
		public void run() {
			String str;
			// The commas added by balanceFormat must be removed first, because Double.parseDouble
			// rejects text such as "1,234.5".
			if(balance.getText().toString().indexOf(",") >= 0){
				str = balance.getText().toString().replace(",", "");
			}else{
				str = balance.getText().toString();
			}
			double s = Double.parseDouble(str);
			if(bean1 == null){
				return;
			}
			double trueS = bean1.getData().getBalance();
			double i ;
			// The step size depends only on the real balance. With 1000 the step is 150.12, so the
			// display goes 150.12, 300.24, and so on up to 750.6. The next value, 900.72, is not
			// below the 900 cutoff, so "1,000.0" is shown. One more pass computes 1150.12, and the
			// chain stops.
			if(trueS > 99999){
				i = s + 1213.12;
			}else if(trueS > 9999){
				i= s + 121.21;
			}else if(trueS > 4999){
				i= s +612.34;
			}else if(trueS > 999){
				i= s + 150.12;
			}else if(trueS > 99){
				i= s + 20.21;
			}else if(trueS > 50){
				i= s + 8;
			}else if(trueS > 9){
				i= s + 2;
			}else{
				i= s + 1.11;
			}
			// Below 90% of the target the rounded step value is shown, and after that the exact
			// balance. A zero or negative balance therefore shows at once, on the first pass.
			if(i < (trueS-(trueS/10))){
				double d = Double.parseDouble(String.format(Locale.US, "%.2f", i));
				// A separator goes before every three digits of the whole part. For example,
				// "1234.56" becomes "1,234.56".
				balance.setText(balanceFormat.format(d));
			}else{
				balance.setText(balanceFormat.format(bean1.getData().getBalance()));
			}
			
			if(i < trueS){
				handler.postDelayed(run, 50);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.ft_checkbalance_layout);
		// initView must run before initData, because initData and every later callback use the
		// views that initView looks up.
		initView();
		initData();
	}
	/**
	 * This handler is created during field initialisation, before onCreate, so it already exists
	 * when initData hands it to Userhttp and UserhttpCacheUtil.
	 */
	Handler mHandler = new BalanceHandler(this);
	
	/**
	 * Holds the time of the last back press that showed the exit hint. Because it starts at 0, the
	 * first press with the menu open always shows the hint.
	 */
	private long firstime = 0;
	
	/**
	 * Only nonet_init calls this method. The receiver removes itself once a connection comes up.
	 */
	private void registerMyReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mBroadcastReceiver, mFilter);
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				NetworkInfo currentNetworkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				// The check compares the enum name, so only the CONNECTED state starts a refetch.
				// The view reset repeats the one in onResume.
				if (currentNetworkInfo != null && "CONNECTED".equals(currentNetworkInfo.getState().name())) {
						balance.setText("0.00");
						balance.setVisibility(View.INVISIBLE);
						data_RelativeLayout.setVisibility(View.VISIBLE);
						nonet_RelativeLayout.setVisibility(View.GONE);
						neterror_RelativeLayout.setVisibility(View.GONE);
						userhttpCacheUtil.getBalanceCache(((TCBApp) getApplicationContext()).getToken());
						create_dialog();
						// Unregistering here stops later connectivity broadcasts from starting
						// more fetches.
						unregisterReceiver(mBroadcastReceiver);
				}
			}
		}
		
	};

	private void nonet_init() {
		registerMyReceiver();
		data_RelativeLayout.setVisibility(View.GONE);
		nonet_RelativeLayout.setVisibility(View.VISIBLE);
		neterror_RelativeLayout.setVisibility(View.GONE);
	}
	
	private void networkerror_init(){
		nonet_RelativeLayout.setVisibility(View.GONE);
		neterror_RelativeLayout.setVisibility(View.VISIBLE);
		data_RelativeLayout.setVisibility(View.GONE);
	}
	
	
	public void networkset_click(View v) {
		Intent mIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		startActivity(mIntent);
	}

	public void reconnect_click(View v) {
		if (HttpTool.checkNetwork(this)) {
			nonet_RelativeLayout.setVisibility(View.GONE);
			neterror_RelativeLayout.setVisibility(View.GONE);
			data_RelativeLayout.setVisibility(View.VISIBLE);
			userhttpCacheUtil.getBalanceCache(((TCBApp) getApplicationContext()).getToken());
			create_dialog();
		}
	}
	
	/**
	 * Unlike the other fetches, this one goes straight to Userhttp.postBalance instead of through
	 * UserhttpCacheUtil. If checkNetwork fails, nothing happens.
	 */
	public void refresh(View v){
		if(HttpTool.checkNetwork(this)){
			nonet_RelativeLayout.setVisibility(View.GONE);
			neterror_RelativeLayout.setVisibility(View.GONE);
			data_RelativeLayout.setVisibility(View.VISIBLE);
			https.postBalance(((TCBApp) getApplicationContext()).getToken());
			create_dialog();
		}
	}

	/**
	 * Builds the handler used by run and the two request helpers, then starts the first fetch.
	 */
	public void initData() {
		slidingMenu = new SlidingMenu(this);
		handler = new Handler();
		https = new Userhttp(getApplicationContext(), mHandler);
		userhttpCacheUtil = new UserhttpCacheUtil(getApplicationContext(),mHandler,https);
		userhttpCacheUtil.getBalanceCache(((TCBApp) getApplicationContext()).getToken());
		data_RelativeLayout.setVisibility(View.VISIBLE);
		nonet_RelativeLayout.setVisibility(View.GONE);
		neterror_RelativeLayout.setVisibility(View.GONE);
		create_dialog();
	}

	public void initView() {
		balance = (TextView) findViewById(R.id.balance);
		nonet_RelativeLayout = (RelativeLayout) this.findViewById(R.id.nonet_RelativeLayout);
		neterror_RelativeLayout = (RelativeLayout) this.findViewById(R.id.neterror_RelativeLayout);
		data_RelativeLayout = (LinearLayout)this.findViewById(R.id.data_RelativeLayout);
		balance.setText("0.00");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the activity returns to the front, the count restarts from zero. The text
		// stays hidden until startTimer makes it visible.
		balance.setText("0.00");
		balance.setVisibility(View.INVISIBLE);
		data_RelativeLayout.setVisibility(View.VISIBLE);
		nonet_RelativeLayout.setVisibility(View.GONE);
		neterror_RelativeLayout.setVisibility(View.GONE);
		userhttpCacheUtil.getBalanceCache(((TCBApp) getApplicationContext()).getToken());
		create_dialog();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver may not be registered at this point, because it is added only after message
		// 9999 and removes itself once connected. In that case unregisterReceiver throws, and the
		// exception is only logged.
		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			LogUtil.logE("Ft_CheckBalanceActivity取消广播接收器 异常==》"+e.getMessage());
		}
	}
	
	private void startTimer(){
		balance.setVisibility(View.VISIBLE);
		alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		balance.setAnimation(alphaAnimation);
		// Removing pending posts first keeps only one count chain running when a new result
		// arrives during a count.
		handler.removeCallbacks(run);
		handler.postDelayed(run, 50);
	}
	
	
	public void menu_click(View v) {
		Ft_HomeActivityGroup.instance.slidingMenu.toggle();
	}

	public void chongzhi_click(View v) {
		 Intent intent = new Intent(this,Ft_ChongzhiMain.class);
		 intent.putExtra("from_result", 1);
		 startActivity(intent);
		 overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	private void dismissDialog(){
		CustomProgressDialog.dismissProgressDialog();
	}
	public void create_dialog() {
		CustomProgressDialog.createDialog(this,getString(R.string.ft_loading),true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the menu if it is closed. With the menu open, two presses
		// within 3000 ms exit the app; the first only shows a hint.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!Ft_HomeActivityGroup.instance.slidingMenu.isMenuShowing()){
				Ft_HomeActivityGroup.instance.slidingMenu.toggle();
			}else{
				long secondtime = System.currentTimeMillis();
				if (secondtime - firstime > 3000) {
					Toast.makeText(this, R.string.ft_ivmallout, Toast.LENGTH_SHORT).show();
					firstime = System.currentTimeMillis();
				} else {
					TCBApp app = (TCBApp) getApplicationContext();
					app.unBindAndSystemExit();
					finish();
				}
			}
		}
		return false;
	}
	/**
	 * Holds the activity through a WeakReference so that queued replies don't keep a destroyed
	 * activity alive. Replies that arrive after finish are dropped.
	 */
	private static class BalanceHandler extends Handler{
		private WeakReference<Ft_CheckBalanceActivity> mActivity;
		public BalanceHandler (Ft_CheckBalanceActivity activity) {
			mActivity = new WeakReference<Ft_CheckBalanceActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			
			if(mActivity.get() == null || mActivity.get().isFinishing()){
				return;
			}
			// Every message that reaches this point closes the loading dialog, whatever its code.
			mActivity.get().dismissDialog();
			switch (msg.what) {
			case 5118:
				// Stores the result in bean1, where run reads the target balance. Error code 0
				// starts the count, and any other code only toasts the server's message.
				mActivity.get().bean1 = (BalanceResult) msg.obj;
				if (mActivity.get().bean1 != null) {
					switch (Integer.valueOf(mActivity.get().bean1.getErrorCode())) {
					case 0:
						if(mActivity.get() == null || mActivity.get().isFinishing()){
							return;
						}
						mActivity.get().startTimer();
						break;
					default:
						ToastUtil.showToast(mActivity.get(), mActivity.get().bean1.getErrorMessage(), 0);
						break;
					}
				} else {
					// A null result shows the error panel, from which refresh can retry.
					mActivity.get().networkerror_init();
				}
				break;
			case 9999:
				mActivity.get().nonet_init();
				break;
			case 8888:
				ToastUtil.showToast(mActivity.get(),mActivity.get().getString(R.string.ft_nonet), 0);
				break;

			default:
				break;
			}
		
			
		}
		
	}
}
