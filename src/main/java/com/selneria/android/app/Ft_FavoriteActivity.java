/*
 * Shows the signed-in user's favourite programmes in a pull-down list, loads them ten at a time,
 * and lets the user delete checked items or clear them all. Three Userhttp clients each post to
 * their own Handler: mHandler takes the first-page, delete and clear replies, RefreshHandler takes
 * pull-to-refresh replies, and LoadmoreHandler takes next-page replies. All three replace or
 * extend the shared list field, which FavoriteAdapter reads directly. The editflag field switches
 * between browsing and an edit mode with row checkboxes and a bottom delete/clear bar. Without a
 * network, a connectivity receiver re-requests the list once a CONNECTED broadcast arrives.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.httpclient.HttpTool;
import com.frame.views.CustomProgressDialog;
import com.frame.views.PullDownView;
import com.frame.views.ScrollOverListView;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.PlayBean;
import com.json.user.DelFavoriteResult;
import com.json.user.EmptyFavoriteResult;
import com.json.user.FavoriteItem;
import com.json.user.FavoriteListResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.service.httpbackground.Userhttp;

import java.util.ArrayList;
import java.util.List;

/**
 * HandlerLeak is suppressed because the three reply handlers are anonymous Handler subclasses held
 * in fields of the activity.
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class Ft_FavoriteActivity extends Activity{

	private ScrollOverListView listView;// 收藏节目的listview
	private PullDownView pullDownView;
	private RelativeLayout nonet_RelativeLayout;// 无网络提示图片
	private RelativeLayout neterror_RelativeLayout,bottomRelativeLayout, data_RelativeLayout;
	private TextView myshoucang;
	
	private RelativeLayout nofavorite; // 无收藏节目的提示图片
	private ImageButton channeltype;
	private Button selall_btn, edit_btn, cancel_btn, del_btn;
	private FavoriteAdapter adapter;
	// Shared backing data for the adapter. First-page and refresh replies replace the whole field
	// with the server's list, and load-more appends to it, so every change must be followed by
	// notifyDataSetChanged.
	private List<FavoriteItem> list = new ArrayList<FavoriteItem>();
	// One-based page counter. update and onNewIntent reset it to 1, loadmore raises it before each
	// request, and a failed load-more lowers it again.
	private int page = 1;
	private Dialog dialog;
	// True while edit mode is on. The adapter, the row click listener, the list reply handlers and
	// the back key all read it.
	private Boolean editflag = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	// Each client is bound to a different Handler, so the reply type is chosen by which client
	// sent the request, not by the message code.
	private Userhttp https, httpsupdate, httpsloadmore;
	// Number of checked items, recounted from zero on every checkbox click; it only decides
	// whether the delete button is enabled.
	private int checksum = 0;
	// Holds the smaller display dimension, so row image sizes are the same in portrait and
	// landscape.
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_favorite);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Example: a 1080x1920 display keeps 1080, and a 1920x1080 display takes the height, 1080.
		if (screenWidth < screenHeight) {//使屏幕宽度永远为较小值
			screenWidth  = screenWidth;
		}else{
			screenWidth = screenHeight;
		}
		// initdata must run first because it creates the Userhttp clients that requestdata uses;
		// initview then binds the views and listeners that the reply handlers touch.
		initdata();
		initview();
		// With a network the data area is shown and the first page is requested; otherwise the
		// offline panel appears and a connectivity receiver waits for the network.
		if (HttpTool.checkNetwork(this)) {
			requestdata();
		} else {
			nonet_init();
		}

		// Memory and disk caching let posters be reused when rows are rebound during scrolling and
		// redraws.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
	}

	// Listens for connectivity changes. The receiver unregisters itself after the first CONNECTED
	// broadcast, which is why onDestroy guards its own unregister call.
	private void registerMyReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mBroadcastReceiver, filter);
	}
	/**
	 * 无网络初始化
	 */
	private void nonet_init() {
		// Hides the data, empty and error panels and shows the offline panel. INVISIBLE keeps the
		// edit button's space in the title bar, so the title layout does not shift.
		registerMyReceiver();// 注册无网络监听
		data_RelativeLayout.setVisibility(View.GONE);
		nonet_RelativeLayout.setVisibility(View.VISIBLE);
		nofavorite.setVisibility(View.GONE);
		neterror_RelativeLayout.setVisibility(View.GONE);
		edit_btn.setVisibility(View.INVISIBLE);
	}
	/**
	 * 网络错误的显示
	 */
	private void networkerror_init() {
		// Used when the first-page reply object is null. It shows the error panel in place of the
		// data area.
		nonet_RelativeLayout.setVisibility(View.GONE);
		neterror_RelativeLayout.setVisibility(View.VISIBLE);
		data_RelativeLayout.setVisibility(View.GONE);
		edit_btn.setVisibility(View.INVISIBLE);
	}

	/**
	 * onNewIntent意图启动时的调用方法
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 初始化界面
		page = 1;
		// A new intent always returns the screen to browsing mode: the cancel button and bottom
		// bar are hidden, and the title and menu button are shown again.
		cancel_btn.setVisibility(View.GONE);
		bottomRelativeLayout.setVisibility(View.GONE);
		myshoucang.setVisibility(View.VISIBLE);
		channeltype.setVisibility(View.VISIBLE);
		editflag = false;
		// 无网络的处理
		if (HttpTool.checkNetwork(this)) {// 网络状态ok
			nonet_RelativeLayout.setVisibility(View.GONE);
			neterror_RelativeLayout.setVisibility(View.GONE);
			requestdata();
			create_dialog();
		} else {// 网络状态未ok
			nonet_init();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes any progress dialog left open by a pending request once the activity leaves the
		// foreground.
		dismissDialog();
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The receiver may never have been registered (network was up at start) or may already
			// have unregistered itself, and either case throws here. Both are logged and ignored.
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			LogUtil.logE("Ft_FavoriteActivity取消广播接收器 异常==》"
					+ e.getMessage());
		}
	}

	// 请求收藏列表
	private void requestdata() { 
		// Shows and enables the edit button before the reply arrives, then always asks for page 1
		// with size 10 through https, so the result lands in mHandler's list branch.
		edit_btn.setVisibility(View.VISIBLE);
		edit_btn.setEnabled(true);
		
		data_RelativeLayout.setVisibility(View.VISIBLE);
		https.postFavorite(
				((TCBApp) getApplicationContext()).getToken(), 1, 10);// 查询收藏列表
		create_dialog();
	}

	/**
	 * 打开WiFi设置
	 * 
	 * @param v
	 */
	public void networkset_click(View v) {
		// Request code 1 is ignored by onActivityResult, which only acts on request code 0, so
		// coming back from Wi-Fi settings changes nothing by itself.
		startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"),
				1);
	}

	/**
	 * 重新加载网络数据
	 * 
	 * @param v
	 */
	public void reconnect_click(View v) {
		// Retries only when the network check passes; otherwise it falls back to the offline panel
		// and registers the receiver again.
		if (HttpTool.checkNetwork(this)) {
			nonet_RelativeLayout.setVisibility(View.GONE);
			neterror_RelativeLayout.setVisibility(View.GONE);
			requestdata();
			https.postFavorite(((TCBApp) getApplicationContext()).getToken(), 1, 10);
			create_dialog();
		} else {
			nonet_init();
		}
	}
	private void initview() {
		channeltype = (ImageButton) findViewById(R.id.channeltype);
		myshoucang = (TextView) findViewById(R.id.mycollect);

		nofavorite = (RelativeLayout) findViewById(R.id.nofavoritelayout);
		edit_btn = (Button) findViewById(R.id.edit_btn);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		bottomRelativeLayout = (RelativeLayout) findViewById(R.id.bottomRelativeLayout);
		del_btn = (Button) findViewById(R.id.del_btn);
		selall_btn = (Button) findViewById(R.id.selall_btn);

		nonet_RelativeLayout = (RelativeLayout) findViewById(R.id.nonet_RelativeLayout);
		neterror_RelativeLayout = (RelativeLayout) findViewById(R.id.neterror_RelativeLayout);
		data_RelativeLayout = (RelativeLayout) findViewById(R.id.nodata_RelativeLayout);
		pullDownView = (PullDownView) findViewById(R.id.PullDownView);
		listView = (ScrollOverListView) pullDownView.getListView();
		// Opaque light-grey divider given as an ARGB int.
		listView.setDivider(new ColorDrawable(0xffdedede));
		pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				update();// 下拉刷新更新节目
			}

			@Override
			public void onLoadMore() {
				loadmore();// 滑动底部加载更多数据
			}
		});

		// 开启自动加载更多
		pullDownView.enableAutoFetchMore(true, 0);
		// 给listview设置数据
		adapter = new FavoriteAdapter(this);
		listView.setAdapter(adapter);
		// Reports the still-empty list to the pull-down view before any reply has arrived.
		pullDownView.notifyDidDataLoad(list.isEmpty());

		// 编辑界面可用
		edit_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pull-down is switched off while editing because a refresh replaces the list with
				// new objects, which would drop the check marks. Redrawing the list makes getView
				// show the checkboxes.
				editflag = true;
				edit_btn.setVisibility(View.GONE);
				cancel_btn.setVisibility(View.VISIBLE);
				bottomRelativeLayout.setVisibility(View.VISIBLE);
				bottomRelativeLayout.invalidate();
				myshoucang.setVisibility(View.GONE);
				channeltype.setVisibility(View.GONE);
				pullDownView.enablePullDown(false);// 解除可下拉
				adapter.notifyDataSetChanged();
			}
		});
		// 取消编辑
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				editflag = false;
				cancel_btn.setVisibility(View.GONE);
				edit_btn.setVisibility(View.VISIBLE);
				myshoucang.setVisibility(View.VISIBLE);
				bottomRelativeLayout.setVisibility(View.GONE);
				channeltype.setVisibility(View.VISIBLE);
				pullDownView.enablePullDown(true);
				// Check state lives on the FavoriteItem objects themselves, so it must be cleared
				// here, or items would appear already checked the next time edit mode opens.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setIscheck(false);
				}
				del_btn.setEnabled(false);
				del_btn.setBackgroundResource(R.drawable.edit_del_disable);
				adapter.notifyDataSetChanged();
			}
		});

		// 清空收藏
		selall_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm button sends the clear request and leaves edit mode at once. The
				// list is emptied only when mHandler receives a success reply.
				dialog = new Dialog(Ft_FavoriteActivity.this,
						R.style.ft_Theme_dialog);
				View view = LayoutInflater.from(getApplication()).inflate(
						R.layout.ft_qingkongtips, null);
				view.findViewById(R.id.quxiao1).setOnClickListener(
						new OnClickListener() {// 取消
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				view.findViewById(R.id.qingkong)
						.setOnClickListener(new OnClickListener() {// 清空
							@Override
							public void onClick(View v) {
								// The connecting dialog is shown before the request and closed by
								// mHandler when the clear reply arrives.
								create_deldialog();
								https.postEmptyFavorite(((TCBApp) getApplicationContext()).getToken());
								dialog.dismiss();
								editflag = false;
								cancel_btn.setVisibility(View.GONE);
								edit_btn.setVisibility(View.VISIBLE);
								myshoucang.setVisibility(View.VISIBLE);
								bottomRelativeLayout.setVisibility(View.GONE);
								channeltype.setVisibility(View.VISIBLE);
								pullDownView.enablePullDown(true);

								for (int i = 0; i < list.size(); i++) {
									list.get(i).setIscheck(false);
								}
								adapter.notifyDataSetChanged();
							}
						});
				dialog.setContentView(view);
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.show();
			}
		});

		// 删除按钮，如果有勾选的节目执行删除操作
		del_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joins the ids of checked items with commas. Example: checked ids 12 and 40 build
				// ",12,40", and deleting the leading comma gives "12,40". With nothing checked the
				// buffer stays at length 0 and a toast is shown instead.
				StringBuffer productId = new StringBuffer();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getIscheck()) {
						productId.append("," + list.get(i).getId());
					}
				}
				if (productId.length() > 1) {
					productId.deleteCharAt(0);
					create_deldialog();
					https.postDelFavorite(((TCBApp) getApplicationContext()).getToken(),
							productId.toString());
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_nochange), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
				}
			}
		});
		listView.setClickable(true);

	}

	/**
	 * 发送网络请求
	 */
	private void initdata() {
		new PlayBean(this);
		// Each client gets its own handler, so the first page, refresh and load-more replies never
		// share a code path.
		https = new Userhttp(this, mHandler);
		httpsupdate = new Userhttp(this, RefreshHandler);
		httpsloadmore = new Userhttp(this, LoadmoreHandler);

		// Sends the first page request (page 1, size 10) as soon as the clients exist.
		https.postFavorite(((TCBApp) getApplicationContext()).getToken(), 1,
				10);// 查询收藏列表

		create_dialog();
		
	}


	/**
	 * 删除选中的收藏
	 */
	private void delSelect() {
		// Walks backwards so a removal does not shift entries still to be visited. Example: with
		// three items and the first two checked, index 2 is kept, then index 1 and index 0 are
		// removed.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getIscheck()) {
				list.remove(i);
			}
		}
	}
	
	/**
	 * 收藏列表、删除收藏、清空收藏的网络回调
	 */
	Handler mHandler = new Handler() {
		// Dispatches on msg.what and casts msg.obj to that request's result type. A null object
		// means the request itself failed. Every branch ends by closing the progress dialog.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 5124:// 清空收藏
				EmptyFavoriteResult Bean = (EmptyFavoriteResult) msg.obj;
				if (Bean != null) {
				
					// The error code arrives as a string and is compared as an integer; 0 means
					// the clear succeeded.
					if (Integer.valueOf(Bean.getErrorCode()) == 0) {
						
						// The whole pull-down view is hidden here; only a later first-page reply
						// with items sets it visible again.
						pullDownView.setVisibility(View.GONE);
						edit_btn.setVisibility(View.INVISIBLE);
						// 设置清空数据之后的页面
						nofavorite.setVisibility(View.VISIBLE);
						pullDownView.enablePullDown(false);// 取消下拉刷新
						list.clear();
						adapter.notifyDataSetChanged();
						del_btn.setEnabled(false);// 设置删除按钮不可用
						del_btn.setBackgroundResource(R.drawable.edit_del_disable);
				
						Toast toast = Toast.makeText(getApplication(),getString(R.string.ft_yiqingkong),Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					} else {
						Toast toast = Toast.makeText(getApplication(),getString(R.string.ft_qingkongfail),Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_netungelivable),Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				dismissDialog();
				break;
			case 5111:// 删除收藏
				DelFavoriteResult info1 = (DelFavoriteResult) msg.obj;
				if (info1 == null) {
					Toast toast = Toast.makeText(getApplicationContext(),
							 getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					
				} else {
			
					// Only code 0 removes the checked items locally through delSelect, matching
					// the server. On other codes the items stay checked and edit mode stays on, so
					// the user can retry.
					switch (Integer.valueOf(info1.getErrorCode())) {
					case 0: {// 删除成功
						delSelect();// 删除本地数据
						del_btn.setEnabled(false);
						del_btn.setBackgroundResource(R.drawable.edit_del_disable);
						adapter.notifyDataSetChanged();
						pullDownView.notifyDidDataLoad(list.isEmpty());
					
						editflag = false;
						adapter.notifyDataSetChanged();
						channeltype.setVisibility(View.VISIBLE);
						myshoucang.setVisibility(View.VISIBLE);
						bottomRelativeLayout.setVisibility(View.GONE);
						cancel_btn.setVisibility(View.GONE);
						edit_btn.setVisibility(View.VISIBLE);
						// After a successful delete, an empty list shows the empty placeholder and
						// disables pull-down and the edit button; otherwise browsing is restored.
						if (list.isEmpty()) {
							pullDownView.enablePullDown(false);
							edit_btn.setVisibility(View.INVISIBLE);
							nofavorite.setVisibility(View.VISIBLE);
						} else {
							pullDownView.enablePullDown(true);
							edit_btn.setVisibility(View.VISIBLE);
							nofavorite.setVisibility(View.INVISIBLE);
						}
						break;

					}

					default: {
						Toast toast = Toast.makeText(
								getApplicationContext(),
								ErrorUtil.getErrorMessage(new StringBuilder().append(
								Integer.valueOf(info1.getErrorCode())).toString(), Ft_FavoriteActivity.this.getApplicationContext()), 
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
					}
					}// switch结束
				
				}
				dismissDialog();
				break;

			case 5113:// 获取用户收藏节目
				// A success reply replaces the shared list with the server's first page, and the
				// adapter picks it up on the next notifyDataSetChanged.
				FavoriteListResult info = (FavoriteListResult) msg.obj;
				if (info == null) {
							// A null reply shows the error panel but leaves the current list in
							// place.
							networkerror_init();
						pullDownView.notifyDidDataLoad(list.isEmpty());
				} else {
					switch (Integer.valueOf(info.getErrorCode())) {
					case 0: {// 获取列表成功
						@SuppressWarnings("unused")
						int totalPage = info.getData().getPages();
						list = info.getData().getList();
						if (list.isEmpty()) {
							pullDownView.enablePullDown(false);
							edit_btn.setVisibility(View.INVISIBLE);
							nofavorite.setVisibility(View.VISIBLE);
						} else {
							pullDownView.setVisibility(View.VISIBLE);
							pullDownView.enablePullDown(true);
							// If the reply arrives during edit mode the edit button stays hidden,
							// because the cancel button is occupying its place.
							if(editflag){
								edit_btn.setVisibility(View.GONE);
							}else
								edit_btn.setVisibility(View.VISIBLE);
							nofavorite.setVisibility(View.INVISIBLE);
						}
						adapter.notifyDataSetChanged();
						pullDownView.notifyDidDataLoad(list.isEmpty());
						break;
					}
					default: {
						Toast toast = Toast.makeText(
								getApplicationContext(),
								ErrorUtil.getErrorMessage(new StringBuilder().append(
								Integer.valueOf(info.getErrorCode())).toString(), Ft_FavoriteActivity.this.getApplicationContext()), 
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						pullDownView.notifyDidDataLoad(list.isEmpty());
						break;
					}
					}
				}
				dismissDialog();
				break;

			}
		};
	};

	/**
	 * 下拉刷新的网络回调
	 */
	private Handler RefreshHandler = new Handler() {
		// Handles replies to update(). Success replaces the list and ends the refresh. Error codes
		// and null replies show a toast and keep the old list.
		public void handleMessage(android.os.Message msg) {
			FavoriteListResult info = (FavoriteListResult) msg.obj;
			
				if (info != null) {
					switch (Integer.valueOf(info.getErrorCode())) {
					case 0:
						list = info.getData().getList();
						if (list.isEmpty()) {
							pullDownView.setVisibility(View.GONE);
							edit_btn.setVisibility(View.INVISIBLE);
							nofavorite.setVisibility(View.VISIBLE);
						} else {
							if (editflag) {
								pullDownView.setEnabled(false);// 解除可下拉
								edit_btn.setVisibility(View.INVISIBLE);
							} else {
								nofavorite.setVisibility(View.INVISIBLE);
							}
						}
						adapter.notifyDataSetChanged();
						pullDownView.notifyDidRefresh(list.isEmpty());
						dismissDialog();
						break;

					default:
						Toast toast = Toast.makeText(
								getApplicationContext(),
								ErrorUtil.getErrorMessage(new StringBuilder().append(
								Integer.valueOf(info.getErrorCode())).toString(), Ft_FavoriteActivity.this.getApplicationContext()),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						pullDownView.notifyDidRefresh(list.isEmpty());
						break;
					}
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_netungelivable),Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					pullDownView.notifyDidRefresh(list.isEmpty());
				}

				
		}
	};

	/**
	 * 更新数据
	 */
	private void update() {
		// Resetting to 1 makes the next load-more ask for page 2.
		page = 1;
		httpsupdate.postFavorite(
				((TCBApp) getApplicationContext()).getToken(), 1, 10);
	}

	/**
	 * 更多数据
	 */
	private void loadmore() {
		// Raised before sending. Example: after the first page, page becomes 2 and page 2 is
		// requested; a failed reply brings it back to 1.
		page += 1;
		httpsloadmore.postFavorite(
				((TCBApp) getApplicationContext()).getToken(), page, 10);
	}

	/**
	 * 加载更多的网络回调
	 */
	private Handler LoadmoreHandler = new Handler() {
		// Appends the returned page to the shared list. notifyDidLoadMore is told true when the
		// returned page is null or empty, meaning no further data came back.
		public void handleMessage(android.os.Message msg) {
			FavoriteListResult info = (FavoriteListResult) msg.obj;
		
				if (info != null) {
					switch (Integer.valueOf(info.getErrorCode())) {
					case 0:
						if (info.getData().getList() != null) {
							list.addAll(info.getData().getList());
						}
						if(list.isEmpty()){
							edit_btn.setVisibility(View.INVISIBLE);
							nofavorite.setVisibility(View.VISIBLE);
						}else {
							nofavorite.setVisibility(View.INVISIBLE);
						}
						adapter.notifyDataSetChanged();
						pullDownView.notifyDidLoadMore(info.getData().getList() == null||info.getData().getList().isEmpty());
						dismissDialog();
						break;

					default:
						Toast toast = Toast.makeText(
								getApplicationContext(),
								ErrorUtil.getErrorMessage(new StringBuilder().append(
								Integer.valueOf(info.getErrorCode())).toString(), Ft_FavoriteActivity.this.getApplicationContext()), 
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						pullDownView.notifyDidDataLoad(list.isEmpty());
						// Server error codes step the counter back too, just as the null branch
						// below does.
						page -= 1;
						break;
					}
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_netungelivable),Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					pullDownView.notifyDidLoadMore(list.isEmpty());
					// On a failed load-more the page counter steps back, so the same page is asked for again.
					page -= 1;
				}
			
		}
	};

	// All handlers and onPause close the progress dialog through this one method.
	private void dismissDialog() {
		CustomProgressDialog.dismissProgressDialog();
	}
	/**
	 * 网络数据展示时的圆圈动画
	 */
	public void create_dialog() {// 等待
		// Shown after each first-page request and closed by whichever handler receives the reply.
		CustomProgressDialog.createDialog(Ft_FavoriteActivity.this,
				getString(R.string.ft_loading), true);
	}

	/**
	 * 连接中的进度条
	 */
	public void create_deldialog() {
		// The cancel listener is empty, so cancelling only closes the dialog; the request itself
		// is not stopped.
		CustomProgressDialog.createDialog(Ft_FavoriteActivity.this,getString(R.string.ft_connecting), true,
				new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
	}

	// Reads the activity's list field on every call rather than holding its own copy, so replacing
	// that field is picked up as soon as notifyDataSetChanged runs.
	public class FavoriteAdapter extends BaseAdapter {
		private final Context context;
		private LayoutInflater inflater;

		public FavoriteAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Uses the position as the id, so ids are not stable across deletions or refreshes.
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.ft_favorite_item, viewGroup,	false);
			}
			holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
				ViewGroup.LayoutParams fp = holder.imageView1.getLayoutParams();
				holder.TextView1 = (TextView) view.findViewById(R.id.TextView1);
				holder.TextViewRight1 = (TextView) view.findViewById(R.id.TextViewRight1);
				holder.farelative = (RelativeLayout) view.findViewById(R.id.farelative);
				holder.watch_btn = (Button) view.findViewById(R.id.watch_btn);
				holder.item_cb = (CheckBox) view.findViewById(R.id.item_cb);	
				// Example: a screenWidth of 1080 gives a poster 240 high and 180 wide, a 3:4
				// width-to-height ratio.
				fp.height = (screenWidth*2)/9;
				fp.width = screenWidth/6;
				view.setTag(holder);
				
			}else{
				holder = (ViewHolder) view.getTag();
			}
			FavoriteItem bean = list.get(position);
			
			// Listeners are attached again on every bind because rows are recycled across
			// positions. In edit mode the checkbox shows the item's stored flag; in browse mode a
			// row click opens or plays the item.
			if (editflag) {
				holder.item_cb.setVisibility(View.VISIBLE);
				holder.item_cb.setChecked(bean.getIscheck());
				addViewCheckListener(holder.item_cb, list.get(position),position);
				holder.imageView1.setEnabled(false);
				
			} else {
				holder.item_cb.setVisibility(View.GONE);
				holder.farelative.setEnabled(true);
				holder.imageView1.setEnabled(true);
				addViewListener(view, list.get(position), holder.item_cb,position);
			}
			String url = list.get(position).getContentImg();
			if (url == null) {
				url = "drawable://" + R.drawable.ft_default_poster;
			}
			imageLoader.displayImage(url, holder.imageView1, options);

			holder.TextViewRight1.setText(bean.getContentTitle());
			String tempTime = bean.getCollectTime();
			tempTime = timeFormat(tempTime);
			holder.TextView1.setText(tempTime);

			return view;
		}

		// 格式化收藏时间
		public String timeFormat(String tempTime) {
			// Keeps the first ten characters and turns hyphens into dots, so "yyyy-MM-dd hh:mm"
			// becomes "yyyy.MM.dd" after the label. Null or shorter input gets an all-zero date.
			if (tempTime != null && tempTime.length() >= 10) {
				tempTime = tempTime.substring(0, 10);
				tempTime = tempTime.replaceAll("-", ".");
				tempTime = getString(R.string.ft_favorite_time) + tempTime;
			} else {
				tempTime = getString(R.string.ft_favorite_time) + "0000.00.00";
			}
			return tempTime;
		}
	}

	// Holds the child views of one row so getView does not look them up again on every bind.
	public class ViewHolder {
		public ImageView imageView1;
		public TextView TextView1, TextViewRight1;
		public RelativeLayout farelative;
		public RelativeLayout fugailayout;
		public Button watch_btn;
		public CheckBox item_cb;
	}

	/**
	 * 收藏点击列表响应的方法
	 * 
	 * @param view
	 * @param bean
	 * @param checkBox
	 * @param position
	 */
	private void addViewListener(View view, final FavoriteItem bean,final CheckBox checkBox, final int position) {
		// In edit mode a row click flips the checkbox and then callOnClick runs the checkbox
		// listener, which updates the item flag and the delete button. In browse mode, "vod" items
		// with isEpisode 1 open the episode picker; everything else starts playback and shows the
		// connecting dialog.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (editflag) {
					checkBox.setChecked(!checkBox.isChecked() ? true : false);
					checkBox.callOnClick();// 触发checkbox的选中事件
				} else {
					
					if(bean==null){
						LogUtil.logE("收藏点击事件，传入数据为空，点击无响应！");
						return;
					}
					String chanType = bean.getContentType();
					int contentTypeEpisode = bean.getIsEpisode();
					if ("vod".equals(chanType) &&contentTypeEpisode == 1) {//点播长视频跳转选集
						Intent intent = new Intent(getApplicationContext(),Ft_XuanJiActivity.class);
						intent.putExtra("contentGuid",bean.getContentGuid());
						intent.putExtra("contentTitle", bean.getContentTitle());
						intent.putExtra("contentImg",bean.getContentImg());
						intent.putExtra("contentDescription", "contentDescription");
						intent.putExtra("play_count","play_count");
						intent.putExtra("favorite_count","favorite_count");
						intent.putExtra("contentfrom",bean.getContentFrom());
						intent.putExtra("currentnum","currentnum");
						intent.putExtra("iscollect","iscollect");
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
					} else {
						new PlayBean(Ft_FavoriteActivity.this).startPlay(((TCBApp)getApplicationContext()).getToken(),
									bean.getContentGuid(), bean.getContentTitle(),1,false);
						create_deldialog();
					}
				}
			}
		});
	}

	/**
	 * 编辑状态下的checkBox点击事件
	 * 
	 * @param checkBox
	 */
	private void addViewCheckListener(View checkBox, final FavoriteItem bean,final int position) {
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Flips the flag of the item at this position, recounts every checked item and
				// enables delete for a count above zero. Example: checking two of five items gives
				// a checksum of 2, and the button is enabled.
				list.get(position).setIscheck(!list.get(position).getIscheck());// 是否被选中
				checksum = 0;
				for (int i = 0; i < list.size(); i++) {// 统计选中数量
					if (list.get(i).getIscheck()) {
						checksum += 1;
					}
				}
				if (checksum > 0) {
					del_btn.setEnabled(true);
					del_btn.setBackgroundResource(R.drawable.edit_del_button_selector);
				} else {
					del_btn.setEnabled(false);
					del_btn.setBackgroundResource(R.drawable.edit_del_disable);
				}
			}
		});
	}

	/**
	 * 网络恢复后重新请求数据
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				NetworkInfo nf = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				
				if (nf != null) {
					if ("CONNECTED".equals(nf.getState().name())) {
						nonet_RelativeLayout.setVisibility(View.GONE);
						neterror_RelativeLayout.setVisibility(View.GONE);
							requestdata();
						unregisterReceiver(mBroadcastReceiver);// 取消
					}
				}
			}
		}
	};

	/**
	 * 是否显示菜单回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 is handled: result 0 sets touch mode 1 on the home group's sliding
		// menu, and result 1 finishes the activity and ends the process.
		if (resultCode == 0 && requestCode == 0) {
			Ft_HomeActivityGroup.instance.slidingMenu.setTouchModeAbove(1);
		} else if(resultCode == 1 && requestCode == 0){
			finish();
			System.exit(0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void menu_click(View v){
		// Opens or closes the sliding menu held by the home activity group.
		Ft_HomeActivityGroup.instance.slidingMenu.toggle();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is handled in order: edit mode is cancelled first, then a closed menu is opened,
		// and only then does the double-press exit apply. The menu key is consumed by returning
		// true.
		boolean ret = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(editflag){
				cancel_btn.callOnClick();
				return ret;
			}
			if(!Ft_HomeActivityGroup.instance.slidingMenu.isMenuShowing()){
				Ft_HomeActivityGroup.instance.slidingMenu.toggle();
				return ret;
			}
			
			long secondtime = System.currentTimeMillis();
			// Example: a second back press 2000 ms after the first exits; one 4000 ms later shows
			// the toast again and restarts the timer.
			if (secondtime - firstime > 3000) {
					Toast.makeText(this, R.string.ft_ivmallout,Toast.LENGTH_SHORT).show();
					firstime = System.currentTimeMillis();
			} else {
				TCBApp app = (TCBApp) getApplicationContext();
				app.unBindAndSystemExit();
				finish();
			}
		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			ret = true;
		}
			
		return ret;
	}
	// Starts at 0, so the first back press always shows the toast, since the current time is far
	// more than 3000 ms past 0.
	private long firstime=0;

}
