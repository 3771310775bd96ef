/*
 * Shows the user's playback history as a paged list, with the total play time, loaded from a
 * server through three Userhttp instances. Each instance reports to its own Handler: mHandler
 * takes the first load and the delete and clear-all results, RefreshHandler takes pull-to-refresh,
 * and LoadmoreHandler appends later pages. The shared list field backs HistoryAdapter, and
 * editflag switches rows between play-on-click and checkbox selection; the delete button is
 * enabled only while at least one item is checked. With no network at start, a connectivity
 * receiver triggers the first request once the network reports CONNECTED.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.frame.views.PullDownView.OnPullDownListener;
import com.frame.views.ScrollOverListView;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.PlayBean;
import com.selneria.android.util.ToastUtil;
import com.json.user.DelPlayResult;
import com.json.user.EmptyPlayListResult;
import com.json.user.PlayTime;
import com.json.user.PlaylistItem;
import com.json.user.PlaylistResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.service.httpbackground.Userhttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放历史界面，主要用来显示历史记录
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class Ft_HistoryActivity extends Activity{
	// The field is replaced outright by the first load and by refresh, and appended to by
	// load-more; the adapter reads the field on every call, so it always sees the current object.
	private List<PlaylistItem> list = new ArrayList<PlaylistItem>(); //历史记录数据
	private ScrollOverListView listView;	//显示的listview
	private HistoryAdapter adapter;			//显示listview的adapter
	// One-based page index, sent with a page size of 10. It is reset to 1 by onNewIntent and
	// refresh, incremented before a load-more request, and decremented again when that request
	// fails.
	private int page =1;					//页数
	private PullDownView pullDownView;		//可刷新，加载更多的View
	private Button edit_btn;				//编辑按钮
	private Button cancel_btn;				//取消编辑按钮
	private RelativeLayout bottomRelativeLayout;	//编辑状态下的底部布局
	private RelativeLayout nonet_RelativeLayout;	//无网络的布局
	private RelativeLayout neterror_RelativeLayout;	//网络异常的布局
	private RelativeLayout data_RelativeLayout;		//包含PullDownView的布局
	private RelativeLayout nohistory;	//当历史记录为空的布局
	private Button del_btn;	//删除按钮
	private Button selall_btn;	//清空按钮
	// Read at bind time by getView, at click time by the row listeners, and by onKeyDown and the
	// handlers, so any change must be followed by notifyDataSetChanged to redraw the rows.
	private Boolean editflag = false;	//标志,判定listview是否可编辑
	protected ImageLoader imageLoader = ImageLoader.getInstance();//图片加载
	private DisplayImageOptions options;//图片显示配置
	// Recomputed from scratch on every checkbox click rather than adjusted, so it cannot drift
	// from the check flags stored in the list items.
	private int checksum =0;	//选择项目的个数
	// Sends the first-page, delete and clear-all requests; all their results arrive in mHandler
	// and are told apart by msg.what.
	private Userhttp https;
	private TextView playTimeHour;
	private TextView playTimeMinute;
	private TextView detailIcon;
	private ImageButton channeltype;
	private TextView titlebofang;
	private Userhttp httpsupdate,httpsloadmore;	//刷新和加载更多的数据请求
 	private PlayBean playbean;
	// Used in getView to size poster thumbnails at 2/9 of this value tall and 1/6 wide; for
	// example, 1080 gives 240 by 180 pixels.
	private int screenWidth;	//屏幕宽度（取宽高中较小者）
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_history);//加载播放历史布局
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		screenWidth = dm.widthPixels;  //获取屏幕宽度
		// The smaller side is kept so thumbnails get the same size in portrait and landscape.
		if (dm.heightPixels < screenWidth) {
			screenWidth = dm.heightPixels;
		}
		// Both calls must come before any request: initdata builds the Userhttp objects and
		// initview binds the views that requestdata and the handlers change.
		initdata();
		initview();
		
		// Poster images are cached in memory and on disk, and EXIF orientation is honoured.
		options = new DisplayImageOptions.Builder() 
											.cacheInMemory(true)
											.cacheOnDisc(true)
											.considerExifParams(true)
  											.build();
		// Without a network, the no-network layout is shown and mBroadcastReceiver performs the
		// first request later.
		if (HttpTool.checkNetwork(Ft_HistoryActivity.this))
		{
			requestdata();
		}else{
			nonet_init();
		}
	}
	/**
	 * 配置网络连接变化的广播监听器
	 */
	private void registerMyReceiver() {
		// The receiver is removed either by itself once it sees a connection, or in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mBroadcastReceiver, intentFilter);
	}
	
	/**
	 * 无网络时首先初始化的界面
	 */
	private void nonet_init()
	{
		// Registering here means a later CONNECTED broadcast reloads the list without user action.
		registerMyReceiver();
		data_RelativeLayout.setVisibility(View.GONE);
		nonet_RelativeLayout.setVisibility(View.VISIBLE);
		nohistory.setVisibility(View.GONE);
		neterror_RelativeLayout.setVisibility(View.GONE);
		edit_btn.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 网络异常时的布局
	 */
	private void networkerror_init()
	{
		// Reached when mHandler gets a null list result, which it treats as a failed request.
		nonet_RelativeLayout.setVisibility(View.GONE);
		neterror_RelativeLayout.setVisibility(View.VISIBLE);
		data_RelativeLayout.setVisibility(View.GONE);
		edit_btn.setVisibility(View.INVISIBLE);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent restarts from the first page and leaves edit mode; the item check flags are
		// dropped when a successful reload replaces the list.
		page =1;
		if (HttpTool.checkNetwork(Ft_HistoryActivity.this))
		{
			nonet_RelativeLayout.setVisibility(View.GONE);
			neterror_RelativeLayout.setVisibility(View.GONE);
			requestdata();
			create_dialog();
		}else{
			nonet_init();
		}
		cancel_btn.setVisibility(View.GONE);
		bottomRelativeLayout.setVisibility(View.GONE);
		titlebofang.setVisibility(View.VISIBLE);
		channeltype.setVisibility(View.VISIBLE);
		editflag = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Any progress dialog is closed when the screen pauses; handlers that run later call
		// dismissDialog again.
		dismissDialog();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tExit.cancel();
		try {
			// The receiver may already have unregistered itself in onReceive, or may never have
			// been registered if the network was present at start; unregisterReceiver then throws,
			// so the exception is only logged.
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			LogUtil.logE("Ft_HistoryActivity取消广播接收器 异常==》"+e.getMessage());
		}
	}
	/**
	 * 调用接口获取界面所需数据
	 */
	private void requestdata(){
		// Makes the data area and edit button visible, requests the current page with 10 items,
		// and shows the progress dialog. The answer arrives in mHandler as message 5115.
		edit_btn.setVisibility(View.VISIBLE);
		edit_btn.setEnabled(true);
		data_RelativeLayout.setVisibility(View.VISIBLE);
		https.postPlaylist(((TCBApp)getApplicationContext()).getToken(),page,10);
		create_dialog();
	}
	/**
	 * 启动系统中的查看网络点击事件
	 */
	public void networkset_click(View v)
	{
		// Opens the system Wi-Fi settings with request code 1; onActivityResult only acts on
		// request code 0, so returning from settings changes nothing here.
		startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS),1);
	}
	/**
	 * 重新加载点击事件
	 */
	public void reconnect_click(View v)
	{
		// Checks the network again so that the retry button either reloads or falls back to the
		// no-network layout.
		if (HttpTool.checkNetwork(Ft_HistoryActivity.this))
		{
			nonet_RelativeLayout.setVisibility(View.GONE);
			neterror_RelativeLayout.setVisibility(View.GONE);
			requestdata();
		}else{
			nonet_init();
		}
		
	}
	
	
	/**
	 * 界面所有控件的实例化和事件的添加
	 */
	private void initview()
	{
		playTimeHour = (TextView)findViewById(R.id.text_count_of_play_time2);
		playTimeMinute = (TextView)findViewById(R.id.text_count_of_play_time4);
		detailIcon = (TextView)findViewById(R.id.detail_icon);
		channeltype = (ImageButton)findViewById(R.id.channeltype);
		 
		titlebofang = (TextView)findViewById(R.id.titlebofang);
			
		edit_btn = (Button)findViewById(R.id.edit_btn);	
		cancel_btn = (Button)findViewById(R.id.cancel_btn);
		bottomRelativeLayout = (RelativeLayout)findViewById(R.id.bottomRelativeLayout);
		
		nonet_RelativeLayout = (RelativeLayout)findViewById(R.id.nonet_RelativeLayout);
		neterror_RelativeLayout = (RelativeLayout)findViewById(R.id.neterror_RelativeLayout);
		data_RelativeLayout = (RelativeLayout)findViewById(R.id.nodata_RelativeLayout);
		
		del_btn = (Button)findViewById(R.id.del_btn);
		
		selall_btn = (Button)findViewById(R.id.selall_btn); //清空按钮
		pullDownView = (PullDownView)findViewById(R.id.PullDownView);
		listView = pullDownView.getListView();
		nohistory = (RelativeLayout)findViewById(R.id.nohistorylayout);
		
		listView.setDivider(new ColorDrawable(0xffdedede));
		// Pulling down calls update, which restarts at page 1, and reaching the end calls
		// loadmore, which appends the next page; each uses its own Userhttp and handler.
		pullDownView.setOnPullDownListener(new OnPullDownListener() {
			
			@Override
			public void onRefresh() {
				update();
				
			}
			
			@Override
			public void onLoadMore() {
				loadmore();
			}
		});
		pullDownView.enableAutoFetchMore(true, 0);
    	
        adapter = new HistoryAdapter(Ft_HistoryActivity.this);
        listView.setAdapter(adapter);
		// The list is still empty here, so true is passed before the first load.
		pullDownView.notifyDidDataLoad(list.isEmpty());
		edit_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Entering edit mode disables pull-down, swaps the title bar for the cancel button
				// and the bottom bar, and redraws so that getView shows the checkboxes.
				editflag = true;
				edit_btn.setVisibility(View.GONE);
				cancel_btn.setVisibility(View.VISIBLE);
				bottomRelativeLayout.setVisibility(View.VISIBLE);
				titlebofang.setVisibility(View.GONE);
				channeltype.setVisibility(View.GONE);
				pullDownView.enablePullDown(false);
				adapter.notifyDataSetChanged();
				
			}
		});
        
		cancel_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaving edit mode clears every item's check flag and disables the delete button,
				// so the next edit session starts with nothing selected.
				editflag = false;
				cancel_btn.setVisibility(View.GONE);
				edit_btn.setVisibility(View.VISIBLE);
				bottomRelativeLayout.setVisibility(View.GONE);
				titlebofang.setVisibility(View.VISIBLE); //取消编辑状态后显示播放历史标题
				channeltype.setVisibility(View.VISIBLE);
				pullDownView.enablePullDown(true);
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setIscheck(false);
				}
				del_btn.setEnabled(false);
				del_btn.setBackgroundResource(R.drawable.edit_del_disable);
				adapter.notifyDataSetChanged();
				
			}
		});
		selall_btn.setOnClickListener(new OnClickListener() {//清空按钮
			
			@Override
			public void onClick(View v) {
				// Stored in the dialog field so that the confirm and cancel listeners built below
				// can dismiss it.
				dialog = new Dialog(Ft_HistoryActivity.this, R.style.ft_Theme_dialog);
				View layout_dialog = LayoutInflater.from(getApplication()).inflate(R.layout.ft_qingkongtips, null);
				layout_dialog.findViewById(R.id.quxiao1).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				layout_dialog.findViewById(R.id.qingkong).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The clear-all request goes out and the screen leaves edit mode at once.
						// Whether the list is emptied is decided later in mHandler case 5123.
						create_deldialog();
						https.postEmptyPlayList(((TCBApp)getApplicationContext()).getToken());
						
						dialog.dismiss();
						editflag = false;
						cancel_btn.setVisibility(View.GONE);
						edit_btn.setVisibility(View.VISIBLE);
						titlebofang.setVisibility(View.VISIBLE);
						bottomRelativeLayout.setVisibility(View.GONE);
						channeltype.setVisibility(View.VISIBLE);
						pullDownView.enablePullDown(true);
						for (int i = 0; i < list.size(); i++) {
							list.get(i).setIscheck(false);
						}
						adapter.notifyDataSetChanged();
					}
				});
				dialog.setContentView(layout_dialog);
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.show();
			}
		});
		
		
		//删除按钮
		del_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				create_deldialog();
				// Builds a comma-separated id string from the checked items; ids 7 and 12 give
				// ",7,12", and the leading comma is then removed to give "7,12".
				StringBuffer productId = new StringBuffer();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getIscheck()) {
						productId.append(","+list.get(i).getId());
					}
				}
				// Each checked item adds a comma plus its id, so the buffer only passes this test
				// after at least one item was appended; otherwise a toast is shown instead.
				if(productId.length()>1){
				productId.deleteCharAt(0);
				https.postDelPlay(((TCBApp)getApplicationContext()).getToken(), productId.toString());
				}else{
					Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.ft_nochange), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});
		listView.setClickable(true);
		
		
	}
	/**
	 * 实例化类成员
	 */
	private void initdata()
	{
		// Each Userhttp is bound to a different Handler, so the result of a list request is routed
		// by which instance sent it: first load, refresh or load-more.
		playbean = new PlayBean(this);
		https = new Userhttp(Ft_HistoryActivity.this, mHandler);
		httpsupdate = new Userhttp(Ft_HistoryActivity.this, RefreshHandler);
		httpsloadmore = new Userhttp(Ft_HistoryActivity.this, LoadmoreHandler);

	}
	private void setDetailIconListener(final PlayTime playTime) {
		// The listener is replaced on every successful first load, so it always holds the latest
		// PlayTime. Each field is parsed as an int, with null becoming 0 and commas stripped from
		// the total; for example, "12,345" becomes 12345.
		detailIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (playTime!=null) {
					Intent it = new Intent(getParent(), TimeCountActivity.class);
					it.putExtra("DATE_TIME_KEY",playTime.getDay()==null?0 : Integer.valueOf(playTime.getDay()));
					it.putExtra("MONTH_TIME_KEY",playTime.getMonth()==null?0 : Integer.valueOf(playTime.getMonth()));
					it.putExtra("TOTAL_TIME_KEY",playTime.getTotal()==null?0 : Integer.valueOf(playTime.getTotal().replaceAll(",", "")));
					it.putExtra("WEEK_TIME_KEY",playTime.getWeek()==null?0 : Integer.valueOf(playTime.getWeek()));
					startActivity(it);
				}else{
					ToastUtil.showToast(getApplicationContext(), getString(R.string.ft_nodetail), Toast.LENGTH_SHORT);
				}
			}
		});
		
	}
	// Handles results for https by msg.what: 5115 is the list page, 5121 is delete and 5123 is
	// clear-all. A null msg.obj is treated as a network failure, and an error code of 0 means
	// success.
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5115://数据获取
				PlaylistResult bean = (PlaylistResult)msg.obj;
				if (bean!=null)
				{	
					switch (Integer.valueOf(bean.getErrorCode())) {
					case 0:
						PlayTime playTime = bean.getData().getPlayTime();
						if (playTime != null && playTime.getTotal() != null) {
							// Total seconds become whole hours and leftover minutes; "7,384" gives
							// 7384, which is 2 hours and 184 seconds, so 3 minutes.
							int time = Integer.valueOf(playTime.getTotal().replaceAll(",", ""));
							int timeH = time / 3600;
							int timeM = time % 3600 / 60;
							playTimeHour.setText(String.valueOf(timeH));
							playTimeMinute.setText(String.valueOf(timeM));
						}
						setDetailIconListener(bean.getData().getPlayTime());
						// The page result replaces the whole list; a null list becomes an empty
						// one so that getCount never sees null.
						list = bean.getData().getList();
						if (list == null) {
							list = new ArrayList<PlaylistItem>();
						}
						
						if (list.isEmpty()) {
							pullDownView.enablePullDown(false);
							edit_btn.setVisibility(View.INVISIBLE);
							nohistory.setVisibility(View.VISIBLE);
						}else{
							pullDownView.setVisibility(View.VISIBLE);
							pullDownView.enablePullDown(true);
							if (editflag) {
								edit_btn.setVisibility(View.GONE);
							}else{
								edit_btn.setVisibility(View.VISIBLE);
							}
							nohistory.setVisibility(View.INVISIBLE);
						}
						adapter.notifyDataSetChanged();
						// The end-of-data flag comes from this page alone, not from the combined
						// list.
						pullDownView.notifyDidDataLoad(bean.getData().getList() == null || bean.getData().getList().isEmpty());
						
						break;
						default:
						Toast toast = Toast.makeText(getApplicationContext(), bean.getErrorMessage(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						pullDownView.notifyDidDataLoad(list.isEmpty());
						break;
					}
						
				}
				else
				{
					networkerror_init();
					pullDownView.notifyDidDataLoad(list.isEmpty());
				}
				dismissDialog();
				break;
			case 5121://删除选中项
				DelPlayResult delbean = (DelPlayResult) msg.obj;
				if (delbean!=null) {
					switch (Integer.valueOf(delbean.getErrorCode())) {
					case 0:
						// After the server confirms, the checked items are removed locally instead
						// of reloading, and the screen leaves edit mode.
						delSelect();
						adapter.notifyDataSetChanged();
						editflag = false;
						del_btn.setEnabled(false);
						del_btn.setBackgroundResource(R.drawable.edit_del_disable);
						adapter.notifyDataSetChanged();
						channeltype.setVisibility(View.VISIBLE);
						titlebofang.setVisibility(View.VISIBLE);
						bottomRelativeLayout.setVisibility(View.GONE);
						cancel_btn.setVisibility(View.GONE);
						edit_btn.setVisibility(View.VISIBLE);
						pullDownView.notifyDidDataLoad(list.isEmpty());
						if (list.isEmpty()) {
							pullDownView.enablePullDown(false);
							edit_btn.setVisibility(View.INVISIBLE);
							nohistory.setVisibility(View.VISIBLE);
						}else{
							pullDownView.enablePullDown(true);
							edit_btn.setVisibility(View.VISIBLE);
							nohistory.setVisibility(View.INVISIBLE);
						}
						break;
					default:
						Toast toast = Toast.makeText(getApplicationContext(), delbean.getErrorMessage(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
					}
					
					
				}else{
					Toast toast = Toast.makeText(getApplicationContext(),getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				
				dismissDialog();
				break;
			case 5123://清空列表
				// On success the local list is cleared and the empty-history layout is shown; any
				// other code or a null result only shows a toast.
				EmptyPlayListResult emptyresult = (EmptyPlayListResult) msg.obj;
				if (emptyresult!=null) {
					if (Integer.valueOf(emptyresult.getErrorCode())==0) {
						pullDownView.setVisibility(View.GONE);
						edit_btn.setVisibility(View.INVISIBLE);
						nohistory.setVisibility(View.VISIBLE);
						pullDownView.enablePullDown(false);
						list.clear();
						adapter.notifyDataSetChanged();
						del_btn.setEnabled(false);
						del_btn.setBackgroundResource(R.drawable.edit_del_disable);
						Toast toast = Toast.makeText(getApplication(), getString(R.string.ft_yiqingkong), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						Toast toast = Toast.makeText(getApplication(), getString(R.string.ft_qingkongfail), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}else{
					Toast toast = Toast.makeText(getApplicationContext(),getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			}
			// Runs for every message type, so the progress dialog also closes after a clear-all
			// result.
			dismissDialog();
		};
	};
	/**
	 * 删除已在列表中被选中的项
	 */
	private void delSelect()
	{
		// Walking backwards means removing index i cannot shift any item not yet visited. With
		// size 4 and items 1 and 2 checked, i=3 is kept, then 2 and 1 are removed.
		for (int i = list.size()-1; i >= 0; i--) {
			if (list.get(i).getIscheck()) {
				list.remove(i);
			}
		}
	
	}
	/**
	 * 刷新
	 */
	private void update(){
		
		// Refresh always restarts at page 1, and its result replaces the list in RefreshHandler.
		page = 1;
		httpsupdate.postPlaylist(((TCBApp)getApplicationContext()).getToken(),page,10);
	}
	/**
	 * 加载更多
	 */
	private void loadmore(){
		// The increment comes before the request so that it asks for the next page;
		// LoadmoreHandler undoes it on failure.
		page++;
		httpsloadmore.postPlaylist(((TCBApp)getApplicationContext()).getToken(),page,10);
	}
	
	/**
	 * 刷新的handler
	 */
	private Handler RefreshHandler = new Handler(){
		// On success the list is replaced with page 1 and page is set back to 1. Play time is not
		// updated here, only by the first load in mHandler.
		public void handleMessage(Message msg) {
			PlaylistResult bean = (PlaylistResult)msg.obj;
			if (bean!=null)
			{
				switch (Integer.valueOf(bean.getErrorCode())) {
				case 0:
					page=1;
					list = bean.getData().getList();
					if (list == null) {
						list = new ArrayList<PlaylistItem>();
					}
					if (list.isEmpty()) {
						edit_btn.setVisibility(View.INVISIBLE);
						nohistory.setVisibility(View.VISIBLE);
					}
					else {
						if (editflag) {
							edit_btn.setVisibility(View.INVISIBLE);
						}
						else
						{
							nohistory.setVisibility(View.INVISIBLE);
						}
					}
					
					adapter.notifyDataSetChanged();
					// Both branches and the null case end with notifyDidRefresh, so the pull-down
					// header is always released.
					pullDownView.notifyDidRefresh(list.isEmpty());
					break;
					default:
					Toast toast = Toast.makeText(getApplicationContext(), bean.getErrorMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					pullDownView.notifyDidRefresh(list.isEmpty());
					break;
				}
				
			}else{
				
				Toast toast = Toast.makeText(getApplicationContext(),getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				pullDownView.notifyDidRefresh(list.isEmpty());
			}
			
		};
	};
	/**
	 * 加载更多的handler
	 */
	private Handler LoadmoreHandler = new Handler(){
		// Appends the next page to the list. The end-of-data flag is true when the server returned
		// a null or empty page.
		public void handleMessage(Message msg) {
			PlaylistResult bean = (PlaylistResult)msg.obj;
			
			if (bean!=null) 
			{
				switch (Integer.valueOf(bean.getErrorCode())) {
				case 0:
					if (bean.getData().getList() != null) {
						list.addAll(bean.getData().getList());
					}
					
					if (list.isEmpty()) {
						edit_btn.setVisibility(View.INVISIBLE);
						nohistory.setVisibility(View.VISIBLE);
					}else
						nohistory.setVisibility(View.INVISIBLE);
					adapter.notifyDataSetChanged();
					pullDownView.notifyDidLoadMore(bean.getData().getList() == null || bean.getData().getList().isEmpty());
					break;
					default:
					Toast toast = Toast.makeText(getApplicationContext(), bean.getErrorMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					pullDownView.notifyDidLoadMore(list.isEmpty());
					// Undoes the increment from loadmore, so a retry asks for the same page again.
					page--;
					break;
				}
			}
			else
			{
				Toast toast = Toast.makeText(getApplicationContext(),getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				pullDownView.notifyDidLoadMore(list.isEmpty());
				// After a failed request the page number goes back to the last loaded page.
				page--;
			}
		};
	};
	private Dialog dialog;
	// Cancelled in onDestroy.
	Timer tExit = new Timer();
	TimerTask task = new TimerTask() {
		
		@Override
		public void run() {
		}
	};
	// 返回键关闭
	private long firstime = 0;
	/**
	 * 网络连接变化的广播接收器，网络连上后重新请求数据并注销自身
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		@TargetApi(11)
		public void onReceive(Context context, Intent intent) {
			// Only a CONNECTED state reloads the list; the receiver then unregisters itself, so
			// later connectivity changes do not reload again.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (info != null && "CONNECTED".equals(info.getState().name())) {
					nonet_RelativeLayout.setVisibility(View.GONE);
					neterror_RelativeLayout.setVisibility(View.GONE);
					requestdata();
					unregisterReceiver(mBroadcastReceiver);
				}
			}
		}
	};
	/**
	 * 取消数据刷新或加载的进度显示
	 */
	private void dismissDialog() {
		// Closes the progress dialog opened by create_dialog or create_deldialog.
		CustomProgressDialog.dismissProgressDialog();
	}
	
	/**
	 * 弹出正在加载的progessdialog
	 */
	public void create_dialog() {
		CustomProgressDialog.createDialog(Ft_HistoryActivity.this, getString(R.string.ft_loading), true);
	
	}
	/**
	 * 弹出正在加载的progessdialog,并设置取消监听器
	 */
	public void create_deldialog() {
		// Shown before delete, clear-all and playback requests.
		CustomProgressDialog.createDialog(Ft_HistoryActivity.this, getString(R.string.ft_loading), true, new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		});
	}

	/**
	 * 为listview中的每一项配置点击事件
	 * 
	 * @param view
	 *            列表项的View
	 * @param bean
	 *            list中得对象
	 * 
	 * @param checkBox
	 *            多选框
	 * @param position
	 *            点击的位置
	 */
	private void addViewListener(View view, final PlaylistItem bean,
			final CheckBox checkBox, final int position) {
		// Listeners attached outside edit mode stay on recycled row views after edit mode starts,
		// so the mode is checked when the row is clicked. In edit mode the checkbox is toggled and
		// its own click listener is run, which updates the item flag and the delete button;
		// otherwise playback of the item starts through PlayBean.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {
				if (editflag) {
					// setChecked only changes the box on screen; the item's flag is toggled by the
					// checkbox listener that callOnClick runs.
					checkBox.setChecked(!checkBox.isChecked()?true:false);
					checkBox.callOnClick();
				} else {
						playbean.startPlay(((TCBApp)getApplicationContext())
								.getToken(), bean.getContentGuid(),
								bean.getContentTitle(), 1, false);
						create_deldialog();
				}
			}
		});
	}
	private void addViewCheckListener(View view, final PlaylistItem bean,
			final int position) {
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {
				// Toggles the flag of the item at this position, then counts all checked items.
				// For example, unchecking one of two checked items leaves a count of 1, so delete
				// stays enabled.
				list.get(position).setIscheck(!list.get(position).getIscheck());
				checksum = 0;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getIscheck()) {
						checksum++;
						LogUtil.logE("shecksum==>"+checksum);
					}
				}
				if (checksum>0) {
					del_btn.setEnabled(true);
					del_btn.setBackgroundResource(R.drawable.edit_del_button_selector);
				}else{
					del_btn.setEnabled(false);
					del_btn.setBackgroundResource(R.drawable.edit_del_disable);
				}
			}
		});
	}

	/**
	 * 时间格式转换函数
	 * 
	 * @param time
	 *            时长（秒）
	 * @return String
	 */
	private String getTime(long time) {
		// For example, 59 gives "59秒" and 125 gives "2分钟5秒".
		if (time < 60) {
			return time + "秒";
		} else {
			return time / 60 + "分钟" + time % 60 + "秒";
		}
	}
	/**
	 * 接收启动器返回时传递的自定义退出参数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only request code 0 is handled: result 0 sets the sliding menu touch mode to 1, and
		// result 1 finishes the activity and ends the process.
		if (resultCode == 0&& requestCode == 0) {
			Ft_HomeActivityGroup.instance.slidingMenu.setTouchModeAbove(1);
		}else if (resultCode == 1&& requestCode == 0) {
		    finish();
		    System.exit(0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void menu_click(View v){
		Ft_HomeActivityGroup.instance.slidingMenu.toggle();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In edit mode, back leaves edit mode through the cancel button's listener, and the menu
		// key is consumed.
		if (editflag) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				cancel_btn.callOnClick();
				return false;
			}else if (keyCode == KeyEvent.KEYCODE_MENU) {
				return true;
			}
		}else{
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// With the menu showing, a second back press within 3000 ms of the previous one
				// exits the app. Presses at 0 and 2500 ms exit, while presses 4000 ms apart show
				// the toast again. Because firstime starts at 0, the first press always shows the
				// toast.
				if (Ft_HomeActivityGroup.instance.slidingMenu.isMenuShowing()) {
					long secondtime = System.currentTimeMillis();
					if (secondtime - firstime > 3000) {
						Toast.makeText(this, R.string.ft_ivmallout, Toast.LENGTH_SHORT)
						.show();
						firstime = System.currentTimeMillis();
					} else {
						TCBApp app= (TCBApp) getApplicationContext();
						app.unBindAndSystemExit();
						finish();
					}
				} else {
					// With the menu hidden, back opens the menu instead of leaving.
					Ft_HomeActivityGroup.instance.slidingMenu.toggle();
				}
				return false;

			} 
		}
		return false;
}
// Holds a row's child views in the row's tag, so findViewById runs only once per inflated row.
public class ViewHolder{
		public CheckBox item_cb;	
	public ImageView imageView1;
	public RelativeLayout hisrelative;
	public TextView TextView1;
	public TextView TextViewRight1;
	
	public Button watch_btn;
	}
	// Reads the activity's list field directly, so notifyDataSetChanged is all that is needed
	// after the list is replaced or changed.
	public class HistoryAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		
		public HistoryAdapter(Context context) {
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
			// The id is simply the position, so it changes whenever items are removed before it.
			return  i;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup viewGroup) {
			View view;
			ViewHolder viewholder;
			if (convertView != null) {
				view = convertView;
			} else {
				view = inflater.inflate(R.layout.ft_play_item, viewGroup, false);
			}
			// A newly inflated row has no tag yet, so its holder is built and its thumbnail sized
			// once.
			viewholder = (ViewHolder)view.getTag();
			if (viewholder == null) {
				viewholder = new ViewHolder();
				viewholder.TextView1 = (TextView)view
						.findViewById(R.id.TextView1);
				viewholder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
				LayoutParams layoutParams = viewholder.imageView1.getLayoutParams();
				layoutParams.height = screenWidth*2 / 9;
				layoutParams.width = screenWidth / 6;
				viewholder.TextViewRight1 = (TextView)view.findViewById(R.id.TextViewRight1);
				viewholder.watch_btn = (Button)view.findViewById(R.id.watch_btn);
				viewholder.item_cb = (CheckBox)view.findViewById(R.id.item_cb);
				viewholder.hisrelative = (RelativeLayout)view.findViewById(R.id.hisrelative);
				view.setTag(viewholder);
			}else{
				viewholder =(ViewHolder)convertView.getTag();
			}
			
			final PlaylistItem bean = list.get(position);
			if (editflag) {
				viewholder.item_cb.setVisibility(View.VISIBLE);
				viewholder.item_cb.setChecked(bean.getIscheck());
				// Listeners are attached again on every bind, because a recycled row may now show
				// a different position.
				addViewCheckListener(viewholder.item_cb,list.get(position), position);
				viewholder.imageView1.setEnabled(false);
			}else{
				viewholder.item_cb.setVisibility(View.GONE);
				viewholder.hisrelative.setEnabled(true);
				viewholder.imageView1.setEnabled(true);
				addViewListener(view,list.get(position),viewholder.item_cb,position);
			}
		
				String url = list.get(position).getContentImg();
				// A null image URL falls back to the bundled default poster, loaded by ImageLoader
				// through a drawable URI.
				if (url==null) {
					url = "drawable://" + R.drawable.ft_default_poster;
				}
				imageLoader.displayImage(url, viewholder.imageView1,options);
			
			String tempTime = bean.getCreateTime();
			tempTime = timeFormat(tempTime);
			viewholder.TextView1.setText(tempTime);
			viewholder.TextViewRight1.setText(bean.getContentTitle());
			
			return view;
		}
/**
 * Keeps the first ten characters of the create time and turns hyphens into dots, after the
 * last-watched label; a value separated as year-month-day with hyphens comes out separated with
 * dots. A null value, or one shorter than ten characters, gives the label followed by an all-zero
 * placeholder.
 */
public String timeFormat(String tempTime){
	
	if (tempTime==null||tempTime.length()<10) {
		return getString(R.string.ft_history_last_time)+"0000.00.00";
	}
	return getString(R.string.ft_history_last_time)+tempTime.substring(0, 10).replaceAll("-", ".");
}
		
	}
	
	


}
