/*
 * Shows the guessing-match list of one channel, split into numbered rounds that the user picks
 * from a horizontal gallery or by swiping a three-page pager. onCreate reads the intent extras,
 * creates the HTTP helpers bound to mHandler, builds the views and adapters, and then either
 * requests the first list or shows the no-network panel. Every server reply arrives in mHandler by
 * message code: 502 carries a match list, while 5110 and 5112 carry add-favorite and
 * remove-favorite results for the list adapter. The first good list fills rounds and the gallery,
 * and each later one refreshes only the date range and the match list. Two static Userhttp fields
 * expose this instance's helpers to other code and are cleared on destroy only while they still
 * belong to this instance.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.httpclient.HttpTool;
import com.frame.util.PromoterTool;
import com.frame.views.AdvViewPager;
import com.frame.views.CustomProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selneria.android.app.adapter.FT_Channelcontent_ListviewAdapter;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.LogUtil;
import com.json.content.EventGame;
import com.json.content.EventGameListResult;
import com.json.user.AddFavoriteResult;
import com.json.user.DelFavoriteContentResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.service.httpbackground.Contenthttp;
import com.service.httpbackground.Userhttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 竞猜比赛
 */
@SuppressLint("HandlerLeak")
public class Ft_ChannelContentActivity extends Activity {

	private boolean isDoubleClick;

	public static final String GET_INTENT = "com.selneria.app.channelcontent";

	/**
	 * Filled from intent extras by receiveData on create and again on onNewIntent; channelCode is
	 * sent with every list request.
	 */
	private String channelCode;
	private String channelName;
	private String channelType;
	private String contentGuid;

	private Gallery roundChooser;
	private RoundChooserAdapter roundChooserAdapter;
	private DisplayImageOptions options;
	private AdvViewPager mainView;
	private RelativeLayout konglayout;
	private List<View> listViews;
	/**
	 * The same list instance is handed to the list adapter, so updateUI clears and refills it in
	 * place instead of replacing it.
	 */
	private List<EventGame> IndexItemlist = new ArrayList<EventGame>();
	/**
	 * Holds round numbers 1..totalRounds; gallery positions are mapped into it with position %
	 * rounds.size().
	 */
	private List<Integer> rounds = new ArrayList<Integer>();

	private PullToRefreshListView ptrlvHeadLineNews;
	private Contenthttp https;
	public static CustomProgressDialog mprogress;

	private FT_Channelcontent_ListviewAdapter FT_Channelcontent_ListviewAdapter;
	/**
	 * Static handles other classes can reach; ownCollect and ownDelcollect remember which Userhttp
	 * objects this instance created, so onDestroy clears the statics only when they were not
	 * replaced by a newer instance.
	 */
	public static Userhttp https_collect;
	public static Userhttp https_delcollect;
	private Userhttp ownCollect;
	private Userhttp ownDelcollect;

	private Toast toast;

	private RelativeLayout data_RelativeLayout;
	private RelativeLayout neterror_RelativeLayout;
	private RelativeLayout nonet_RelativeLayout;

	private TextView round_number_text;

	private ImageButton fanhui;
	private ImageButton imageButton1;

	/**
	 * Set only when the Wi-Fi settings screen returns cancelled, so onRestart retries the request
	 * after that trip and not after any other restart.
	 */
	private boolean hasSetWifi = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Read from the "from" extra; 1 shows the fanhui button and hides imageButton1, any other
	 * value does the reverse.
	 */
	private int from = 0;

	/**
	 * Reuses one Toast, so quick successive messages replace the text instead of queueing several
	 * toasts.
	 */
	private void showToast(CharSequence message) {
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	private void hideToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_channelcontent);

		// Images for list rows are cached in memory and on disc and rotated by their EXIF data.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();

