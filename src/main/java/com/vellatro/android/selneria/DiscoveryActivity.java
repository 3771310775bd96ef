/*
 * Finds setup dongles and walks the user through joining one to a Wi-Fi network. A background
 * native search (Device) lists dongles already reachable, and Wi-Fi scan results whose SSID starts
 * with the prefix add hotspots not yet matched; rows for reachable dongles open
 * DongleSetupSettingsActivity, and rows for hotspots connect the phone to that hotspot. After that
 * connection, the broadcast receiver and numbered mHandler messages start background tasks that
 * find the dongle's IP and either open the setup screen or fetch its AP list for a network-change
 * page. A 30-second timeout message and back navigation stop the flow through shared flags.
 * ViewFlipper children 0 to 3 are the main list, progress, failure and network-change pages;
 * displayWhichPage switches them, rebuilds the action bar and resets mAutoConnectStatus.
 */
package com.vellatro.android.selneria;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selneria.android.app.R;
import com.selneria.android.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellatro.android.selneria.adpter.DevicesWifiSpinerAdpter;
import com.vellatro.android.selneria.adpter.SelneriaEntityAdpter;
import com.vellatro.android.selneria.entity.SelneriaEntity;
import com.vellatro.android.selneria.jni.APInfo;
import com.vellatro.android.selneria.jni.Device;
import com.vellatro.android.selneria.jni.DeviceInfo;
import com.vellatro.android.selneria.util.WifiConnectMethod;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryActivity extends SherlockActivity {

	/**
	 * Indices of the ViewFlipper children, passed to setDisplayedChild and compared with
	 * getDisplayedChild; the back handlers also use the literals 2 and 3 for the failure and
	 * network-change pages.
	 */
	private final int DISCOVERY_MAIN_PAGE = 0;
	private final int AUTO_SEEK_RUN = 1;
	private final int AUTO_SEEK_RUN_FAILURE = 2;
	private final int DISCOVERY_CONNECT_WIFI = 3;
	
	
	/**
	 * Maximum native device searches SearchWifiTask_In makes; its loop stops early on the first
	 * non-empty result.
	 */
	private static final int THE_MOST_SERARCH_TIMES_AUTO_CONNECT_STYLE = 3;
	/**
	 * Maximum native device searches in SearchWifiTask_Two, with the same early exit on a
	 * non-empty list.
	 */
	private static final int THE_MOST_SERARCH_TIMES_TWO = 3;
	
	private static final String TAG = "Marlow";

	//这个是访问服务器IP算法的标记，与展示错误信息无关
	private int mAutoConnectStatus = -1;
	/**
	 * Values of mAutoConnectStatus. WIFIHONST means the phone left a router (saved in
	 * bakRouterssid) to join the hotspot, so message 5 fetches the dongle's AP list. DONGLE means
	 * no router was saved, so message 5 only looks up the dongle's IP. CHG_WIFI marks that the
	 * user submitted a network change, which stops the back handlers from reconnecting to the
	 * router.
	 */
	private static final int AUTO_CONNECT_NOAVIABLE = -1;
	private static final int AUTO_CONNECT_PHONE_CONNECT_TO_WIFIHONST = 1;
	private static final int AUTO_CONNECT_PHONE_CONNECT_TO_DONGLE = 2;
	private static final int AUTO_CONNECT_PHONE_CHG_WIFI =3;

	private WifiManager mWifiManager;
	private ConnectivityManager mConnManager;
	/**
	 * SSID prefix that marks a dongle hotspot in scan results and keeps such a hotspot from being
	 * saved as the router to return to.
	 */
	private static final String PROFIX_WIFI = "IVM-";
	
	/**
	 * Latest device list from SearchWifiTask, read by drawDongleList; it keeps its previous value
	 * when Wi-Fi was off at redraw time.
	 */
	private List<DeviceInfo> SearchList;
	private ListView mListView;

	private ActionBar mlocalActionBar;
	/**
	 * Cancel flag for SearchWifiTask_In: cleared before the task starts and set by back
	 * navigation, so both its background and UI steps then do nothing.
	 */
	public boolean flag_searchwifitaskin_task = false;

	/**
	 * IP of the dongle found by SearchWifiTask_In, passed as the first argument of networkSetup.
	 */
	private String strip;
	/**
	 * AP the dongle should join, set from the AP list or the spinner; the password length check
	 * reads it, so the page-three listeners expect it to be non-null.
	 */
	private APInfo selectApinfo;
	/**
	 * Second argument to each getAPList call in SearchWifiTask_In.
	 */
	private static final int GET_APLIST_TIMEOUT = 3;
	/**
	 * Argument to searchDevice for the main list search and for SearchWifiTask_Two;
	 * SearchWifiTask_In passes 2 instead.
	 */
	public static final int GET_DEVICE_TIMEOUT = 3;
	/**
	 * Request code for DongleSetupSettingsActivity, checked in onActivityResult.
	 */
	private static final int REQUEST_DONG_SETUP = 3;
	/**
	 * Password used with WPA when the phone joins a state-1 hotspot row.
	 */
	protected static final String DONGLE_DEFAULT_PSW = "12345678";

	private ViewFlipper mViewFlipper;
	private LinearLayout mProsessLinearLayout;
	private Button mConnectBtn;
	private CheckBox mdisplay_psw_chk;
	private EditText mPSWEdit;
	private Spinner mSpinerWifiName;
	private ArrayList<APInfo> mAplist;
	private ArrayList<SelneriaEntity> mListSelneriaEntity;
	private SelneriaEntityAdpter mSelneriaEntityAdpter;
	private AlertDialog mAlertDialog;
	/**
	 * Router SSID to preselect in the spinner once the AP list arrives.
	 */
	private String preSetwantChgSSID;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Router the phone was on before joining a dongle hotspot. The back and timeout paths try to
	 * reconnect to it, and it keeps its value across later selections.
	 */
	private String bakRouterssid;
	/**
	 * Hotspot SSID of the last state-1 row clicked; message 5 passes it to the lookup tasks, which
	 * match it against device names to find the dongle's IP.
	 */
	private String ssiditembak;//当被选中后更新该值，一定要同bakRouterssid相对服来使用。
	
	/**
	 * Runs on the main thread and dispatches the flow's numbered messages: 5 starts the
	 * post-connection lookup, 6 is the setup timeout, 7 follows a dongle network change, 8 runs a
	 * device search, and 2 and 4 show the main page or redraw the list.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 2:
				displayWhichPage(DISCOVERY_MAIN_PAGE);
				break;
			case 4:
				drawDongleList();
				break;

			// Sent by the receiver once the phone reports a connection while toSetupWifiFlag is
			// set; the saved status picks SearchWifiTask_In when a router was saved and
			// SearchWifiTask_Two otherwise.
			case 5:
				LogUtil.logD(TAG, "mHandle 5 ="+mAutoConnectStatus);
				if (mAutoConnectStatus == AUTO_CONNECT_PHONE_CONNECT_TO_WIFIHONST ) {
					LogUtil.logD(TAG, "bakRouterssid="+bakRouterssid+" ssiditembak="+ssiditembak);
					if (bakRouterssid != null &&ssiditembak!=null) {
						loadingtoSetup(bakRouterssid, ssiditembak);
					}
				}else if (mAutoConnectStatus == AUTO_CONNECT_PHONE_CONNECT_TO_DONGLE) {
					if (ssiditembak!=null) {
						loadingtoSetup(ssiditembak);
					}
				}
				break;

			case 6:// 操作超时
					// Runs the failure handling only while the current attempt is still open.
					if (myflagzb == false) {
						LogUtil.logD(TAG, "mHandle  auto connect is timeout  to 6");
						myflagzb = true;
						// Tries to put the phone back on the saved router and toasts if that
						// fails.
						if (bakRouterssid != null) {
							checkAndToasetMessage(bakRouterssid);
							mAutoConnectStatus = -1;
						}
						displayWhichPage(AUTO_SEEK_RUN_FAILURE);
						intialWifiSeekFailure();
						// Cleared so that a late connection broadcast does not send message 5
						// after the failure page is shown.
						toSetupWifiFlag = false;
						LogUtil.logD(TAG, "failure in auto connect");

					}
				break;

			// Sent 21 seconds after the dongle was told to join a network. With no break, control
			// continues into case 8, so a SearchWifiTask starts whether or not the change was
			// cancelled; when it was not cancelled, SearchInWiFi runs first and can start its own
			// search.
			case 7:// 多久后就重新启动自动搜索操作
				if (flag_DongleChangeWifiTask_task == false) {
					displayWhichPage(DISCOVERY_MAIN_PAGE);
					SearchInWiFi();
				}
			case 8: //自动搜索动作
				// Hides the list until the new search's onPostExecute shows it again.
				if (mListView != null)
					mListView.setVisibility(View.GONE);
				new SearchWifiTask().execute(GET_DEVICE_TIMEOUT);

				break;

			}

		}

	};
	/**
	 * Set when the phone is asked to join a dongle hotspot; the receiver's next CONNECTED
	 * broadcast consumes it and sends message 5. Timeout and back navigation clear it.
	 */
	private boolean toSetupWifiFlag = false;

	/**
	 * Path for a phone that had no saved router: shows the progress page, clears the cancel flag,
	 * and searches for the dongle named ssiditembak so its setup screen can be opened.
	 */
	public void loadingtoSetup(String ssiditembak) {
		displayWhichPage(AUTO_SEEK_RUN);
		flag_search_wifitask_two=false;
		SearchWifiTask_Two stwo = new SearchWifiTask_Two();
		stwo.execute(ssiditembak);
	}

	/**
	 * Path for a phone that left a router: shows the progress page and starts SearchWifiTask_In
	 * with the router and hotspot names in that order, because the task reads params[0] as the
	 * router.
	 */
	public void loadingtoSetup(String bakRouterssid,String ssiditembak) {
		displayWhichPage(AUTO_SEEK_RUN);
		flag_searchwifitaskin_task = false;
		SearchWifiTask_In stwoin = new SearchWifiTask_In();
		stwoin.execute(bakRouterssid,ssiditembak);
	}

	/**
	 * Starts the frame animation held by the progress page image.
	 */
	private void cycleDraw() {
		ImageView iv = (ImageView) findViewById(R.id.smit_wifi_loading);
		AnimationDrawable animation = (AnimationDrawable) iv.getDrawable();
		if (animation != null) {
			animation.start();
		}
	}

	/**
	 * Attaches the rotate and rotatezz animations to the two search rings on the main page;
	 * nothing runs if either view is missing.
	 */
	private void cycleDrawInMain() {
		ImageView iv_1 = (ImageView) findViewById(R.id.smit_main_cycle_to_draw_up);
		ImageView iv_0 = (ImageView) findViewById(R.id.smit_main_cycle_to_draw);
		Animation Animation1 = AnimationUtils.loadAnimation(this,
				R.animator.rotate);
		Animation Animation2 = AnimationUtils.loadAnimation(this,
				R.animator.rotatezz);
		if (iv_1 != null && iv_0 != null) {
			iv_1.setAnimation(Animation1);
			iv_0.setAnimation(Animation2);
			Animation1.start();
			Animation2.start();
		}
	}

	private void drawcycleInfotext(String str, int status) {
		// Sets the progress label under the animation on the progress page.
		TextView tv = (TextView) findViewById(R.id.progress_text);
		if (tv != null) {
			if (status == AUTO_CONNECT_PHONE_CONNECT_TO_WIFIHONST) {
				tv.setText(getString(R.string.smit_searchring_net_work_ni));
			}else{
				tv.setText(getString(R.string.smit_searchring_net_work_ni));
			}
				
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The action bar is hidden before the layout is set and is shown again by refershActionBar
		// during initialComponent.
		getSupportActionBar().hide();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_activity);
		initialComponent();
		// Registered here and unregistered in onDestroy, so connection broadcasts reach the flow
		// for the activity's whole life, including while it is paused.
		registerMyReceiver();
	}

	@Override
	protected void onResume() {

		// Resets mAutoConnectStatus on each resume. The onPause flag limits the Wi-Fi check to
		// returns from the background, because on first start initialComponent has already run
		// SearchInWiFi, which makes the same check.
		super.onResume();
		mAutoConnectStatus = AUTO_CONNECT_NOAVIABLE;
		if (onPause == true) {
			checkOpenWifi();
			onPause = false;
		}
	}

	private void registerMyReceiver() {
		// Registers four actions; onReceive acts on network state changes only.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(ACTION_REVICE_DONGLE_DEVICEINFO);
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	private boolean onPause = false;//这个是用来处理在OnResum周期中的数据操作，其中包含自动连接，如果在OnResum设置了对应的数据，
//	而该变量没有修改，这个数据就会在OnResum设置之后马上进行相应的改变，和开始设置的数据相同。

	@Override
	protected void onPause() {
		// Marks that the next onResume follows a pause, so that resume re-checks Wi-Fi and then
		// clears the mark.
		onPause = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		// Removing all handler messages stops a pending timeout (6), post-change search (7) or
		// delayed search (8) from touching views after destroy.
		mHandler.removeCallbacksAndMessages(null);
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initialComponent() {
		mViewFlipper = (ViewFlipper) findViewById(R.id.discorvery_activity_view_flipper);
		mWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		mConnManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		mWifiConnectMethod = new WifiConnectMethod(mWifiManager, mConnManager);
		mListView = (ListView) findViewById(R.id.dongle_device_list);

		mlocalActionBar = getSupportActionBar();
		mlocalActionBar.setCustomView(R.layout.discovery_customview);
		mViewFlipper.setDisplayedChild(0);
		refershActionBar(DISCOVERY_MAIN_PAGE);

		mListView = (ListView) findViewById(R.id.dongle_device_list);
		mLayoutDevieceListLayout = (ViewGroup) findViewById(R.id.devices_list_content_layout);
		mDeviceConnectSucess = (ViewGroup) findViewById(R.id.smit_have_devices_connect_sucess);
		mDeviceNoConnect = (ViewGroup) findViewById(R.id.smit_have_devices_connect_failure);

		mMainPageSearchLayout = (ViewGroup) findViewById(R.id.smit_process_dra_zb_in_main);
		mMainPageSearchLayout.setVisibility(View.GONE);
		ImageView iv_mian_zb_bg = (ImageView) findViewById(R.id.smit_main_cycle_bg);
		imageLoader.displayImage("drawable://"+ R.drawable.smit_main_cycle_to_draw_zb, iv_mian_zb_bg);
		ImageView iv_4_1 = (ImageView) findViewById(R.id.smit_have_connect_sucess);
		imageLoader.displayImage("drawable://"+ R.drawable.smit_have_connect_sucess, iv_4_1);
		ImageView iv_5 = (ImageView) findViewById(R.id.just_have_dongle);
		imageLoader.displayImage("drawable://"+ R.drawable.smit_no_dongle_8, iv_5);
		mNoDevicesMainLayout = (ViewGroup) findViewById(R.id.smit_zb_viewstub_scannded_no_devices);
		mNoDevicesMainLayout.setVisibility(View.GONE);
		// Comes last because it may start SearchWifiTask, whose onPreExecute uses the views bound
		// above.
		SearchInWiFi();
	}

	private void SearchDongleDevice() {
		new SearchWifiTask().execute(GET_DEVICE_TIMEOUT);
	}

	private WifiConnectMethod mWifiConnectMethod;

	
	private ViewGroup mDeviceConnectSucess;
	private ViewGroup mDeviceNoConnect;
	private ViewGroup mMainPageSearchLayout;
	private ViewGroup mLayoutDevieceListLayout;
	private ViewGroup mNoDevicesMainLayout;
	
	private void displayMainSearchPage() {
		// Main page state while a search runs: the device list and both banners are hidden and the
		// search animation layout is shown.
		mLayoutDevieceListLayout.setVisibility(View.GONE);
		mDeviceConnectSucess.setVisibility(View.GONE);
		mDeviceNoConnect.setVisibility(View.GONE);
		if (mListView!=null) {
			mListView.setVisibility(View.GONE);
		}
		if (mLayoutDevieceListLayout!=null) {
			mLayoutDevieceListLayout.setVisibility(View.GONE);
		}
		if (mMainPageSearchLayout!=null) {
			mMainPageSearchLayout.setVisibility(View.VISIBLE);
		}
	}

	private void checkOpenWifi() {
		// Like SearchInWiFi, but it only prompts to enable Wi-Fi and never starts a search.
		mAutoConnectStatus = AUTO_CONNECT_NOAVIABLE;
		int wifeState = mWifiManager.getWifiState();
		if (wifeState != WifiManager.WIFI_STATE_ENABLED 
				&& wifeState != WifiManager.WIFI_STATE_ENABLING) {
			searchWifiNeedtoOpen();
		}
	}

	private void SearchInWiFi() {
		// Starts a device search only when Wi-Fi is fully enabled. While Wi-Fi is still enabling
		// nothing happens here; when it is off or disabling, the enable dialog is shown.
		mAutoConnectStatus = AUTO_CONNECT_NOAVIABLE;
		int wifeState = mWifiManager.getWifiState();
		if (wifeState == WifiManager.WIFI_STATE_ENABLED 
				|| wifeState == WifiManager.WIFI_STATE_ENABLING) {
			if(wifeState == WifiManager.WIFI_STATE_ENABLED) {
				SearchDongleDevice();
			}
		} else {
			searchWifiNeedtoOpen();
		}

	}

	/**
	 * Runs one native device search off the main thread and redraws the main list with the result.
	 * Each run is a new instance; the refresh button is disabled while a run is active on the main
	 * page, but other callers can still start more.
	 */
	public class SearchWifiTask extends
			AsyncTask<Integer, Void, List<DeviceInfo>> {

		List<DeviceInfo> list = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			displayMainSearchPage();
			// An existing list is refreshed and disabled so that rows cannot be clicked while the
			// results are stale.
			if ((mListSelneriaEntity != null) && (mSelneriaEntityAdpter != null)) {
				mSelneriaEntityAdpter.notifyDataSetChanged();
				mListView.setEnabled(false);
			}
			if (mWifiManager!=null) {
				// Requests a fresh Wi-Fi scan now so that drawDongleList can read newer hotspot
				// results when the device search returns.
				mWifiManager.startScan();
			}
			
			if(mlocalActionBar != null && mViewFlipper !=null &&  mViewFlipper.getDisplayedChild()==DISCOVERY_MAIN_PAGE){
				mlocalActionBar.getCustomView().findViewById(R.id.smit_cycle_refresh_me).setEnabled(false);
			}
				mainPageSearchShow();
		}

		@Override
		protected List<DeviceInfo> doInBackground(Integer... para) {
			// para[0] is GET_DEVICE_TIMEOUT from every caller of this task; the results are read
			// from the same Device after searchDevice returns.
			LogUtil.logD(TAG, "SearchWifiTask doInBackground " + para[0]);
			Device device = new Device();
			device.searchDevice(para[0]);
			list = device.getDeviceInfo();
			return list;
		}

		@Override
		protected void onPostExecute(List<DeviceInfo> result) {
			if (result != null) {
				for (DeviceInfo info : result) {
					LogUtil.logD(TAG, "SearchWifiTask onPostExecute"+ info.getDevicename());
				}
			}
			mainPageSearchComponentHide();
			if (mlocalActionBar != null && mViewFlipper !=null &&
					mViewFlipper.getDisplayedChild() == DISCOVERY_MAIN_PAGE) {
				mlocalActionBar.getCustomView().findViewById(R.id.smit_cycle_refresh_me).setEnabled(true);
			}
			if (mListView!=null) {
				mListView.setEnabled(true);
				mListView.setVisibility(View.VISIBLE);
			}
			// A null result is passed on; drawDongleList then lists only the prefixed scan hits.
			WiFiListViewRedraw(result);
		}

		
		private void mainPageSearchShow() {
			if (mMainPageSearchLayout!=null) {
				mMainPageSearchLayout.setVisibility(View.VISIBLE);
			}
			if (mLayoutDevieceListLayout!=null) {
				mLayoutDevieceListLayout.setVisibility(View.GONE);
			}
			if (mNoDevicesMainLayout!=null) {
				mNoDevicesMainLayout.setVisibility(View.GONE);
			}
			cycleDrawInMain();
		}
		
		private void mainPageSearchComponentHide() {
			if (mMainPageSearchLayout!=null) {
				mMainPageSearchLayout.setVisibility(View.GONE);
			}
			
		}
		
	}

	private void WiFiListViewRedraw(List<DeviceInfo> result) {
		// When Wi-Fi is not enabled, the result is dropped and SearchList keeps its previous
		// value, so the list is not rebuilt.
		if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			SearchList = result;
			drawDongleList();
		} else {
			Toast.makeText(this, R.string.ft_pls_open_wifi_tips,
					Toast.LENGTH_SHORT).show();
		}
	}

	// Entity states: 1 = scanned "IVM-" hotspot, 2 = dongle joined to a wifi, 3 = dongle without wifi
	private void drawDongleList() {

		// Rebuilds the list from scratch on each call: devices from SearchList first, then
		// prefixed scan results whose SSID matches no device name. For example, devices named
		// IVM-A1 and scan hits IVM-A1 and IVM-B2 give IVM-A1 as state 2 or 3 and IVM-B2 as state
		// 1. connected becomes true if any device reports a joined network, and that picks the
		// success banner.
		boolean connected = false;
		ArrayList<String> listString = new ArrayList<String>();
		List<ScanResult> listWifi = mWifiManager.getScanResults();
		mListSelneriaEntity = new ArrayList<SelneriaEntity>();
		ArrayList<ScanResult> profixWiFiScanList = new ArrayList<ScanResult>();
		if ((SearchList == null) || (SearchList.size() == 0)) {

		} else {
			for (DeviceInfo info : SearchList) {
				// An empty wifi field means the dongle has not joined a network.
				if (info.getWifi().equals("")) {
					mListSelneriaEntity.add(new SelneriaEntity(info.getDevicename(),
							3, info
									.getIPaddress(), info,DiscoveryActivity.this));
					listString.add(info.getDevicename());
				} else {
					mListSelneriaEntity.add(new SelneriaEntity(info.getDevicename(),
							2, info
							.getIPaddress(), info,DiscoveryActivity.this));
					listString.add(info.getDevicename());
					connected = true;
				}

			}

		}

		if (listWifi != null) {
			for (ScanResult result : listWifi) {
				if (result.SSID.startsWith(PROFIX_WIFI)) {
					LogUtil.logD(TAG, "SearchWiFiandDraw +result.SSID= "+ result.SSID);
					profixWiFiScanList.add(result);
				}
			}

		}

		// With no devices, every prefixed hotspot is added. Otherwise the inner loop compares each
		// hotspot with all device names and drops any hotspot whose SSID equals one of them.
		if ((listString == null) || listString.size() == 0) {
			for (ScanResult reslut : profixWiFiScanList) {
				mListSelneriaEntity.add(new SelneriaEntity(reslut.SSID,
						1, reslut
								,DiscoveryActivity.this));

			}
		} else {
			for (ScanResult result : profixWiFiScanList) {
				boolean addflag = true;
				for (String string : listString) {
					if (string.equals(result.SSID)) {
						addflag = false;
					}
				}

				if (addflag) {
					mListSelneriaEntity.add(new SelneriaEntity(result.SSID,
							1, result,DiscoveryActivity.this));
				}

			}
		}

		// A new adapter and click listener replace the previous ones on each redraw.
		mSelneriaEntityAdpter = new SelneriaEntityAdpter(this, mListSelneriaEntity);
		mListView.setAdapter(mSelneriaEntityAdpter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adpater, View container,
					int position, long id) {
				// Wi-Fi state is checked again at click time, because Wi-Fi may have been turned
				// off after the list was drawn.
				int wifeState = mWifiManager.getWifiState();
				if (wifeState != WifiManager.WIFI_STATE_ENABLED 
						&& wifeState != WifiManager.WIFI_STATE_ENABLING) {
					searchWifiNeedtoOpen();
				} else {
					SelneriaEntity entity = (SelneriaEntity) adpater
							.getItemAtPosition(position);
					 Intent intent = new Intent();
					 intent.putExtra("intent_entity_status", entity.getState());
					 intent.putExtra("intent_ssid",entity.getmSSID());
					 
					// State 2 and 3 rows are reachable dongles: their available DeviceInfo fields
					// go into the intent as extras, and null fields are left out.
					if (entity.getState() == 2
							|| entity.getState() == 3) {

						String ipAddress = entity.getIpAddress();
						String gate_way = entity.getDeviceinfo().getGW();
						String mac_address = entity.getDeviceinfo().getMAC();
						String dns_address = entity.getDeviceinfo().getDNS();
						String in_wifi_net = entity.getDeviceinfo().getWifi();
						if (ipAddress != null) {
							intent.putExtra("intent_entity_ipaddress",
									entity.getIpAddress());
						}
						if (gate_way != null) {
							intent.putExtra("intent_gate_way", gate_way);
						}
						if (mac_address != null) {
							intent.putExtra("intent_mac_address", mac_address);
						}
						if (dns_address != null) {
							intent.putExtra("intent_dns_address", dns_address);
						}
						if (in_wifi_net != null) {
							intent.putExtra("in_wifi_net", in_wifi_net);
						}
						intent.setClass(DiscoveryActivity.this,
								DongleSetupSettingsActivity.class);
						startActivityForResult(intent, REQUEST_DONG_SETUP);
					} else if (entity.getState() == 1) {
						// State 1 rows are hotspots: the phone joins the hotspot with the default
						// password, and the receiver continues the flow once it is connected.
						ssiditembak = entity.getmSSID();//当用户选择对应的item时，赋值好对应连接的数据。
						if (mWifiConnectMethod != null	&& mWifiConnectMethod.isWifiConnect()) {
							String temp = mWifiManager.getConnectionInfo().getSSID();
							LogUtil.logD(TAG, "temp1="+temp);
							String temp1;
							// A reported SSID that starts with a double quote has its first and
							// last characters removed, so "HomeNet" in quotes becomes HomeNet and
							// compares with plain names.
							if (temp.charAt(0)=='"') {
								temp1 = temp.substring(1, temp.length()-1);
							}else {
								temp1 = temp;
							}
							// The current network is saved as the router only when it is not
							// itself a dongle hotspot.
							if (!temp1.startsWith(PROFIX_WIFI)) {
								bakRouterssid =temp1;
								mAutoConnectStatus= AUTO_CONNECT_PHONE_CONNECT_TO_WIFIHONST;
							}
							// Overrides the assignment above. If the phone is on a hotspot, a
							// router saved by an earlier click still selects the router path; with
							// no saved router, the dongle-only path is used.
							mAutoConnectStatus = bakRouterssid != null ? AUTO_CONNECT_PHONE_CONNECT_TO_WIFIHONST
									: AUTO_CONNECT_PHONE_CONNECT_TO_DONGLE;
						}else { 
							ssiditembak = entity.getmSSID();//当用户选择对应的item时，赋值好对应连接的数据。
							mAutoConnectStatus = AUTO_CONNECT_PHONE_CONNECT_TO_DONGLE;
						}
												
						// On success the progress page appears, toSetupWifiFlag arms the receiver
						// and myflagzb reopens the attempt. Any older timeout is removed before a
						// new one is set for TIMEOUT_SETUP (30000 ms).
						if (mWifiConnectMethod.Connect(ssiditembak, DONGLE_DEFAULT_PSW,
								WifiConnectMethod.WifiCipherType.WIFICIPHER_WPA)) {
							displayWhichPage(AUTO_SEEK_RUN);
							cycleDraw();
							drawcycleInfotext(ssiditembak,AUTO_CONNECT_PHONE_CONNECT_TO_WIFIHONST);
							toSetupWifiFlag = true;
							myflagzb = false;
							mHandler.removeMessages(6);
							mHandler.sendEmptyMessageDelayed(
								6, TIMEOUT_SETUP);
						}else {
							// The failure toast text depends on whether WifiConnectMethod reports
							// a Wi-Fi connection.
							if (!mWifiConnectMethod.isWifiConnect()) {
								Toast.makeText(
										getApplication(),
										R.string.smit_pls_opening_wifi_script, Toast.LENGTH_SHORT)
										.show();
							}else {
								Toast.makeText(
										getApplication(),
										R.string.smit_pls_connetc_z_wifi_script, Toast.LENGTH_SHORT)
										.show();
							}
							
						}
					}
				}

			}

		});

		// An empty list shows the no-device layout; otherwise the list appears with the banner
		// chosen by connected.
		if (mSelneriaEntityAdpter.getCount() == 0) {
			DisplayNoDeviceMainpage();
		}else {
			mMainPageSearchLayout.setVisibility(View.GONE);
			mNoDevicesMainLayout.setVisibility(View.GONE);
			mLayoutDevieceListLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
			hasDevicesConnectAndDisplay(connected);
		}
	}

	private void DisplayNoDeviceMainpage() {
		mLayoutDevieceListLayout.setVisibility(View.GONE);
		mDeviceConnectSucess.setVisibility(View.GONE);
		mDeviceNoConnect.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mMainPageSearchLayout.setVisibility(View.GONE);
		mNoDevicesMainLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Delay before timeout message 6, in milliseconds as sendEmptyMessageDelayed expects.
	 */
	protected static final long TIMEOUT_SETUP = 30000L;
	private void searchWifiNeedtoOpen() {
		// Shows at most one enable-Wi-Fi dialog at a time. The dialog cannot be cancelled and has
		// only a positive button, so that button is the only way to close it.
		if (mAlertDialog == null || !mAlertDialog.isShowing()) {
			mAlertDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.pls_open_wifi_lable)
					.setMessage(R.string.pls_open_wifi_msg)
					.setPositiveButton(R.string.confirm_yes_z,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mWifiManager.setWifiEnabled(true);
									Toast.makeText(
											DiscoveryActivity.this,
											R.string.smit_opening_wifi_script, Toast.LENGTH_SHORT)
											.show();
									// Enabling Wi-Fi is asynchronous, so the search is posted as
									// message 8 after 3300 ms instead of running now. Any earlier
									// pending message 8 is removed first so that only one search
									// is queued.
									mHandler.removeMessages(8);												
									 if (mListView!=null) {
										 mListView.setEnabled(false);
									 }
									mHandler.sendEmptyMessageDelayed(8, 3300);
									mAlertDialog.dismiss();
								}
							}).setCancelable(false).setOnCancelListener(null)
					.show();

		}
	}

	/**
	 * 这个函数的作用是用于显示主界面，或这actionbar功能的标签
	 */

	private void displayWhichPage(int whichPage) {
		// Skips the action bar rebuild when the page is already shown, so mAutoConnectStatus is
		// not reset in that case either.
		if (mViewFlipper.getDisplayedChild() != whichPage) {
			mViewFlipper.setDisplayedChild(whichPage);
			refershActionBar(whichPage);
		}
	}

	/**
	 * Rebuilds the action bar for the page. Pages 0, 2 and 3 reset mAutoConnectStatus; page 1
	 * keeps it, because message 5 reads it after the progress page is shown.
	 */
	private void refershActionBar(int whichPage) {
		if (whichPage == DISCOVERY_MAIN_PAGE) {
			mAutoConnectStatus = AUTO_CONNECT_NOAVIABLE;
			mlocalActionBar.show();
			localActionMainBarRefresh(mlocalActionBar);
		} else if (whichPage == AUTO_SEEK_RUN) {
			localActionBarRefresh(mlocalActionBar);
		} else if (whichPage == AUTO_SEEK_RUN_FAILURE) {
			mAutoConnectStatus = AUTO_CONNECT_NOAVIABLE;
			localActionBarRefresh(mlocalActionBar);
		} else if (whichPage == DISCOVERY_CONNECT_WIFI) {
			mAutoConnectStatus = AUTO_CONNECT_NOAVIABLE;
			localActionBarRefresh(mlocalActionBar);
		}
	}

	private void intialMainPageActionBar() {
		// Returns to the main page without going through refershActionBar, so mAutoConnectStatus
		// is left unchanged; the back handlers follow this with SearchInWiFi, which resets it.
		if (mViewFlipper != null)
			mViewFlipper.setDisplayedChild(DISCOVERY_MAIN_PAGE);
		if (mlocalActionBar != null) {
			localActionMainBarRefresh(mlocalActionBar);
		}
	}

	private void localActionMainBarRefresh(ActionBar localActionBar) {
		// A fresh custom view is set each time, so its listeners are attached again: refresh
		// starts a search or prompts for Wi-Fi, and back finishes the activity.
		localActionBar.setCustomView(R.layout.discovery_customview);
		localActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		((TextView) localActionBar.getCustomView().findViewById(
				R.id.smit_actionbar_tv)).setText(R.string.smit_device_dongle_lab);
		localActionBar.getCustomView().findViewById(R.id.smit_cycle_refresh_me)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int wifeState = mWifiManager.getWifiState();
						if (wifeState != WifiManager.WIFI_STATE_ENABLED 
								&& wifeState != WifiManager.WIFI_STATE_ENABLING) {
							searchWifiNeedtoOpen();
						} else {
							new SearchWifiTask().execute(GET_DEVICE_TIMEOUT);
						}
					}
				});

		ImageButton iv_test = (ImageButton) localActionBar.getCustomView()
				.findViewById(R.id.smit_main_page_bk_me);
		iv_test.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void localActionBarRefresh(ActionBar localActionBar) {

		// Rebuilds the action bar from the page shown at call time. Off the main page the refresh
		// button is hidden and the title and back icon change; on the main page the refresh button
		// is restored. The back button's listener decides by the page shown when it is clicked.
		localActionBar.setCustomView(R.layout.discovery_customview);
		localActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		if (mViewFlipper != null) {
			if (mViewFlipper.getDisplayedChild() != 0) {
				localActionBar.getCustomView()
						.findViewById(R.id.smit_cycle_refresh_me)
						.setVisibility(View.GONE);
				((TextView) localActionBar.getCustomView().findViewById(
						R.id.smit_actionbar_tv))
						.setText(R.string.smit_connect_wifi_lab);
			    ImageButton iv = (ImageButton) localActionBar.getCustomView().findViewById(R.id.smit_main_page_bk_me);
			    iv.setImageDrawable(getResources().getDrawable(R.drawable.ft_button_left));
			} else {
				((TextView) localActionBar.getCustomView().findViewById(
						R.id.smit_actionbar_tv))
						.setText(R.string.smit_device_dongle_lab);
				ImageButton iv = (ImageButton) localActionBar.getCustomView().findViewById(R.id.smit_cycle_refresh_me);
				iv.setVisibility(View.VISIBLE);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int wifeState = mWifiManager.getWifiState();
						if (wifeState != WifiManager.WIFI_STATE_ENABLED 
								&& wifeState != WifiManager.WIFI_STATE_ENABLING) {
							searchWifiNeedtoOpen();
						} else {
							new SearchWifiTask().execute(GET_DEVICE_TIMEOUT);
						}
					}
				});
				ImageButton ivBack = (ImageButton) localActionBar.getCustomView().
						                    findViewById(R.id.smit_main_page_bk_me);
				ivBack.setImageDrawable(getResources().getDrawable(R.drawable.ft_button_ctype));
			}
		}
		localActionBar.getCustomView()
				.findViewById(R.id.smit_main_page_bk_me)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mViewFlipper != null) {
							// Leaving the progress page drops the timeout, closes the attempt and
							// disarms the receiver. It also sets the cancel flags of both lookup
							// tasks and tries to restore the router, then returns to the main list
							// and searches again.
							if (mViewFlipper.getDisplayedChild() == AUTO_SEEK_RUN) {
								mHandler.removeMessages(6);
								myflagzb = true;
								toSetupWifiFlag = false;
								flag_searchwifitaskin_task = true;
								flag_search_wifitask_two=true;
								if (bakRouterssid != null) {
									checkAndToasetMessage(bakRouterssid);
								}
								intialMainPageActionBar();
								SearchInWiFi();
							} else if (mViewFlipper.getDisplayedChild() == 3) {
								flag_DongleChangeWifiTask_task = true;
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								if (mPSWEdit != null)
									imm.hideSoftInputFromWindow(
											mPSWEdit.getWindowToken(), 0);
								if (mAutoConnectStatus!=AUTO_CONNECT_PHONE_CHG_WIFI&&bakRouterssid != null) {
									checkAndToasetMessage(bakRouterssid);
								}
								
								intialMainPageActionBar();
								SearchInWiFi();
							}else if(mViewFlipper.getDisplayedChild() == 2){
								if (bakRouterssid != null) {
									checkAndToasetMessage(bakRouterssid);
								}
								intialMainPageActionBar();
								SearchInWiFi();
							} else if (mViewFlipper.getDisplayedChild() == DISCOVERY_MAIN_PAGE) {
								finish();
							}
						}

					}
				});

		localActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.smit_actionbar_bk_color_drawable));
		if (!localActionBar.isShowing()) {
			localActionBar.show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Uses the same page handling as the action bar back button, so the system back key
		// cancels the flow in the same way; only the main page finishes the activity.
		if (mViewFlipper != null) {
			if (mViewFlipper.getDisplayedChild() == AUTO_SEEK_RUN) {
				mHandler.removeMessages(6);
				myflagzb = true;
				flag_searchwifitaskin_task = true;
				flag_search_wifitask_two=true;
				toSetupWifiFlag = false;
				if (bakRouterssid != null) {
					checkAndToasetMessage(bakRouterssid);
				}
				intialMainPageActionBar();
				SearchInWiFi();
			} else if (mViewFlipper.getDisplayedChild() == 3) {
				flag_DongleChangeWifiTask_task = true;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (mPSWEdit != null)
					imm.hideSoftInputFromWindow(mPSWEdit.getWindowToken(), 0);
				if(mAutoConnectStatus!=AUTO_CONNECT_PHONE_CHG_WIFI &&bakRouterssid != null){
					checkAndToasetMessage(bakRouterssid);
				}
				intialMainPageActionBar();
				SearchInWiFi();
			}else if(mViewFlipper.getDisplayedChild() == 2){
				if (bakRouterssid != null) {
					checkAndToasetMessage(bakRouterssid);
				}
				intialMainPageActionBar();
				SearchInWiFi();
			}else if (mViewFlipper.getDisplayedChild() == DISCOVERY_MAIN_PAGE) {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_DONG_SETUP:
			// Results other than 0 (RESULT_CANCELED) return to the main page and search again; a
			// cancelled setup returns to the main page without searching.
			if (resultCode == RESULT_OK) {
				displayWhichPage(DISCOVERY_MAIN_PAGE);
				SearchInWiFi();
			} else if (resultCode == 0) {
				displayWhichPage(DISCOVERY_MAIN_PAGE);
			} else {
				displayWhichPage(DISCOVERY_MAIN_PAGE);
				SearchInWiFi();
			}
			break;
		default:
			break;
		}

	}

	public void actionbarBackPress(View view) {
		finish();
	}
/**
 * 更改加载界面为"失败界面"，并添加相应的功能
 */
	private void intialWifiSeekFailure() {
		// The failure page's button is relabelled and set to return to the main page and search
		// again; its listener is replaced on each call.
		Button btn =  (Button)findViewById(R.id.smit_search_failed_search_again);
		btn.setText(R.string.smit_seek_failure_back);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				displayWhichPage(DISCOVERY_MAIN_PAGE);
				SearchInWiFi();
			}
		});
		
		
	}

	private void intialPageThreeComponent() {
		// Binds the network-change page. The connect button stays disabled until the password is
		// long enough for selectApinfo's security type. connectWifiPageComeToNomal at the end
		// clears the password, which runs the length check once.
		mProsessLinearLayout = (LinearLayout) findViewById(R.id.smit_connect_progress_layout);
		mdisplay_psw_chk = (CheckBox) findViewById(R.id.cb_dsp_main);
		mSpinerWifiName = (Spinner) findViewById(R.id.connect_wifi_spinner);
		mPSWEdit = (EditText) findViewById(R.id.connect_editText1);
		mdisplay_psw_chk
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Shows or masks the password, then moves the cursor to the end of the
						// text.
						if (mPSWEdit != null) {
							if (isChecked) {
								mPSWEdit.setTransformationMethod(HideReturnsTransformationMethod
										.getInstance());
								if (mPSWEdit.getText() != null) {
									mPSWEdit.setSelection(mPSWEdit.getText()
											.length());
								}
							} else {
								mPSWEdit.setTransformationMethod(PasswordTransformationMethod
										.getInstance());
								if (mPSWEdit.getText() != null) {
									mPSWEdit.setSelection(mPSWEdit.getText()
											.length());
								}
							}
						}

					}
				});
		mConnectBtn = (Button) findViewById(R.id.connect_btn);
		mConnectBtn.setEnabled(false);
		mPSWEdit.setFocusable(true);
		mPSWEdit.requestFocus();
		mPSWEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// minimum password length depends on the AP security type
				int allow = 0;
				// The length must exceed allow. Security 2 needs at least 8 characters: 7 keeps
				// the button disabled and 8 enables it. Security 1 and 3 need at least one
				// character; any other value also leaves allow at 0.
				if (selectApinfo.getsecurity() == 2) {
					allow = 7;
				} else if (selectApinfo.getsecurity() == 1 || 
						selectApinfo.getsecurity() == 3) {
					allow = 0;
				}

				if (s.length() > allow) {

					mConnectBtn.setEnabled(true);
				} else {
					mConnectBtn.setEnabled(false);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		
		mPSWEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Enter submits only when the connect button is enabled. The status is set first
				// so that back navigation will not reconnect to the router. Returning false leaves
				// the key event to default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (mConnectBtn.isEnabled()) {
						mAutoConnectStatus = AUTO_CONNECT_PHONE_CHG_WIFI;
						dongleConnectWiFihostFun();
					}
				}
				return false;
			}
		});

		connectWifiPageComeToNomal();
	}

	private void refreshPageThreeComponent(ArrayList<APInfo> list) {
		// Fills the AP spinner. A null or empty list leaves the spinner without an adapter.
		// Otherwise the last AP whose SSID equals preSetwantChgSSID is preselected, or index 0 if
		// none matches; an open AP (security 0) hides the password views and enables connect at
		// once.
		mAplist = list;
		if (mAplist == null || mAplist.size() == 0) {

		} else {

			DevicesWifiSpinerAdpter adpter = new DevicesWifiSpinerAdpter(this,
					mAplist);
			int preset = 0;
			if (preSetwantChgSSID != null) {
				// Scans the whole list, so with duplicate SSIDs the last match wins.
				for (int index = 0; index < mAplist.size(); index++) {
					if (preSetwantChgSSID.equals(mAplist.get(index).getSSID()))
						preset = index;
				}

			}
			mSpinerWifiName.setAdapter(adpter);
			mSpinerWifiName.setSelection(preset);
			if (mAplist.get(preset).getsecurity() == 0) {
				mPSWEdit.setVisibility(View.GONE);
				mdisplay_psw_chk.setVisibility(View.GONE);
				mConnectBtn.setEnabled(true);
			} else {
				mPSWEdit.setVisibility(View.VISIBLE);
				mdisplay_psw_chk.setVisibility(View.VISIBLE);
			}
			mSpinerWifiName
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> adapter,
								android.view.View contain, int arg2,
								long postion) {
							LogUtil.logD(TAG, "onItemSelected....."+ postion);
							APInfo info = (APInfo) ((Adapter) adapter
									.getAdapter()).getItem((int) postion);
							// For a secured AP the password is cleared before selectApinfo
							// changes. The length check run by that clear still sees the previous
							// AP, but an empty password never passes it, so connect ends up
							// disabled.
							if (info.getsecurity() == 0) {
								mPSWEdit.setVisibility(View.GONE);
								mdisplay_psw_chk.setVisibility(View.GONE);
								mConnectBtn.setEnabled(true);
							} else {
								mPSWEdit.setVisibility(View.VISIBLE);
								mPSWEdit.setText("");
								mdisplay_psw_chk.setVisibility(View.VISIBLE);
							}
							selectApinfo = info;

						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
		}

		// Hides the soft keyboard when the spinner is pressed; returning false lets the spinner
		// still open.
		mSpinerWifiName.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (DiscoveryActivity.this.getCurrentFocus() != null) {
						if (DiscoveryActivity.this.getCurrentFocus()
								.getWindowToken() != null) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									DiscoveryActivity.this.getCurrentFocus()
											.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}

				}
				return false;
			}
		});

		mConnectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dongleConnectWiFihostFun();
			}
		});

	}

	private void dongleConnectWiFihostFun() {
		// Shows the progress bar even if no AP is chosen. With an AP chosen, it locks the inputs,
		// clears the cancel flag and has DongleChangeWifiTask tell the dongle at strip to join
		// that AP. An open AP (security 0) sends an empty password. The argument order matches
		// networkSetup: ip, SSID, password, security.
		findViewById(R.id.smit_connect_progress_layout).setVisibility(
				View.VISIBLE);
		if (selectApinfo != null) {
			mSpinerWifiName.setEnabled(false);
			mPSWEdit.setEnabled(false);
			mConnectBtn.setEnabled(false);
			flag_DongleChangeWifiTask_task = false;
			String str_tmp;
			LogUtil.logD(TAG, "WL_SECURITY_WPA   " + "strip=" + strip
					+ "=ssid=" + selectApinfo.getSSID());
			if (selectApinfo.getsecurity() == 0) {
				str_tmp = "";
			} else {
				str_tmp = mPSWEdit.getText().toString();
			}
			DongleChangeWifiTask dongleChangeTask = new DongleChangeWifiTask(
					this);
			dongleChangeTask.execute(strip, selectApinfo.getSSID(), str_tmp,
					selectApinfo.getsecurity());
		}
	}

	/**
	 * Cancel flag for DongleChangeWifiTask and the follow-up message 7; back navigation from the
	 * network-change page sets it.
	 */
	private boolean flag_DongleChangeWifiTask_task = false;

	/**
	 * Delay in milliseconds between the dongle change and message 7's return to the main page.
	 */
	private static final int DONGLE_CHG_WIFI_WATIITING_TIME = 21000;

	/**
	 * Sends the network change to the dongle in the background, then connects the phone to the
	 * same network and schedules message 7. The weak reference lets onPostExecute skip that work
	 * if the activity is gone or finishing.
	 */
	private class DongleChangeWifiTask extends AsyncTask<Object, Void, Void> {
		String ssid = null;
		String psw = null;
		int sec;
		private WeakReference<DiscoveryActivity> mRef;

		public DongleChangeWifiTask(DiscoveryActivity act) {
			mRef = new WeakReference<DiscoveryActivity>(act);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Object... params) {

			// Checked here and again in onPostExecute, because back navigation may set the flag
			// while the task waits or runs.
			if (flag_DongleChangeWifiTask_task == false) {
				LogUtil.logD(TAG, "ip=" + params[0] + "=ssid="
						+ selectApinfo.getSSID());
				ssid = (String) (params[1]);
				psw = (String) (params[2]);
				sec = (Integer) (params[3]);
				Device device = new Device();
				device.networkSetup((String) (params[0]),
						(String) (params[1]), (String) (params[2]),
						(Integer) (params[3]));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DiscoveryActivity act = mRef.get();
			if (act != null && !act.isFinishing()) {
				ConnectivityManager con = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				WifiManager wifiManager= (WifiManager) getSystemService(WIFI_SERVICE);
				WifiConnectMethod method = new WifiConnectMethod(wifiManager,con);
				if (flag_DongleChangeWifiTask_task == false) {
					// The phone follows the dongle onto the chosen network with the same SSID,
					// password and security.
					method.wifiConnect(ssid, psw, sec);
					mHandler.sendEmptyMessageDelayed(7,
							DONGLE_CHG_WIFI_WATIITING_TIME);
				}
			}
			
			super.onPostExecute(result);
		}

	}

	/**
	 * Returns the network-change page to an editable state: inputs enabled, password cleared,
	 * progress hidden.
	 */
	private void connectWifiPageComeToNomal() {
		if (mSpinerWifiName != null) {
			mSpinerWifiName.setEnabled(true);
		}
		if (mPSWEdit != null) {
			mPSWEdit.setEnabled(true);
			mPSWEdit.setText("");
		}

		mProsessLinearLayout.setVisibility(View.GONE);

	}

	/**
	 * Shows the success banner when a listed dongle has joined a network, and the no-connection
	 * banner otherwise.
	 */
	private void hasDevicesConnectAndDisplay(boolean value) {
		if (value) {
			if (mDeviceConnectSucess != null)
				mDeviceConnectSucess.setVisibility(View.VISIBLE);
			if (mDeviceNoConnect != null)
				mDeviceNoConnect.setVisibility(View.GONE);

		} else {
			if (mDeviceConnectSucess != null)
				mDeviceConnectSucess.setVisibility(View.GONE);
			if (mDeviceNoConnect != null)
				mDeviceNoConnect.setVisibility(View.VISIBLE);

		}
	}

	private boolean checkAndConnectToAlreadSSID(String ssid) {
		// Returns false while WifiConnectMethod has not been created; otherwise returns what
		// connectToAlreadyConntected reports for ssid.
		boolean retrunValue = false;
		if (mWifiConnectMethod != null) {
			retrunValue = mWifiConnectMethod.connectToAlreadyConntected(ssid);
		}
		return retrunValue;

	}
	
	private void checkAndToasetMessage(String ssid) {
		// Tries to return the phone to ssid and toasts only when that fails, with one text when
		// Wi-Fi is disabled and another when it is enabled.
		if (!checkAndConnectToAlreadSSID(ssid)) {
			if (mWifiManager != null) {
				if (!mWifiManager.isWifiEnabled()) {
					Toast.makeText(getApplicationContext(),R.string.smit_pls_opening_wifi_script,Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(getApplicationContext(),R.string.smit_pls_connetc_z_wifi_script,Toast.LENGTH_SHORT).show();
					 
				}
			}
		}
	}

	public void failureSearchAgain(View v){
		// Same check as the refresh button: prompts if Wi-Fi is off and otherwise starts a search;
		// the View argument is not read.
		int wifeState = mWifiManager.getWifiState();
		if (wifeState != WifiManager.WIFI_STATE_ENABLED 
				&& wifeState != WifiManager.WIFI_STATE_ENABLING) {
			searchWifiNeedtoOpen();
		} else {
			new SearchWifiTask().execute(GET_DEVICE_TIMEOUT);
		}
	}
	/**
	 * The hotspot click clears it. The timeout, SearchWifiTask_In when an AP list arrives, and
	 * back navigation set it, so message 6 acts at most once per attempt.
	 */
	private boolean myflagzb = false;// 用于判断是手动用户手动连接wIFI操作。
	/**
	 * Cancel flag for SearchWifiTask_Two, set by back navigation from the progress page.
	 */
	private boolean flag_search_wifitask_two = false;
	/**
	 * Finds the IP of the dongle whose name equals the hotspot SSID and opens its setup screen as
	 * state 3; a miss or an empty search shows the failure page.
	 */
	private class SearchWifiTask_Two extends
			AsyncTask<Object, Void, ArrayList<DeviceInfo>> {
		String ip = null;
		private String ssid;

		@Override
		protected ArrayList<DeviceInfo> doInBackground(Object... params) {
			if (flag_search_wifitask_two == false) {
				ssid = (String) params[0];
				List<DeviceInfo> list = null;
				Device device = new Device();
				// Makes up to three searches and stops at the first non-empty list; if all are
				// empty, the last list, possibly null, is returned.
				for (int groupVal = 0; groupVal < THE_MOST_SERARCH_TIMES_TWO; groupVal++) {
					device.searchDevice(GET_DEVICE_TIMEOUT);
					list = device.getDeviceInfo();
					if (list == null || list.size() == 0) {
					} else {
						break;
					}
				}
				return (ArrayList<DeviceInfo>) list;
			}
			return null;

		}

		@Override
		protected void onPostExecute(ArrayList<DeviceInfo> result) {
			if (flag_search_wifitask_two == false) {
				// Cancels the timeout before deciding, so message 6 cannot show the failure page
				// after this handler has acted.
				mHandler.removeMessages(6);
				String ip = null;
				if (result != null) {
					for (DeviceInfo info : result) {
						// With duplicate names, the IP of the last matching device is used.
						if (ssid.equals(info.getDevicename())) {
							ip = info.getIPaddress();
						}
					}
					if (ip != null) {
						LogUtil.logD(TAG, "SearchWifiTask_Two get ip right = ");
						// Uses this activity's own intent object, so these extras stay on it
						// afterwards.
						Intent intent = DiscoveryActivity.this.getIntent();
						intent.putExtra("intent_entity_status", 3);
						intent.putExtra("intent_ssid", ssid);
						intent.putExtra("intent_entity_ipaddress", ip);
						intent.setClass(DiscoveryActivity.this,
								DongleSetupSettingsActivity.class);
						startActivityForResult(intent, REQUEST_DONG_SETUP);
					} else {
						LogUtil.logD(TAG, "SearchWifiTask_Two get ip  = null ");
						Toast.makeText(
								DiscoveryActivity.this,
								DiscoveryActivity.this.getResources().getString(
										R.string.auto_connected_failed),
								Toast.LENGTH_LONG).show();
						displayWhichPage(AUTO_SEEK_RUN_FAILURE);
						intialWifiSeekFailure();

					}
				} else {
					LogUtil.logD(TAG, "SearchWifiTask_Two press exit key ");
					Toast.makeText(
							DiscoveryActivity.this,
							DiscoveryActivity.this.getResources().getString(
									R.string.auto_connected_failed),
							Toast.LENGTH_LONG).show();
					displayWhichPage(AUTO_SEEK_RUN_FAILURE);
					intialWifiSeekFailure();

				}
			} else {
				LogUtil.logD(TAG, "SearchWifiTask_Two back key pressed");
			}

		}

	}

	/**
	 * Acts only on network-state broadcasts whose NetworkInfo is CONNECTED. While toSetupWifiFlag
	 * is armed, the first such broadcast sends message 5 and disarms the flag, so later reconnects
	 * do not restart the lookup. Otherwise, while the main page is shown, it queues a search as
	 * message 8.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				Parcelable parcelableExtra = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (null != parcelableExtra) {
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
					if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {

						WifiInfo info = mWifiManager.getConnectionInfo();
						LogUtil.logD(TAG," BroadcastReceiver now connect to the = "+ info.getSSID());
				    //如果你想连接的WiFi开始进入操作，如果不想有直接返回
					if (toSetupWifiFlag) {
							LogUtil.logD(TAG,"BroadcastReceiver toSetupWifiFlag  want conncet ssiditembak=  "+ ssiditembak);
							mHandler.sendEmptyMessage(5);
							toSetupWifiFlag =false;
						}else { //不等于AUTOCONNECT,说明手机可能在切换WiFi的操作装态
							if (mViewFlipper != null && mViewFlipper.
									getDisplayedChild() == DISCOVERY_MAIN_PAGE) {
								// Removing a pending message 8 first collapses repeated broadcasts
								// into one search.
								mHandler.removeMessages(8);
								mHandler.sendEmptyMessage(8);
							}
						}
				}

			}
		}
	}
	};

	private static final String ACTION_REVICE_DONGLE_DEVICEINFO = "receiverDeviceInfoFromDongle";

	/**
	 * Lookup for the router path: finds the dongle's IP by name and asks the dongle for the APs it
	 * sees. It then opens the network-change page with the saved router preselected if the dongle
	 * sees that router.
	 */
	private class SearchWifiTask_In extends
			AsyncTask<Object, Void, ArrayList<APInfo>> {
		String ip = null;
		private String ssid;
		private  String routerssid;

		public SearchWifiTask_In() {
		}

		@Override
		protected ArrayList<APInfo> doInBackground(Object... params) {
			if (flag_searchwifitaskin_task == false) {
				ArrayList<DeviceInfo> devicelist = null;
				ArrayList<APInfo> list = null;
				// params[0] is the router SSID and params[1] the hotspot SSID, as loadingtoSetup
				// passes them.
				this.ssid = (String) params[1];
				this.routerssid = (String) params[0];
				LogUtil.logD(TAG, "SearchWifiTask_In search connectdongele name = "
						+ ssid + " connect wifi=" + routerssid);
				Device device = new Device();
				// Makes up to three searches with argument 2 and stops early on a non-empty list.
				for (int i = 0; i < THE_MOST_SERARCH_TIMES_AUTO_CONNECT_STYLE; i++) {
					LogUtil.logD(TAG, "SearchWifiTask_In getDeviceInfo in time = 1"+i);
					device.searchDevice(2);
					LogUtil.logD(TAG, "SearchWifiTask_In getDeviceInfo in time =2 "+i);
					devicelist = device.getDeviceInfo();
					LogUtil.logD(TAG, "SearchWifiTask_In getDeviceInfo in time = 3 "+i);
					if (devicelist == null || devicelist.size() == 0) {
					} else {
						break;
					}
				}
				if (devicelist == null || devicelist.size() == 0) {
					LogUtil.logD(TAG, "SearchWifiTask_In failure in getDeviceInfo");
				} else {
					for (DeviceInfo info : devicelist) {
						// The IP comes from the device whose name equals the hotspot SSID, and the
						// last match wins. It is stored in the field ip so that onPostExecute can
						// copy it into strip.
						if (info.getDevicename().equals(ssid)) {
							ip = info.getIPaddress();
							LogUtil.logD(TAG, "getDeviceInfo ip =" + ip);

						}
					}

				}

				if (ip != null) {
					// Makes up to two AP list requests. A null or empty list after both is
					// returned as it is and treated as failure.
					for (int i = 0; i < 2; i++) {
						device.getAPList(ip, GET_APLIST_TIMEOUT);
						list = device.getApinfo();
						LogUtil.logD(TAG, "SearchWifiTask_In getApList in time = "+i);
						if (list != null && list.size() != 0) {
							break;
						}
					}
					return list;
				} else {
					LogUtil.logD(TAG, "SearchWifiTask_In failure in searchDevice ip =null");
					return null;
				}
			} else {
				LogUtil.logD(TAG, "SearchWifiTask_In back key pressed");
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<APInfo> result) {
			if (flag_searchwifitaskin_task == false) {
				// The timeout is cancelled before deciding, so the outcome here is final.
				mHandler.removeMessages(6);
				boolean flag = false;

				if (result != null && result.size() != 0) {
					// Closes the attempt whenever an AP list arrived, even if the router is not in
					// it.
					myflagzb = true;
					for (APInfo apInfo : result) {
						// Success needs the saved router among the dongle's APs; that AP becomes
						// the preselected spinner entry and selectApinfo.
						if (apInfo.getSSID().equals(routerssid)) {
							preSetwantChgSSID = routerssid;
							selectApinfo = apInfo;
							flag = true;
						}
					}
					if (flag) {
						strip = ip;
						// The order matters: showing page 3 resets mAutoConnectStatus, and the
						// initialisation that follows clears the password, which runs the length
						// check against the selectApinfo set just above.
						displayWhichPage(DISCOVERY_CONNECT_WIFI);
						intialPageThreeComponent();
						refreshPageThreeComponent(result);
					} else {
						LogUtil.logD(TAG,"SearchWifiTask_In failure in getAPList bakRoutssid not in aplist");
						displayWhichPage(AUTO_SEEK_RUN_FAILURE);
						intialWifiSeekFailure();
					}
				} else {
					LogUtil.logD(TAG, "SearchWifiTask_In failure in getAPList aplist is empty or aplist ");
					displayWhichPage(AUTO_SEEK_RUN_FAILURE);
					intialWifiSeekFailure();
				}
			}else {
				LogUtil.logD(TAG, "SearchWifiTask_In back key pressed");
			}
			super.onPostExecute(result);
		}
	}
}
