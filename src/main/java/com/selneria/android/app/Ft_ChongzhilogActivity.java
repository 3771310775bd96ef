/*
 * Shows the user's recharge history as a paged, pull-to-refresh list, fetched with the app token
 * through three Userhttp instances that each report to their own Handler. First load, reconnect
 * and new intents go through mHandler with a loading dialog, pull-down refresh through
 * RefreshHandler, and load-more through LoadmoreHandler, which appends and keeps the page counter.
 * All three handlers replace or extend the shared list field that ChongzhiAdapter reads directly.
 * With no network, a connectivity receiver is registered; on a CONNECTED broadcast it repeats the
 * first-page request and unregisters itself.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.httpclient.HttpTool;
import com.frame.imagelistdownTool.ImageLoader;
import com.frame.views.CustomProgressDialog;
import com.frame.views.PullDownView;
import com.frame.views.ScrollOverListView;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.PlayBean;
import com.selneria.android.util.ToastUtil;
import com.json.user.PaylistItem;
import com.json.user.PaylistResult;
import com.service.httpbackground.Userhttp;

import java.util.ArrayList;
import java.util.List;

//充值记录
@SuppressLint("HandlerLeak")
public class Ft_ChongzhilogActivity extends Activity{
	private ScrollOverListView listView;
	private PullDownView pullDownView;
	private RelativeLayout nonet_RelativeLayout;
	private RelativeLayout neterror_RelativeLayout;
	private RelativeLayout data_RelativeLayout,nochongzhi;
	private Userhttp https,httpsupdate,httpsloadmore;
	private ChongzhiAdapter adapter;
	/**
	 * The adapter reads this field on every call rather than keeping a copy, so a handler that
	 * assigns a new list only needs notifyDataSetChanged for the rows to follow it.
	 */
	private List<PaylistItem> list = new ArrayList<PaylistItem>();
	/**
	 * Last page asked for by load-more. loadmore raises it before sending and LoadmoreHandler
	 * lowers it again on failure, so if pages 1 and 2 loaded and the request for 3 fails, page
	 * returns to 2 and the next pull asks for 3 again.
	 */
	private int page = 1;
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always count as more than 3000 ms ago.
	 */
	private long firstime = 0;
	/**
	 * Indexes 0, 1 and 2 match the alipay, voucher and gift branches in getView.
	 */
	private static final String[] PAY_TYPE_ARRAY = new String[] { "支付宝充值", "点卡充值", "赠送" };
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_chongzhilog);
		// initview must run first, because initdata can call nonet_init, which uses the layouts
		// looked up here.
		initview();
		initdata();
	}
	
	//无网
	private void nonet_init()
	{
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered so that a later reconnection reloads the list without user action; the
		// receiver unregisters itself once it sees CONNECTED.
		registerReceiver(mBroadcastReceiver, mIntentFilter);
		
		data_RelativeLayout.setVisibility(View.GONE);
		nonet_RelativeLayout.setVisibility(View.VISIBLE);
		neterror_RelativeLayout.setVisibility(View.GONE);
	}
	
	// 网络异常
	private void networkerror_init()
	{
		nonet_RelativeLayout.setVisibility(View.GONE);
		neterror_RelativeLayout.setVisibility(View.VISIBLE);
		data_RelativeLayout.setVisibility(View.GONE);
	}
	
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Reset because this path reloads page 1, so the next load-more must ask for page 2.
		page = 1;
		// 1.判断网络,有网的话才去请求
		if (HttpTool.checkNetwork(this)) {
			nonet_RelativeLayout.setVisibility(View.GONE);// 设置无网页面不可见
			neterror_RelativeLayout.setVisibility(View.GONE);// 设置网络异常页面不可见
			https.postPaylist(((TCBApp) getApplicationContext()).getToken(), 1, 10);// 发送请求
			create_dialog();// 创建加载dialog
		} else {
			/**
			 * 无网
			 */
			nonet_init();
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		try{
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, as when the network was there from the start or the receiver already
			// removed itself, so the failure is only logged.
			unregisterReceiver(mBroadcastReceiver);
		}catch(Exception e){
			LogUtil.logE("Ft_ChongzhilogActivity取消广播接收器 异常==》"+e.getMessage());
		}
	}
	
	// 设置网络
	public void networkset_click(View v) {
		startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	}

	// 重新连接
	public void reconnect_click(View v) {
		if (HttpTool.checkNetwork(this)) {
			nonet_RelativeLayout.setVisibility(View.GONE);// 设置无网页面不可见
			neterror_RelativeLayout.setVisibility(View.GONE);// 设置网络异常页面不可见
			https.postPaylist(((TCBApp) getApplicationContext()).getToken(), 1, 10);// 发送请求
			create_dialog();// 创建加载dialog
		} else {
			nonet_init();
		}
	}

	private void initview() {
		nochongzhi = (RelativeLayout) findViewById(R.id.nochongzhilayout);
		pullDownView = (PullDownView) findViewById(R.id.PullDownView);// 下拉刷新
		nonet_RelativeLayout = (RelativeLayout) findViewById(R.id.nonet_RelativeLayout);// nonet页面
		neterror_RelativeLayout = (RelativeLayout) findViewById(R.id.neterror_RelativeLayout);// neterror页面
		data_RelativeLayout = (RelativeLayout) findViewById(R.id.nodata_RelativeLayout);// nodate页面
		listView = pullDownView.getListView();// 下拉刷新动态列表
		listView.setDivider(new ColorDrawable(0xFFCECECE));// 设置分割线颜色
		listView.setDividerHeight(1);
		pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			public void onRefresh() {
				update();
			}

			public void onLoadMore() {
				loadmore();
			}
		});
		pullDownView.enableAutoFetchMore(true, 0);

		adapter = new ChongzhiAdapter(this);
		listView.setAdapter(adapter);
		pullDownView.notifyDidDataLoad(list.isEmpty());
		listView.setClickable(true);
	}

	private void initdata() {
		new PlayBean(this);
		// Each kind of request has its own Userhttp bound to a different Handler, so a response is
		// routed by which instance sent it, not by anything in the message.
		https = new Userhttp(this, mHandler);// 初始化网络请求
		httpsupdate = new Userhttp(this, RefreshHandler);// 初始化网络请求
		httpsloadmore = new Userhttp(this, LoadmoreHandler);// 初始化网络请求
		// 1.判断网络,有网的话才去请求
		if (HttpTool.checkNetwork(this)) {
			nonet_RelativeLayout.setVisibility(View.GONE);// 设置无网页面不可见
			neterror_RelativeLayout.setVisibility(View.GONE);// 设置网络异常页面不可见
			https.postPaylist(((TCBApp) getApplicationContext()).getToken(), 1, 10);// 发送请求
			create_dialog();// 创建加载dialog
		} else {
			nonet_init();
		}
	}
	
	private void update() {
		// 下拉刷新，重新请求第一页
		httpsupdate.postPaylist(((TCBApp) getApplicationContext()).getToken(), 1, 10);
	}

	private void loadmore() {
		page++;
		// 分页请求数据
		httpsloadmore.postPaylist(((TCBApp) getApplicationContext()).getToken(), page, 10);
	}
	
	// 首次加载及重新连接的回调
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only this what value is handled; any other message skips dismissDialog and leaves
			// the loading dialog open.
			case 5117:
				PaylistResult bean = (PaylistResult) msg.obj;
				// A null result counts as a network failure and brings up the error page, while a
				// non-zero error code only shows a toast over the current page.
				if (null != bean) {
					// The error code arrives as text and is parsed here; a non-numeric value would
					// throw NumberFormatException.
					int errorCode = Integer.valueOf(bean.getErrorCode());
					switch (errorCode) {
					case 0:
						data_RelativeLayout.setVisibility(View.VISIBLE);
						nonet_RelativeLayout.setVisibility(View.GONE);
						neterror_RelativeLayout.setVisibility(View.GONE);
						// Replaces the whole list with page 1; nochongzhi below shows the
						// empty-history view when the server returned no rows.
						list = bean.getData().getList();
						if (list.isEmpty()) {
							nochongzhi.setVisibility(View.VISIBLE);
						} else {
							nochongzhi.setVisibility(View.INVISIBLE);
						}
						adapter.notifyDataSetChanged();
						pullDownView.notifyDidDataLoad(null == list || list.isEmpty());
						break;
					default:
						Toast contentToast = Toast.makeText(getApplicationContext(),
								ErrorUtil.getErrorMessage(errorCode+"", getApplicationContext()), Toast.LENGTH_SHORT);
						contentToast.setGravity(Gravity.CENTER, 0, 0);
						contentToast.show();
						pullDownView.notifyDidDataLoad(null == list || list.isEmpty());
						break;
					}
				} else {
					// 网络错误
					networkerror_init();
					pullDownView.notifyDidDataLoad(null == list || list.isEmpty());
				}
				// Runs after the success, error-code and null branches alike, so the dialog opened
				// by create_dialog closes whatever the outcome.
				dismissDialog();
				break;
			}
		};
	};

	private Handler RefreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Unlike mHandler, no what check is made; every message is cast to PaylistResult.
			PaylistResult bean = (PaylistResult) msg.obj;
			if (null != bean) {
				int errorCode = Integer.valueOf(bean.getErrorCode());
				switch (errorCode) {
				case 0:
					// Reset only on success, so a failed refresh keeps the load-more position.
					page = 1;
					list = bean.getData().getList();
					if (list.isEmpty()) {
						nochongzhi.setVisibility(View.VISIBLE);
					} else {
						nochongzhi.setVisibility(View.INVISIBLE);
					}
					adapter.notifyDataSetChanged();
					pullDownView.notifyDidRefresh(list.isEmpty());
					break;
				default:
					Toast contentToast = Toast.makeText(getApplicationContext(),
							ErrorUtil.getErrorMessage(errorCode+"", getApplicationContext()), Toast.LENGTH_SHORT);
					contentToast.setGravity(Gravity.CENTER, 0, 0);
					contentToast.show();
					pullDownView.notifyDidRefresh(null == list || list.isEmpty());
					break;
				}
			} else {
				pullDownView.notifyDidRefresh(null == list || list.isEmpty());
				toastNetError();
			}
		};
	};

	private Handler LoadmoreHandler = new Handler() {
		public void handleMessage(Message msg) {
			PaylistResult bean = (PaylistResult) msg.obj;
			if (null != bean) {
				int errorCode = Integer.valueOf(bean.getErrorCode());
				switch (errorCode) {
				case 0:
					// Appends to the list object from an earlier response, so that object is
					// changed in place.
					list.addAll(bean.getData().getList());
					if (list.isEmpty()) {
						nochongzhi.setVisibility(View.VISIBLE);
					} else {
						nochongzhi.setVisibility(View.INVISIBLE);
					}
					adapter.notifyDataSetChanged();
					// Passes whether this page came back empty, not whether the whole list is,
					// which is what the error branches below pass.
					pullDownView.notifyDidLoadMore(null == bean.getData().getList() || bean.getData().getList().isEmpty());
					break;
				default:
					ToastUtil.showToast(getApplicationContext(),
							ErrorUtil.getErrorMessage(errorCode + "", getApplicationContext()), Toast.LENGTH_SHORT);
					// Undoes the increment made in loadmore so the same page is asked for again
					// next time.
					page--;
					pullDownView.notifyDidLoadMore(null == list || list.isEmpty());
					break;
				}
			} else {
				page--;
				pullDownView.notifyDidLoadMore(null == list || list.isEmpty());
				toastNetError();
			}
		};
	};

	private void dismissDialog() {
		CustomProgressDialog.dismissProgressDialog();
	}

	// 加载dialog
	public void create_dialog() {
		CustomProgressDialog.createDialog(this,getString(R.string.ft_loading), false);
	}

	// 加载dialog，可取消
	public void create_deldialog() {
		CustomProgressDialog.createDialog(this,getString(R.string.ft_loading), true, new DialogInterface.OnCancelListener() {
			// The cancel listener calls https.cancelDelFavorite when the user cancels this dialog.
			@Override
			public void onCancel(DialogInterface dialog) {
				https.cancelDelFavorite();
			}
		});
	}

	// 菜单键
	public void menu_click(View v) {
		// Depends on Ft_HomeActivityGroup.instance having been set before this click.
		Ft_HomeActivityGroup.instance.slidingMenu.toggle();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				// With the menu hidden, back only opens it; the double-press exit applies only
				// while the menu shows. Example: firstime 0, press at 10000 gives a difference
				// above 3000, so the hint shows and firstime becomes 10000; a press at 12000 gives
				// 2000, so the app exits.
				if(!Ft_HomeActivityGroup.instance.slidingMenu.isMenuShowing()){
					Ft_HomeActivityGroup.instance.slidingMenu.toggle();
				}else{
					long secondtime = System.currentTimeMillis();	
					if ((secondtime - firstime) > 3000) {						
						Toast.makeText(this,R.string.ft_ivmallout,Toast.LENGTH_SHORT).show();
						firstime = System.currentTimeMillis();
					}else{
						TCBApp app = (TCBApp) this.getApplicationContext();
						app.unBindAndSystemExit();
						this.finish();
					}
				}
				break;
		}
		// Returns false for every key, reporting the event as not consumed.
		return false;
	}
	
	private void toastNetError(){
		Toast contentToast = Toast.makeText(getApplicationContext(), getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
		contentToast.setGravity(Gravity.CENTER, 0, 0);
		contentToast.show();
	}
		
	/**
	 * Holds no data of its own; count, items and rows all come from the outer list field.
	 */
	public class ChongzhiAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		ImageLoader imageloader;

		public ChongzhiAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int i) {
			return list.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int position, View convertView, ViewGroup viewGroup) {
			View view;
			if (convertView != null) {
				view = convertView;
			} else {
				view = inflater.inflate(R.layout.ft_chongzhilog_item, viewGroup, false);
			}
			// Rows made here carry a ViewHolder tag, so a recycled convertView skips the
			// findViewById lookups.
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.TextView1 = (TextView) view.findViewById(R.id.TextView1);
				holder.TextView2 = (TextView) view.findViewById(R.id.TextView2);
				holder.TextView3 = (TextView) view.findViewById(R.id.TextView3);
				holder.classify_icon = (ImageView) view.findViewById(R.id.classify_icon);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PaylistItem bean = list.get(position);
			
			String tempTime = bean.getCreateTime();
			// Expects a time like "yyyy-MM-dd HH:mm…": characters 0–9 become the date with dashes
			// turned into dots, characters 11–15 the time, joined by two spaces, giving
			// "yyyy.MM.dd  HH:mm". A string shorter than 16 characters shows a zeroed placeholder.
			if(tempTime.length() >= 16){
				holder.TextView1.setText(tempTime.substring(0, 10).replaceAll("-", ".")+ "  "+tempTime.substring(11, 16));
			}else{
				holder.TextView1.setText("0000.00.00 00:00");
			}
			// Types other than the three below keep the card icon, and TextView2 is cleared for
			// them.
			int id = R.drawable.selneria_card;
			if (bean.getType().equals("alipay")) {
				holder.TextView2.setText(PAY_TYPE_ARRAY[0]);
				id = R.drawable.zhifubao;
			} else if (bean.getType().equals("voucher")) {
				holder.TextView2.setText(PAY_TYPE_ARRAY[1]);
				id = R.drawable.selneria_card;
			} else if(bean.getType().equals("gift")){
				holder.TextView2.setText(PAY_TYPE_ARRAY[2]);
				id = R.drawable.give_icon;
			} else {
				holder.TextView2.setText("");
			}
			
			// Points are shown as a number followed by the unit string from resources.
			holder.TextView3.setText(String.valueOf(bean.getPoints())+getString(R.string.ft_mao_bi));
			holder.classify_icon.setImageResource(id);
			return view;
		}

		/**
		 * Cached view lookups for one row, stored as the row's tag.
		 */
		public class ViewHolder {
			public TextView TextView1, TextView2, TextView3;
			private ImageView classify_icon;
		}
	}
	
	/**
	 * Listens for connectivity changes only while the no-network page is up; it is registered in
	 * nonet_init.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (networkInfo != null) {
					// The state is compared by its enum name, so only a fully connected network
					// triggers the reload.
					if ("CONNECTED".equals(networkInfo.getState().name())) {
						/**
						 * 设置无网或者网络异常页面不可见
						 */
						nonet_RelativeLayout.setVisibility(View.GONE);// 设置无网页面不可见
						neterror_RelativeLayout.setVisibility(View.GONE);// 设置网络异常页面不可见
						https.postPaylist(((TCBApp) getApplicationContext()).getToken(), 1, 10);
						create_dialog();
						// Unregistering here means later connectivity changes cause no more
						// reloads until nonet_init registers it again; the unregister call in
						// onDestroy then throws and is caught.
						unregisterReceiver(mBroadcastReceiver);
					}
				}
			}
		}
	};
}
