/*
 * Shows the signed-in user's purchase records in two tabs, VIP packages and single products, and
 * loads each tab's rows from the server in pages of 10. Each record type has three Userhttp
 * clients, one for each of its handlers. The first-load handlers replace the list and close the
 * loading dialog. The refresh handlers reset the page to 1 and replace the list. The load-more
 * handlers append rows and lower the page again when a request fails. The two adapters read the
 * outer list fields directly. A connectivity receiver, a saved token and the witchButton tab
 * marker decide when a tab is reloaded after the network drops or the user changes.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.httpclient.HttpTool;
import com.frame.views.CustomProgressDialog;
import com.frame.views.PullDownView;
import com.frame.views.PullDownView.OnPullDownListener;
import com.frame.views.ScrollOverListView;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.PlayBean;
import com.json.common.VipBuyList;
import com.json.user.BuylistItem;
import com.json.user.BuylistResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.service.httpbackground.Userhttp;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买记录类
 * 
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class Ft_BuylogActivity extends Activity {
	// Handlers either replace this reference with the server's first page or append later pages to
	// it. BuylogAdapter reads the field on every call, so a replaced list takes effect at the next
	// notifyDataSetChanged.
	private List<BuylistItem> list = new ArrayList<BuylistItem>();	//返回集合.  非VIP状态下
	// Handled the same way as list, but filled by the VIP handlers and read by VIPBuylogAdapter.
	private List<VipBuyList> vipList = new ArrayList<VipBuyList>();	//返回集合.  VIP状态下

	private BuylogAdapter adapter;					//适配器(非VIP)
	private VIPBuylogAdapter vipAdapter;			//VIP适配器

	// Page number of the last VIP request, which asks for 10 rows. It is set to 1 by the first
	// load and by refresh. loadmore raises it before sending.
	private int vipPage = 1;
	// Product counterpart of vipPage. update_product's handler resets it to 1, loadmore_product
	// raises it, and LoadmoreHandler_product lowers it again when the request fails.
	private int productPage = 1;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private PullDownView pullDownView_vip;			//VIP下拉刷新控件
	private PullDownView pullDownView_product;		//非VIP下拉刷新控件

	// There is one client per handler, so first loads, pull-to-refresh and load more each report
	// to the handler that knows whether to replace the list or append to it.
	private Userhttp vipHttps;
	private Userhttp vipUpdateHttps;
	private Userhttp vipLoadmoreHttps;	

	// Passed as the type argument of postBuylist: buyType for every VIP request, buyType1 for
	// every product request.
	private String buyType = "vip";
	private String buyType1 = "product";

	private Userhttp productHttps;
	private Userhttp productUpdateHttps;
	private Userhttp productLoadmoreHttps;

	private ScrollOverListView listView;			//listView(非VIP)
	private ScrollOverListView vipListView;			//listView(VIP)



	private RelativeLayout neterror_RelativeLayout;	//网络错误
	private RelativeLayout data_RelativeLayout;		//主要数据
	private RelativeLayout nonet_RelativeLayout;	//无网络
	private RelativeLayout noVIPbuylog;				//无套餐记录提示(VIP)
	private RelativeLayout noPRObuylog;				//无接目记录提示(非VIP)


	// The token the shown lists were loaded for. onRestart and onNewIntent compare it with the
	// application's current token and drop all rows when the two differ.
	private String token = "";
	private int witchButton = 0;										//记录哪个按钮按下  0:VIP, 1:非VIP

	private TextView jiemu_taocan;															
	private TextView vip_taocan;														

	// initdata runs first so the Userhttp clients exist. initview then finds the layouts that
	// requestdata and nonet_init change, so the network check must come after both.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	    
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_buylog);		
		initdata();
		initview();

		new DisplayImageOptions.Builder()	
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();


		// When online, page 1 of VIP records is requested. Otherwise the no-network panel is shown
		// and the receiver waits for a connection.
		if (HttpTool.checkNetwork(this)) {
			requestdata();

		} else // 断开网络
		{
			nonet_init();
		}
	}

	/**
	 *	断开网络
	 */
	private void nonet_init() {
		// Registers the connectivity receiver so the screen reloads itself once a connection
		// returns. Every other panel, including both empty-record hints, is hidden and the loading
		// dialog is closed.
		registerMyReceiver();
		data_RelativeLayout.setVisibility(View.GONE);
		nonet_RelativeLayout.setVisibility(View.VISIBLE);
		noVIPbuylog.setVisibility(View.GONE);
		noPRObuylog.setVisibility(View.GONE);
		neterror_RelativeLayout.setVisibility(View.GONE);
		dismissDialog();
	}
	/**
	 *	网络错误
	 */
	private void networkerror_init() {
		// A first-load handler calls this when it gets a null result. The no-network panel stays
		// hidden because a connection exists but the request returned nothing usable.
		nonet_RelativeLayout.setVisibility(View.GONE);
		neterror_RelativeLayout.setVisibility(View.VISIBLE);
		data_RelativeLayout.setVisibility(View.GONE);
	}

	/**
	 * 广播接收器（断网和连接）
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB) public void onReceive(Context context, Intent intent) {


			// Only the CONNECTED state acts. The data panel is restored and the tab stored in
			// witchButton is clicked again, which sends a request only if that tab's list is
			// empty. The receiver then unregisters itself, so it acts at most once per
			// registration.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (networkInfo != null) {
					if ("CONNECTED".equals(networkInfo.getState().name())) {
						data_RelativeLayout.setVisibility(View.VISIBLE);
						nonet_RelativeLayout.setVisibility(View.GONE);
						neterror_RelativeLayout.setVisibility(View.GONE);
						if (witchButton == 0) {
							vip_taocan.callOnClick();
						} else {
							jiemu_taocan.callOnClick();
						}
						Ft_BuylogActivity.this.unregisterReceiver(mBroadcastReceiver);
					}

				}
			}
		}
	};

	/**
	 * 注册广播
	 */
	private void registerMyReceiver() {
		// Listens for connectivity changes. It is registered from nonet_init and removed either by
		// the receiver on reconnect or in onDestroy.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		Ft_BuylogActivity.this.registerReceiver(mBroadcastReceiver, mFilter);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// When a new intent arrives, page 1 of VIP records is requested if online. If the
		// application's token has also changed, both lists are cleared and the pages reset. The
		// VIP tab click then finds an empty list and requests fresh data.
		super.onNewIntent(intent);
		create_dialog();

		if (HttpTool.checkNetwork(Ft_BuylogActivity.this)) {

			vipHttps.postBuylist(((TCBApp) getApplicationContext()).getToken(), 1, 10, buyType, "", "");

		} else {
			nonet_init();
		}
		if (!token.equals(((TCBApp) getApplicationContext()).getToken())) {
			token = ((TCBApp) getApplicationContext()).getToken();
			if (vipList != null) {
				vipList.clear();
			}
			if (list != null) {
				list.clear();
			}
			vipPage = 1;
			productPage = 1;
			vip_taocan.callOnClick();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Does the same token check as onNewIntent, but without the unconditional request. After
		// clearing, the VIP tab click sees an empty vipList and fetches page 1.
		if (!token.equals(((TCBApp) getApplicationContext()).getToken())) {
			token = ((TCBApp) getApplicationContext()).getToken();
			if (vipList != null) {
				vipList.clear();
			}
			if (list != null) {
				list.clear();
			}
			vipPage = 1;
			productPage = 1;		

			vip_taocan.callOnClick();		
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws when the receiver is not registered. That is the case if
			// the network never dropped or if the receiver already removed itself on reconnect.
			// The exception is only logged.
			unregisterReceiver(mBroadcastReceiver);
		}catch(Exception e){
			LogUtil.logE("Ft_BuyLogActivity取消广播接收器 异常==》"+e.getMessage());
		}
	}

	/**
	 * 	请求网络数据
	 */
	private void requestdata() {
		// Shows the data panel and asks for page 1 of VIP records, 10 rows. The answer arrives in
		// vipHandler.
		data_RelativeLayout.setVisibility(View.VISIBLE);

		vipHttps.postBuylist(((TCBApp) getApplicationContext()).getToken(), 1, 10, buyType, "", "");
		create_dialog();
	}

	/**
	 * 	网络设置事件监听
	 * @param v
	 */
	public void networkset_click(View v) {
		// Opens the system Wi-Fi settings screen. The receiver registered by nonet_init handles
		// the reconnect afterwards.
		startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

	/**
	 * 	重新连接网络
	 * @param v
	 */
	public void reconnect_click(View v) {
		// Checks the network again. If it is back, the error panels are hidden and the remembered
		// tab is clicked, which requests data only when that tab has no cached rows.
		if (HttpTool.checkNetwork(this)) {
			nonet_RelativeLayout.setVisibility(View.GONE);
			neterror_RelativeLayout.setVisibility(View.GONE);
			if (witchButton == 0) {
				vip_taocan.callOnClick();
			} else {
				jiemu_taocan.callOnClick();
			}
			create_dialog();

		} else {
			nonet_init();
		}
	}

	/**
	 * 	初始化View
	 */
	private void initview() {
		jiemu_taocan = (TextView) findViewById(R.id.jiemu_taocan);
		vip_taocan = (TextView) findViewById(R.id.vip_taocan);


		noVIPbuylog = (RelativeLayout) findViewById(R.id.novipbuyloglayout);

		noPRObuylog = (RelativeLayout) findViewById(R.id.noprobuyloglayout);

		pullDownView_vip = (PullDownView) findViewById(R.id.PullDownView);
		pullDownView_product = (PullDownView) findViewById(R.id.PullDownView_product);

		nonet_RelativeLayout = (RelativeLayout) findViewById(R.id.nonet_RelativeLayout);

		neterror_RelativeLayout = (RelativeLayout) findViewById(R.id.neterror_RelativeLayout);
		data_RelativeLayout = (RelativeLayout) findViewById(R.id.nodata_RelativeLayout);

		// Both list views come from their PullDownView containers, so the dividers, adapters and
		// click state are set on the inner lists.
		listView = pullDownView_product.getListView();
		vipListView = pullDownView_vip.getListView();

		vip_taocan.setOnClickListener(vip_taocanClickListener);
		jiemu_taocan.setOnClickListener(jiemu_taocanClickListener);

		listView.setDivider(new ColorDrawable(0xff3838));
		listView.setDividerHeight(1);

		vipListView.setDivider(new ColorDrawable(0xff3838));
		vipListView.setDividerHeight(1);

		// Pulling down reloads page 1 and replaces the rows. Reaching the end loads the next page
		// and appends to it. Each container calls its own pair of methods.
		pullDownView_vip.setOnPullDownListener(new OnPullDownListener() {	//VIP
			@Override
			public void onRefresh() {
				update();
			}

			@Override
			public void onLoadMore() {
				loadmore();
			}
		});

		pullDownView_product.setOnPullDownListener(new OnPullDownListener() {	//非VIP
			@Override
			public void onRefresh() {
				update_product();		
			}

			@Override
			public void onLoadMore() {
				loadmore_product();
			}	   	
		});

		pullDownView_vip.enableAutoFetchMore(true, 0);
		pullDownView_product.enableAutoFetchMore(true, 0);

		// The adapters must exist before any response arrives, because every handler calls
		// notifyDataSetChanged on them.
		vipAdapter = new VIPBuylogAdapter(this);
		adapter = new BuylogAdapter(this);		

		listView.setAdapter(adapter);
		vipListView.setAdapter(vipAdapter);


		// Both lists are still empty here, so each call passes true.
		pullDownView_vip.notifyDidDataLoad(vipList.isEmpty());
		pullDownView_product.notifyDidDataLoad(list.isEmpty());

		listView.setClickable(true);
		vipListView.setClickable(true);
	}

// 数据初始化
	private void initdata() {
		// Saves the current token as the baseline for later comparisons. The handlers passed to
		// Userhttp are field initializers, so they already exist when this runs.
		token = ((TCBApp) getApplicationContext()).getToken();
		new PlayBean(this);
		vipHttps = new Userhttp(this, vipHandler);
		vipUpdateHttps = new Userhttp(this, vipRefreshHandler);
		vipLoadmoreHttps = new Userhttp(this, LoadmoreHandler);

		productHttps = new Userhttp(this, productHandler);
		productUpdateHttps = new Userhttp(this, productRefreshHandler);
		productLoadmoreHttps = new Userhttp(this, LoadmoreHandler_product);

		create_dialog();
	}

	/**
	 * 	下拉刷新
	 */
	private void update() {
		// Always asks for page 1. vipRefreshHandler then replaces vipList and sets vipPage back to
		// 1.
		vipUpdateHttps.postBuylist(((TCBApp) getApplicationContext()).getToken(), 1, 10, buyType, "", "");
	}

	private void update_product() {
		// Product version of update. productRefreshHandler replaces list and sets productPage back
		// to 1.
		productUpdateHttps.postBuylist(((TCBApp) getApplicationContext()).getToken(), 1, 10, buyType1, "", "");
	}

	/**
	 * 	加载更多
	 */
	private void loadmore() {
		// The page is raised before the request. LoadmoreHandler steps it back when the request
		// fails.
		vipPage++;
		vipLoadmoreHttps.postBuylist(((TCBApp) getApplicationContext()).getToken(), vipPage, 10, buyType, "", "");
	}

	private void loadmore_product() {
		// Same pattern as loadmore. With productPage at 1, the first load more asks for page 2
		// with 10 rows.
		productPage++;
		productLoadmoreHttps.postBuylist(((TCBApp) getApplicationContext()).getToken(), productPage, 10, buyType1, "", "");
	}
	/**
	 * 	关闭dialog
	 */
	private void dismissDialog() {	
		// Called when a first-load handler finishes and from nonet_init. The refresh and load-more
		// paths open no dialog, so they do not call it.
		CustomProgressDialog.dismissProgressDialog();
	}

	/**
	 * 	创建一个dialog
	 */
	public void create_dialog() {	
		CustomProgressDialog.createDialog(this, this.getString(R.string.ft_loading), true);		
	}

	/**
	 * 	进行连接的dialog
	 */
	public void create_deldialog() {	
		CustomProgressDialog.createDialog(this, this.getString(R.string.ft_connecting), true);		
	}


	/**
	 * 	点击详情 查看剧目
	 * @param bean
	 */
	private void addViewListener(View view, final BuylistItem bean, int position) {
		// Opens the content detail screen for the tapped product row, passing its product GUID as
		// the productGuid extra and sliding it in. Only the product adapter installs this
		// listener, so VIP rows have none.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(), Ft_ContentinfoActivity.class);
				intent.putExtra("productGuid", bean.getProductGuid());
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
	}

	//====================================非VIP==================================================================

	/**
	 * 点击接目按钮
	 */
	OnClickListener jiemu_taocanClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Marks the product tab as current, shows its panel and swaps both tab backgrounds.
			// Page 1 is requested only when no product rows are cached, so switching back to a
			// loaded tab shows its rows without a network call.
			witchButton = 1;
			findViewById(R.id.nodata_RelativeLayout_product).setVisibility(View.VISIBLE);
			findViewById(R.id.jiemu_taocan)
			.setBackgroundResource(R.drawable.buy_log_classify_button_right_selected_bg);
			findViewById(R.id.vip_taocan)
			.setBackgroundResource(R.drawable.buy_log_classify_button_left_noselected_bg);

			if (list == null || list.isEmpty()) {
				if (HttpTool.checkNetwork(Ft_BuylogActivity.this)) {
					productHttps.postBuylist(((TCBApp) getApplicationContext()).getToken(), 1, 10, buyType1, "", "");
					create_dialog();

				} else {
					nonet_init();
				}
			}

		}
	};

	/**
	 * 	handler事件处理VIP
	 */
	Handler vipHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages whose what is 5120 are handled. Any other message is ignored.
			switch (msg.what) {
			case 5120:

				BuylistResult bean = (BuylistResult) msg.obj;
				if (bean != null) {
					// Error code 0 means success. The panels switch to the data view, vipPage is
					// set to 1 and vipList is replaced by the returned list. Then either the empty
					// hint or the list is shown, depending on whether any rows came back. Any
					// other code shows the server's message in a centered toast and keeps the rows
					// already shown.
					switch (Integer.valueOf(bean.getErrorCode())) {
					case 0:						
						data_RelativeLayout.setVisibility(View.VISIBLE);
						nonet_RelativeLayout.setVisibility(View.GONE);
						neterror_RelativeLayout.setVisibility(View.GONE);
						vipPage = 1;
						vipList = bean.getData().getVipList();
						if (vipList.isEmpty()) {
							noVIPbuylog.setVisibility(View.VISIBLE);
							pullDownView_vip.setVisibility(View.GONE);
						} else {
							noVIPbuylog.setVisibility(View.INVISIBLE);
							pullDownView_vip.setVisibility(View.VISIBLE);
						}

						vipAdapter.notifyDataSetChanged();
						pullDownView_vip.notifyDidRefresh((bean.getData().getVipList() == null || bean.getData().getVipList()
								.isEmpty()));
						break;
					default:
						Toast toast = Toast
						.makeText(getApplicationContext(), bean.getErrorMessage(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						pullDownView_vip.notifyDidRefresh(vipList.isEmpty());
						break;
					}
				} else {
					// A null result switches to the network-error panel, while the pull view is
					// still told whether old rows remain.
					networkerror_init();
					pullDownView_vip.notifyDidRefresh(vipList.isEmpty());
				}
				// Closes the loading dialog after success, server error or null result alike.
				dismissDialog();
				break;
			}
		}
	};


	/**
	 * 	handler事件处理(接目按钮)
	 */
	Handler productHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5120:

				// Mirrors vipHandler for product records. On success it replaces list and toggles
				// noPRObuylog and the product pull view.
				BuylistResult bean = (BuylistResult) msg.obj;
				if (bean != null) {
					switch (Integer.valueOf(bean.getErrorCode())) {
					case 0:						
						data_RelativeLayout.setVisibility(View.VISIBLE);
						nonet_RelativeLayout.setVisibility(View.GONE);
						neterror_RelativeLayout.setVisibility(View.GONE);
						list = bean.getData().getList();
						if (list.isEmpty()) {
							noPRObuylog.setVisibility(View.VISIBLE);
							pullDownView_product.setVisibility(View.GONE);
						} else {
							noPRObuylog.setVisibility(View.INVISIBLE);
							pullDownView_product.setVisibility(View.VISIBLE);
						}

						adapter.notifyDataSetChanged();
						pullDownView_product.notifyDidRefresh((bean.getData().getList() == null || bean
								.getData().getList().isEmpty()));

						break;
					default:
						Toast toast = Toast
						.makeText(getApplicationContext(), bean.getErrorMessage(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						pullDownView_product.notifyDidRefresh(list.isEmpty());
						break;
					}
				} else {
					networkerror_init();
					pullDownView_product.notifyDidRefresh(list.isEmpty());
				}
				dismissDialog();
				break;
			}
		}
	};

	/**
	 * 	handler事件处理(VIP)
	 */
	private Handler vipRefreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handles pull-to-refresh answers without checking the message code. Unlike vipHandler
			// it leaves the panels as they are. On a null result it shows the ft_netungelivable
			// string in a toast and keeps the old rows.
			BuylistResult bean = (BuylistResult) msg.obj;
			if (bean != null) {
				switch (Integer.valueOf(bean.getErrorCode())) {
				case 0:
					vipPage = 1;
					vipList = bean.getData().getVipList();			
					if (vipList.isEmpty()) {
						noVIPbuylog.setVisibility(View.VISIBLE);
						pullDownView_vip.setVisibility(View.GONE);
					} else {
						noVIPbuylog.setVisibility(View.INVISIBLE);
						pullDownView_vip.setVisibility(View.VISIBLE);
					}

					vipAdapter.notifyDataSetChanged();
					// The flag is true when the server returned no rows, whatever vipList held
					// before.
					pullDownView_vip.notifyDidRefresh((bean.getData().getVipList() == null || bean
							.getData().getVipList().isEmpty()));
					break;
				default:
					Toast toast = Toast
					.makeText(getApplicationContext(), bean.getErrorMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					pullDownView_vip.notifyDidRefresh(vipList.isEmpty());
					break;
				}
			} else {
				Toast toast = Toast
				.makeText(getApplicationContext(), getString(R.string.ft_netungelivable),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				pullDownView_vip.notifyDidRefresh(vipList.isEmpty());
			}
		}
	};

	private Handler LoadmoreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Appends the next page to vipList instead of replacing it. For example, with 10 rows
			// shown, a page of 4 makes 14 and notifyDidLoadMore gets false. An empty page leaves
			// 10 rows and it gets true.
			BuylistResult bean = (BuylistResult) msg.obj;
			if (bean != null) {
				switch (Integer.valueOf(bean.getErrorCode())) {
				case 0:

					vipList.addAll(bean.getData().getVipList());			
					if (vipList.isEmpty()) {
						noVIPbuylog.setVisibility(View.VISIBLE);
						pullDownView_vip.setVisibility(View.GONE);
					} else {
						noVIPbuylog.setVisibility(View.INVISIBLE);
						pullDownView_vip.setVisibility(View.VISIBLE);
					}

					vipAdapter.notifyDataSetChanged();
					pullDownView_vip.notifyDidLoadMore(bean.getData().getVipList() == null || bean.getData()
							.getVipList().isEmpty());
					break;
				default:

					Toast toast = Toast
					.makeText(getApplicationContext(), bean.getErrorMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					pullDownView_vip.notifyDidLoadMore(vipList.isEmpty());
					// A server error also undoes the increment made in loadmore, so the same page
					// is requested next time.
					vipPage--;
					break;
				}

			} else {
				Toast toast = Toast
				.makeText(getApplicationContext(), getString(R.string.ft_netungelivable),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				pullDownView_vip.notifyDidLoadMore(vipList.isEmpty());
				// A request that returned no result sets the counter back by one, so the next load
				// more asks for the same page again.
				vipPage--;
			}
		}
	};

	/**
	 * 	handler事件处理(非VIP)
	 */
	private Handler productRefreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Mirrors vipRefreshHandler for product records: page 1 replaces list, and productPage
			// returns to 1.
			BuylistResult bean = (BuylistResult) msg.obj;
			if (bean != null) {
				switch (Integer.valueOf(bean.getErrorCode())) {
				case 0:
					productPage = 1;
					list = bean.getData().getList();
					if (list.isEmpty()) {
						noPRObuylog.setVisibility(View.VISIBLE);
						pullDownView_product.setVisibility(View.GONE);
					} else {
						noPRObuylog.setVisibility(View.INVISIBLE);
						pullDownView_product.setVisibility(View.VISIBLE);
					}

					adapter.notifyDataSetChanged();
					pullDownView_product.notifyDidRefresh((bean.getData().getList() == null || bean
							.getData().getList().isEmpty()));
					break;
				default:
					Toast toast = Toast
					.makeText(getApplicationContext(), bean.getErrorMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					pullDownView_product.notifyDidRefresh(list.isEmpty());
					break;
				}

			} else {
				Toast toast = Toast
				.makeText(getApplicationContext(), getString(R.string.ft_netungelivable),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				pullDownView_product.notifyDidRefresh(list.isEmpty());
			}
		}
	};

	private Handler LoadmoreHandler_product = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Mirrors LoadmoreHandler for product records. Rows are appended to list, and on a
			// server error or null result a toast is shown and productPage is lowered so the page
			// is retried.
			BuylistResult bean = (BuylistResult) msg.obj;
			if (bean != null) {
				switch (Integer.valueOf(bean.getErrorCode())) {
				case 0:

					list.addAll(bean.getData().getList());			
					if (list.isEmpty()) {
						noPRObuylog.setVisibility(View.VISIBLE);
						pullDownView_product.setVisibility(View.GONE);
					} else {
						noPRObuylog.setVisibility(View.INVISIBLE);
						pullDownView_product.setVisibility(View.VISIBLE);
					}

					adapter.notifyDataSetChanged();
					pullDownView_product.notifyDidLoadMore(bean.getData().getList() == null || bean.getData()
							.getList().isEmpty());
					break;
				default:

					Toast toast = Toast
					.makeText(getApplicationContext(), bean.getErrorMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					pullDownView_product.notifyDidDataLoad(list.isEmpty());
					productPage--;
					break;
				}

			} else {
				Toast toast = Toast
				.makeText(getApplicationContext(), getString(R.string.ft_netungelivable),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				pullDownView_product.notifyDidDataLoad(list.isEmpty());
				// A request that returned no result sets the counter back by one, so the next load
				// more asks for the same page again.
				productPage--;
			}
		}
	};
	//====================================VIP==================================================================
	/**
	 * 点击套餐按钮
	 */
	OnClickListener vip_taocanClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Marks the VIP tab as current, hides the product panel and swaps the backgrounds.
			// Page 1 is requested only when vipList is null or empty, which is how onRestart,
			// onNewIntent, reconnect and the receiver reload after clearing the list.
			witchButton = 0;
			findViewById(R.id.nodata_RelativeLayout_product).setVisibility(View.GONE);
			findViewById(R.id.vip_taocan)
			.setBackgroundResource(R.drawable.buy_log_classify_button_left_selected_bg);
			findViewById(R.id.jiemu_taocan)
			.setBackgroundResource(R.drawable.buy_log_classify_button_right_noselected_bg);

			if (vipList == null || vipList.isEmpty()) {
				if (HttpTool.checkNetwork(Ft_BuylogActivity.this)) {
					vipHttps.postBuylist(((TCBApp) getApplicationContext()).getToken(), 1, 10,
							buyType, "", "");
					create_dialog();
				} else {
					nonet_init();
				}
			}

		}
	};

	//====================================adapter==================================================================

	/**
	 * 购买记录适配器(接目记录)
	 * 
	 */
	public class BuylogAdapter extends BaseAdapter {

		private final Context context;
		private LayoutInflater inflater;

		public BuylogAdapter(Context context) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the outer field on each call, so the count follows whichever list object the
			// handlers last assigned.
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			if (rowView == null) {
				// A row is inflated only when the list view has none to recycle. The ViewHolder
				// stored in the row's tag saves the findViewById lookups on later binds.
				rowView = inflater.inflate(R.layout.ft_buylog_item, parent, false);
			}
			ViewHolder holder = (ViewHolder) rowView.getTag();
			if (holder == null) {

				holder = new ViewHolder();
				holder.imageView1 = (ImageView) rowView.findViewById(R.id.imageView1);
				holder.TextView1 = (TextView) rowView.findViewById(R.id.TextView1);
				holder.TextViewRight1 = (TextView) rowView.findViewById(R.id.TextViewRight1);
				holder.TextViewRight3 = (TextView) rowView.findViewById(R.id.TextViewRight3);
				holder.textmaobi = (TextView) rowView.findViewById(R.id.textmaobi);
				holder.watch_btn = (Button) rowView.findViewById(R.id.watch_btn);
				holder.buylogrelative = (RelativeLayout) rowView.findViewById(R.id.buylogrelative);
				holder.textjiemu = (TextView) rowView.findViewById(R.id.textjiemu);
				holder.laiyuan = (TextView) rowView.findViewById(R.id.laiyuan);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BuylistItem bean = list.get(position);
			// These two labels are set on every bind.
			holder.textjiemu.setText(getString(R.string.ft_jiemu)
					+ bean.getContentCount());
			holder.laiyuan.setText(getString(R.string.ft_laiyuan)
					+ bean.getProductFrom());
			// Only position 0 has its image set in this method.
			if (position==0) {
			     holder.imageView1.setImageResource(R.drawable.buy_icon);
			}
			// Buy and due times both pass through formatTime, so a missing or short value is shown
			// as the placeholder string.
			String mtempTime = bean.getBuyTime();
			mtempTime = formatTime(mtempTime);
			holder.TextView1.setText(getString(R.string.ft_dinggoutime)+mtempTime);
			holder.TextViewRight1.setText(bean.getProductTitle());
			String dueTime = bean.getDueTime();
			dueTime = formatTime(dueTime);
			holder.TextViewRight3.setText(getString(R.string.ft_daoqitime) + dueTime);
			holder.textmaobi.setText(bean.getPoints() + getString(R.string.ft_mao_bi));
			// Sets the detail click listener on each bind, replacing any listener the recycled row
			// already had.
			addViewListener(rowView, bean, position);
			return rowView;
		}

		/**
		 * 实现对开始时间和结束时间的最佳排版
		 * 
		 * @param formatStr
		 * @return
		 */
		public String formatTime(String formatStr) {
			// Takes the first 10 characters with dashes turned into dots, adds a space, then
			// characters 11 to 18. So yyyy-MM-dd HH:mm:ss.S becomes yyyy.MM.dd HH:mm:ss, and
			// anything from position 19 onward is dropped. A null value or one under 19 characters
			// returns the fixed placeholder.
			StringBuffer sb = new StringBuffer();
			if (formatStr != null && formatStr.length() >= 19) {
				sb.append(formatStr.substring(0, 10).replaceAll("-", "."));
				sb.append(" ");
				sb.append(formatStr.substring(11, 19));
				return sb.toString();
			} else {
				return "0000.00.00 00:00:00";
			}
		}

		/**
		 * Holds the child views of one ft_buylog_item row so getView can find them through the
		 * row's tag.
		 */
		public class ViewHolder {
			public ImageView imageView1;
			public TextView TextView1;
			public TextView TextViewRight1;

			public TextView TextViewRight3;
			public TextView textmaobi;
			public Button watch_btn;
			public RelativeLayout buylogrelative;
			public TextView textjiemu;
			public TextView laiyuan;

		}
	}

	/**
	 * VIP购买记录适配器
	 * 
	 */
	public class VIPBuylogAdapter extends BaseAdapter {
		private final Context context;
		private LayoutInflater inflater;

		public VIPBuylogAdapter(Context context) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads vipList on each call, like BuylogAdapter does with list.
			return vipList.size();
		}

		@Override
		public Object getItem(int i) {
			return vipList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			if (rowView == null) {
				rowView = inflater.inflate(R.layout.ft_buylog_item, parent, false);
			}
			ViewHolder holder = (ViewHolder) rowView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.imageView1 = (ImageView) rowView.findViewById(R.id.imageView1);
				holder.TextView1 = (TextView) rowView.findViewById(R.id.TextView1);
				holder.TextViewRight1 = (TextView) rowView.findViewById(R.id.TextViewRight1);
				holder.TextViewRight3 = (TextView) rowView.findViewById(R.id.TextViewRight3);
				holder.textmaobi = (TextView) rowView.findViewById(R.id.textmaobi);
				holder.watch_btn = (Button) rowView.findViewById(R.id.watch_btn);
				holder.buylogrelative = (RelativeLayout) rowView.findViewById(R.id.buylogrelative);
				holder.textjiemu = (TextView) rowView.findViewById(R.id.textjiemu);
				holder.laiyuan = (TextView) rowView.findViewById(R.id.laiyuan);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			VipBuyList bean = vipList.get(position);
			// Every VIP row gets vip_logo. Since VIP rows use the same ft_buylog_item layout as
			// product rows, the content-count and source labels are hidden below on each bind.
			holder.imageView1.setImageResource(R.drawable.vip_logo);
			String mtempTime = bean.getBuyTime();
			mtempTime = formatTime(mtempTime);
			holder.TextView1.setText(getString(R.string.ft_dinggoutime)+mtempTime);
			holder.TextViewRight1.setText(bean.getVipTitle());
			String dueTime = bean.getDueTime();
			dueTime = formatTime(dueTime);
			holder.TextViewRight3.setText(getString(R.string.ft_daoqitime) + dueTime);

			holder.textmaobi.setText(bean.getPoints() + getString(R.string.ft_mao_bi));

			holder.laiyuan.setVisibility(View.GONE);
			holder.textjiemu.setVisibility(View.GONE);

			return rowView;
		}

		/**
		 * 实现对开始时间和结束时间的最佳排版
		 * 
		 * @param formatStr
		 * @return
		 */
		public String formatTime(String formatStr) {
			// Same conversion and placeholder as BuylogAdapter.formatTime.
			StringBuffer sb = new StringBuffer();
			if (formatStr != null && formatStr.length() >= 19) {
				sb.append(formatStr.substring(0, 10).replaceAll("-", "."));
				sb.append(" ");
				sb.append(formatStr.substring(11, 19));
				return sb.toString();
			} else {
				return "0000.00.00 00:00:00";
			}
		}

		/**
		 * Same holder layout as BuylogAdapter.ViewHolder, for the shared row layout.
		 */
		public class ViewHolder {
			public ImageView imageView1;
			public TextView TextView1;
			public TextView TextViewRight1;

			public TextView TextViewRight3;
			public TextView textmaobi;
			public Button watch_btn;
			public RelativeLayout buylogrelative;
			public TextView textjiemu;
			public TextView laiyuan;

		}

	}

	// Time in milliseconds of the last back press that showed the exit toast. Because it starts at
	// 0, the first such press always shows the toast.
	private long firstime = 0;
	/**
	 * 	返回键监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the sliding menu closed, back opens it. With it open, a second press within 3000 ms
		// of the toast exits the application. For example, a press at t shows the toast, a press
		// at t+2000 exits, and a press at t+3500 shows the toast again and restarts the window.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!Ft_HomeActivityGroup.instance.slidingMenu.isMenuShowing()) {
				Ft_HomeActivityGroup.instance.slidingMenu.toggle();
			} else {
				long secondtime = System.currentTimeMillis();
				if (secondtime - firstime > 3000) { // 如果两次按键时间间隔大于3秒，则不退出
					Toast.makeText(Ft_BuylogActivity.this, R.string.ft_ivmallout, Toast.LENGTH_SHORT).show(); // 提示再按一次退出
					firstime = System.currentTimeMillis(); // 更新firstTime
				} else { // 两次按键小于3秒时，退出应用
					TCBApp app = ((TCBApp) getApplicationContext());
					app.unBindAndSystemExit();
					finish();
				}

			}
		}
		// Returns false in every case, the back key included, so the event is reported as not
		// consumed.
		return false;
	}

	/**
	 *	打开左侧菜单
	 * @param v
	 */
	public void menu_click(View v) {
		// Toggles the sliding menu held by the shared Ft_HomeActivityGroup instance, the same menu
		// the back key opens.
		Ft_HomeActivityGroup.instance.slidingMenu.toggle();
	}
}