		// The order matters: channelName must be read before initview sets the title, initview
		// must find mainView before initAdapter uses it, and initData must create https before
		// requestData posts.
		receiveData(getIntent());
		initData();
		initview();
		initAdapter();
		if (HttpTool.checkNetwork(this)) {
			requestData();
		} else {
			nonet_init();
		}

	}

	/**
	 * 未联网界面初始化
	 */
	private void nonet_init() {
		// The data, no-network and network-error panels are used as mutually exclusive states;
		// each init method shows one and hides the other two.
		data_RelativeLayout.setVisibility(View.GONE);
		nonet_RelativeLayout.setVisibility(View.VISIBLE);
		neterror_RelativeLayout.setVisibility(View.GONE);
	}

	/**
	 * 取越网络却连接不到的界面初始化
	 */
	private void networkerror_init() {
		nonet_RelativeLayout.setVisibility(View.GONE);
		neterror_RelativeLayout.setVisibility(View.VISIBLE);
		data_RelativeLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置网络界面按钮，连接网络了，就重新连接
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (hasSetWifi) {
			if (HttpTool.checkNetwork(this)) {
				nonet_RelativeLayout.setVisibility(View.GONE);
				neterror_RelativeLayout.setVisibility(View.GONE);
				// Forces the next successful reply to rebuild the round list, even though rounds
				// is no longer empty.
				isReconnect = true;
				requestData();
			} else {
				nonet_init();
			}
			hasSetWifi = false;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from networkset_click; the settings screen returns RESULT_CANCELED,
		// which marks the trip for onRestart.
		if (resultCode == RESULT_CANCELED && requestCode == 1) {
			hasSetWifi = true;
		} else if (requestCode == 1001 && resultCode == 1001) {
			// Cancelling first stops an older pending reply from overwriting the list. The
			// selected round is reloaded, e.g. currentPage 4 with 10 rounds requests round 5.
			https.cancelEventGameList();
			https.postEventGameList(((TCBApp) getApplicationContext()).getToken(),
					PromoterTool.getPromoter(getApplicationContext()), channelCode,
					rounds.get(currentPage % rounds.size()) + "");
			create_dialog();
		}
	}

	/**
	 * 断网时的设置网络按钮
	 * 
	 * @param v
	 */
	public void networkset_click(View v) {
		startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 1);
	}

	/**
	 * 断网时的刷新按钮
	 * 
	 * @param v
	 */
	public void reconnect_click(View v) {
		// With a network, both panels are hidden and a list request is sent with an empty round
		// string, as on first load; without one, the no-network panel stays.
		if (HttpTool.checkNetwork(this)) {
			nonet_RelativeLayout.setVisibility(View.GONE);
			neterror_RelativeLayout.setVisibility(View.GONE);
			requestData();
			isReconnect = true;
			https.postEventGameList(((TCBApp) getApplicationContext()).getToken(),
					PromoterTool.getPromoter(getApplicationContext()), channelCode, "");
			create_dialog();
		} else {
			nonet_init();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the fields and the title are refreshed here; no new list request is sent.
		receiveData(intent);
		((TextView) findViewById(R.id.channel_title)).setText(channelName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the shared progress dialog so it does not outlive the visible screen.
		dismissDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Comparing by reference leaves the statics alone if another instance has already
		// installed its own helpers.
		if (https_collect == ownCollect) {
			https_collect = null;
		}
		if (https_delcollect == ownDelcollect) {
			https_delcollect = null;
		}
	}

	private void initData() {
		// All three helpers report to mHandler; the list helper gets the application context, the
		// favorite helpers get this activity.
		https = new Contenthttp(getApplicationContext(), mHandler);
		https_collect = ownCollect = new Userhttp(this, mHandler);
		https_delcollect = ownDelcollect = new Userhttp(this, mHandler);
	}

	private void requestData() {
		// Shows the data panel and the loading dialog, then asks for the channel's list with an
		// empty round string; the reply arrives as message 502.
		data_RelativeLayout.setVisibility(View.VISIBLE);
		create_dialog();
		https.postEventGameList(((TCBApp) getApplicationContext()).getToken(),
				PromoterTool.getPromoter(getApplicationContext()), channelCode, "");
	}

	private void receiveData(Intent intent) {
		channelCode = intent.getStringExtra("channelCode");
		channelType = intent.getStringExtra("channelType");
		contentGuid = intent.getStringExtra("contentGuid");
		channelName = intent.getStringExtra("channelName");
		LogUtil.logE("contentGuid=======" + contentGuid);
		// Missing "from" defaults to 0, which selects the imageButton1 layout.
		from = intent.getIntExtra("from", 0);
	}

	private void initview() {
		((TextView) findViewById(R.id.channel_title)).setText(channelName);
		// The channel list stays hidden until more_channel toggles it.
		findViewById(R.id.channel_list_RelativeLayout).setVisibility(View.INVISIBLE);
		nonet_RelativeLayout = ((RelativeLayout) findViewById(R.id.nonet_RelativeLayout));
		neterror_RelativeLayout = ((RelativeLayout) findViewById(R.id.neterror_RelativeLayout));
		mainView = (AdvViewPager) findViewById(R.id.main_view);
		data_RelativeLayout = (RelativeLayout) findViewById(R.id.data_RelativeLayout);
		roundChooser = (Gallery) findViewById(R.id.gallery_view);
		konglayout = (RelativeLayout) findViewById(R.id.konglayout);
		fanhui = (ImageButton) findViewById(R.id.fanhui);
		imageButton1 = (ImageButton) findViewById(R.id.imageButton1);
		round_number_text = (TextView) findViewById(R.id.round_number_text);

		screenWidth = getScreenWidth();
		RelativeLayout gallery_view_relativeLayout_RelativeLayout = (RelativeLayout) findViewById(R.id.gallery_view_relativeLayout);
		android.widget.RelativeLayout.LayoutParams relParams = (android.widget.RelativeLayout.LayoutParams) gallery_view_relativeLayout_RelativeLayout
				.getLayoutParams();
		// The gallery strip is a seventh of the screen width, e.g. 1080 px gives 154 px.
		relParams.height = screenWidth / 7;
		roundChooserAdapter = new RoundChooserAdapter();
		roundChooser.setAdapter(roundChooserAdapter);
		initDate();
		setOnItemSelectedListener();
		if (from == 1) {
			fanhui.setVisibility(View.VISIBLE);
			imageButton1.setVisibility(View.INVISIBLE);
		} else {
			fanhui.setVisibility(View.INVISIBLE);
			imageButton1.setVisibility(View.VISIBLE);
		}
	}

	private int screenWidth = 0;

	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	private View lastChooseView;

	private void setOnItemSelectedListener() {

		roundChooser.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// currentPage keeps the gallery position so pager swipes and onActivityResult know
				// which round is shown.
				currentPage = position;
				// Only the previously highlighted item is reset to white and black; the newly
				// selected one turns red with white text.
				if (lastChooseView != null) {
					LogUtil.logE("xie", "currentCategoryID==" + currentCategoryID);
					LogUtil.logE("xie", "position==" + position);
					lastChooseView.setBackgroundResource(R.drawable.ft_round_item_background_white);
					((TextView) lastChooseView.findViewById(R.id.round_text)).setTextColor(Color.BLACK);
				}
				view.setBackgroundResource(R.drawable.ft_round_item_background_red);
				((TextView) view.findViewById(R.id.round_text)).setTextColor(Color.WHITE);
				lastChooseView = view;
				lastPosition = position;
				// The label uses the round number, not the position, e.g. position 3 with 10
				// rounds shows round 4.
				round_number_text.setText(getString(R.string.ft_di) + rounds.get(position % rounds.size())
						+ getString(R.string.ft_lun));
				if (isDoubleClick) {
					initDate();
				} else {
					// Otherwise the pending list request is cancelled and the chosen round is
					// requested, with the loading dialog shown until mHandler receives the reply.
					https.cancelEventGameList();
					https.postEventGameList(((TCBApp) getApplicationContext()).getToken(),
							PromoterTool.getPromoter(getApplicationContext()), channelCode, rounds.get(position % rounds.size()) + "");
					create_dialog();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

	}

	/**
	 * Treats a second ACTION_DOWN within 500 ms as a double tap: the first press sets temp to 1
	 * and starts a timer that resets it, and the second press resets it and cancels the timer.
	 * Returning true consumes every touch on konglayout.
	 */
	private void setOnDoubleClickListener() {
		konglayout.setOnTouchListener(new OnTouchListener() {
			Timer doubleClickTimer;
			int temp = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (temp == 1) {
						temp = 0;
						// 双击事件
						doubleClickTimer.cancel();
					} else {

						temp = 1;
						// 启动一个500毫秒的定时器
						doubleClickTimer = new Timer();
						doubleClickTimer.schedule(new TimerTask() {
							public void run() {
								temp = 0;
							}
						}, 500);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				return true;
			}
		});
	}

	private void initDate() {
	}

	/**
	 * 控件初始化与适配器的初始化
	 */
	private void initAdapter() {
		initMainView();
		initPullToRefreshListView();

	}

	/**
	 * Every reply dismisses the loading dialog before being dispatched by its code.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismissDialog();
			switch (msg.what) {

			case 502:
				EventGameListResult bean = (EventGameListResult) msg.obj;
				if (bean != null) {
					int key = Integer.valueOf(bean.getErrorCode());
					switch (key) {
					case 0:
						// The gallery is rebuilt only on the first good reply or after a
						// reconnect, so replies for later round changes leave the selection alone.
						if (rounds.isEmpty() || isReconnect) {
							isReconnect = false;
							updateUIRounds(bean);
						}
						updateUI(bean);
						break;
					// A non-zero error code is shown as the message ErrorUtil maps it to.
					default:
						Toast toast = Toast.makeText(getApplicationContext(),
								ErrorUtil.getErrorMessage(bean.getErrorCode(), getApplicationContext()),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
					}
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					if (!isFirstEntry) {
						isFirstEntry = true;
						if (rounds.isEmpty())
							nonet_init();
					}
				}
				break;

			case 5110:// 收藏
				AddFavoriteResult bean1 = (AddFavoriteResult) msg.obj;
				if (bean1 != null) {
					int key = Integer.valueOf(bean1.getErrorCode());
					switch (key) {
					case 0:
						// On success the adapter records the new favorite state and redraws; on
						// failure it is told so it can undo its pending change.
						FT_Channelcontent_ListviewAdapter.setAddFavorite();
						FT_Channelcontent_ListviewAdapter.notifyDataSetChanged();
						break;
					default:
						FT_Channelcontent_ListviewAdapter.setFailAddFavorite();
						break;
					}
				} else {
					FT_Channelcontent_ListviewAdapter.setFailAddFavorite();
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			case 5112:// 取消收藏
				DelFavoriteContentResult bean2 = (DelFavoriteContentResult) msg.obj;
				if (bean2 != null) {
					int key = Integer.valueOf(bean2.getErrorCode());
					switch (key) {
					case 0:
						// Same pattern as adding: success updates and redraws, any error or null
						// reply reports a failed removal.
						FT_Channelcontent_ListviewAdapter.setDelFavorite();
						FT_Channelcontent_ListviewAdapter.notifyDataSetChanged();
						break;
					default:
						FT_Channelcontent_ListviewAdapter.setFailDelFavorite();
						break;
					}
				} else {
					FT_Channelcontent_ListviewAdapter.setFailDelFavorite();
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			}
		}

	};
	private int currentPage;
	private int lastPosition = 0;
	boolean isReconnect;
	int currentCategoryID = 0;
	private boolean isFirstEntry = false;

	private void updateUI(EventGameListResult bean) {
		String tempStart = bean.getData().getStartTime();
		// Keeps the first ten characters of a "yyyy-MM-dd..." time and replaces its three dashes,
		// in order, with the year, month and day strings; shorter strings are shown unchanged.
		if (tempStart.length() >= 10) {
			tempStart = tempStart.substring(0, 10);
			tempStart = tempStart.replaceFirst("-", getString(R.string.ft_year));
			tempStart = tempStart.replaceFirst("-", getString(R.string.ft_month));
			tempStart = tempStart.replaceFirst("-", getString(R.string.ft_date));
		}
		String tempEnd = bean.getData().getEndTime();
		if (tempEnd.length() >= 10) {
			tempEnd = tempEnd.substring(0, 10);
			tempEnd = tempEnd.replaceFirst("-", getString(R.string.ft_year));
			tempEnd = tempEnd.replaceFirst("-", getString(R.string.ft_month));
			tempEnd = tempEnd.replaceFirst("-", getString(R.string.ft_date));
		}

		((TextView) findViewById(R.id.date_text)).setText(tempStart + "-" + tempEnd);
		// The list is refilled in place so the adapter created in initPullToRefreshListView sees
		// the new matches.
		IndexItemlist.clear();
		IndexItemlist.addAll(bean.getData().getList());
		FT_Channelcontent_ListviewAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds rounds as 1..totalRounds; a total of 0 leaves it empty. currentCategoryID is the
	 * zero-based current round, e.g. current round 3 gives index 2, and a negative value is
	 * clamped to 0 for the gallery selection.
	 */
	private void updateUIRounds(EventGameListResult bean) {
		rounds.clear();
		int n = bean.getData().getTotalRounds();
		for (int i = 1; i <= n; i++) {
			rounds.add(i);
		}
		currentCategoryID = bean.getData().getCurrentRound() - 1;
		LogUtil.logE("重联网");
		roundChooser.setSelection(currentCategoryID < 0 ? 0 : currentCategoryID);
		roundChooserAdapter.notifyDataSetChanged();
	}

	/**
	 * Pulling down only stamps the last-updated label with the current time; pulling up does
	 * nothing, and the constructor ignores its argument.
	 */
	class MyOnRefreshListener2 implements OnRefreshListener2<ListView> {

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {

		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

			// 显示最后更新的时间
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	}

	/**
	 * 初始化PullToRefreshListView
	 */
	public void initPullToRefreshListView() {

		// The adapter shares IndexItemlist and the image loader and options; pull gestures are
		// turned off with Mode.DISABLED.
		FT_Channelcontent_ListviewAdapter = new FT_Channelcontent_ListviewAdapter(this, IndexItemlist, imageLoader,
				options);
		ptrlvHeadLineNews.setMode(Mode.DISABLED);
		ptrlvHeadLineNews.setOnRefreshListener(new MyOnRefreshListener2(ptrlvHeadLineNews));

		ptrlvHeadLineNews.setAdapter(FT_Channelcontent_ListviewAdapter);
		/** 更新Adapter */
		FT_Channelcontent_ListviewAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化MainView
	 */
	private void initMainView() {
		// Three pages are made and the pager starts on the middle one, which holds the list; the
		// side pages serve as swipe targets for the previous and next round.
		makeListViews();
		MymainViewAdapter mymainViewAdapter = new MymainViewAdapter();
		mainView.setAdapter(mymainViewAdapter);
		mainView.setCurrentItem(1);
		mainView.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Page 0 means previous round and page 2 next round; the bounds checks keep the
				// first and last rounds from moving further. Moving the gallery selection fires
				// its listener, which loads that round.
				if (arg0 == 0) {
					if (currentPage > 0) {
						roundChooser.setSelection(currentPage - 1, false);
					}
				} else if (arg0 == 2) {
					if ((currentPage + 1) < rounds.size()) {
						roundChooser.setSelection(currentPage + 1, false);
					}
				}
				if (arg0 == 0 || arg0 == 2) {
					// After 300 ms the pager jumps back to the middle page without animation, so a
					// swipe in either direction is always possible.
					mainListViewHandler.sendEmptyMessageDelayed(0, 300);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * Receives the delayed message from onPageSelected and recentres the pager on page 1.
	 */
	private Handler mainListViewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mainView.setCurrentItem(1, false);
		}

	};

	/**
	 * Serves the fixed three views from listViews; POSITION_NONE makes the pager rebuild pages on
	 * each data change, and no state is saved.
	 */
	class MymainViewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// A view is removed only when there is more than one page.
			if (getCount() > 1)
				((ViewPager) container).removeView(listViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {

			View view = listViews.get(position);
			((ViewPager) container).addView(listViews.get(position));
			return view;

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public int getItemPosition(Object object) {

			return PagerAdapter.POSITION_NONE;

		}
	}

	/**
	 * Supplies gallery cells for rounds, mapping every position through the modulo. Each cell is a
	 * sixth of the screen wide and an eighth high, e.g. 180 by 135 px on a 1080 px screen, and the
	 * cell whose round index equals currentCategoryID shows the current-round icon at a thirtieth
	 * of the width.
	 */
	class RoundChooserAdapter extends BaseAdapter {

		private LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		@Override
		public int getCount() {
			return rounds.size();
		}

		@Override
		public Object getItem(int position) {
			return rounds.size() == 0 ? null : rounds.get(position % rounds.size());
		}

		@Override
		public long getItemId(int position) {
			return rounds.size() == 0 ? 0 : rounds.get(position % rounds.size()).hashCode();
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			View view;
			RoundItemViewHolder holder;
			if (contentView == null) {
				holder = new RoundItemViewHolder();
				view = inflater.inflate(R.layout.round_item_layout, null);
				view.setTag(holder);
			} else {
				view = contentView;
			}
			// The holder's views are looked up again on every call, whether the cell is new or
			// reused.
			holder = (RoundItemViewHolder) view.getTag();
			holder.round_text = (TextView) view.findViewById(R.id.round_text);
			holder.current_round_icon = (ImageView) view.findViewById(R.id.current_round_icon);
			String roundNO = getString(R.string.ft_di) + rounds.get(position % rounds.size()) + getString(R.string.ft_lun);
			holder.round_text.setText(roundNO);
			android.widget.Gallery.LayoutParams layoutParams = new android.widget.Gallery.LayoutParams(screenWidth / 6, screenWidth / 8);
			view.setLayoutParams(layoutParams);
			if (position % rounds.size() == currentCategoryID) {
				RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) holder.current_round_icon.getLayoutParams();
				rp.width = screenWidth / 30;
				rp.height = screenWidth / 30;
				holder.current_round_icon.setVisibility(View.VISIBLE);
			}

			return view;
		}

	}

	/**
	 * Inflates the same layout three times; only the middle copy's PullToRefreshListView is kept,
	 * since the outer pages only act as swipe targets.
	 */
	private void makeListViews() {
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		listViews = new ArrayList<View>();

		View view = inflater.inflate(R.layout.ft_sports_main_list_views, null);
		// 添加到适配器上
		listViews.add(view);

		view = inflater.inflate(R.layout.ft_sports_main_list_views, null);
		ptrlvHeadLineNews = (PullToRefreshListView) view.findViewById(R.id.ptrlvHeadLineNews);
		listViews.add(view);

		view = inflater.inflate(R.layout.ft_sports_main_list_views, null);
		listViews.add(view);

	}

	/**
	 * Redraws the match list if it has been created yet.
	 */
	public void notifyAdapter() {
		if (FT_Channelcontent_ListviewAdapter != null) {
			FT_Channelcontent_ListviewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 选择频道
	 * 
	 * @param v
	 */
	public void more_channel(View v) {
		// Toggles the channel list between visible and invisible.
		if (findViewById(R.id.channel_list_RelativeLayout).getVisibility() == View.VISIBLE) {
			findViewById(R.id.channel_list_RelativeLayout).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.channel_list_RelativeLayout).setVisibility(View.VISIBLE);

		}
	}

	private void dismissDialog() {
		CustomProgressDialog.dismissProgressDialog();
	}

	public void create_dialog() {
		CustomProgressDialog.createDialog(this, getString(R.string.ft_loading), true);
	}

	/**
	 * Closes the screen with the into_right and into_left slide animations.
	 */
	public void menu_click(View v) {
		finish();
		overridePendingTransition(R.anim.into_right, R.anim.into_left);
	}

	/**
	 * Caches the round label and current-round icon of one gallery cell.
	 */
	class RoundItemViewHolder {
		public TextView round_text;
		public ImageView current_round_icon;
	}

	/**
	 * Returns the contentGuid extra from the most recent intent.
	 */
	public String getContentGuid() {
		return contentGuid;
	}

}
