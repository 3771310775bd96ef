/*
 * Shows a children's channel page inside the host Ft_IndexMainActivity, switching between a home
 * view and per-category content lists chosen from a horizontal tab bar. Once the activity exists
 * it sends three requests: banner ads, the category list and index data. Their results come back
 * as Messages to ChildrenHandler, which fills adlist, classifyDataList, recommendList or
 * ChannelCategoryItemList and refreshes the matching views. The home view is a pull-to-refresh
 * list with the ad carousel as its header and a grid adapter showing three recommended items per
 * row; a category shows a paged list that grows by offset items on each pull-up. Two worker
 * threads drive the carousel through Handlers; onPause interrupts both and onResume restarts
 * paging.
 */
package com.selneria.android.app.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.httpclient.HttpTool;
import com.frame.share.PlayTool;
import com.frame.util.PromoterTool;
import com.frame.views.AdvViewPager;
import com.frame.views.CustomProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selneria.android.app.Ft_CityCatShowListActivity;
import com.selneria.android.app.Ft_ContentinfoActivity;
import com.selneria.android.app.Ft_HomeActivityGroup;
import com.selneria.android.app.Ft_IndexMainActivity;
import com.selneria.android.app.Ft_LoginActivity;
import com.selneria.android.app.Ft_LoginActivity1;
import com.selneria.android.app.Ft_RegActivity;
import com.selneria.android.app.Ft_XuanJiActivity;
import com.selneria.android.app.R;
import com.selneria.android.app.adapter.Ft_Allcontent_ListviewAdapter;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.PlayBean;
import com.selneria.android.util.ToastUtil;
import com.json.channel.ChannelAdItem;
import com.json.channel.ChannelAdResult;
import com.json.channel.ChannelCatList;
import com.json.channel.ChannelCatListResult;
import com.json.channel.ChannelCategoryItem;
import com.json.channel.ChannelCategoryListResult;
import com.json.channel.ChannelProductListResult;
import com.json.content.LiveEpg;
import com.json.content.LiveEpgListResult;
import com.json.index.ChannelItem;
import com.json.index.FeaturedContentListContent2;
import com.json.index.FeaturedContentListResult;
import com.json.index.IndexResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.service.httpbackground.Channelhttp;
import com.service.httpbackground.ChannelhttpCacheUtil;
import com.service.httpbackground.Contenthttp;
import com.service.httpbackground.Indexhttp;
import com.service.httpbackground.IndexhttpCacheUtil;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the host's DoFragment callback so the activity can call reConnect on this fragment;
 * every Handler below also casts getActivity() to the host types, so the fragment must live in
 * Ft_IndexMainActivity.
 */
@SuppressLint("NewApi")
public class Ft_ChildrenFragment extends Fragment implements Ft_IndexMainActivity.DoFragment {

	/**
	 * Shared image loader used for banner pages and the banner background; IndexAdapter keeps its
	 * own reference to the same singleton.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Most recent content-list page, stored by ChildrenHandler or ChildrenLoadmoreHandler just
	 * before they call UpadteUI_list, which reads it.
	 */
	private ChannelCatListResult bean_ChannelCatListResult;

	private RelativeLayout indexLayouxt;
	private LinearLayout classifyLayout;
	private ImageButton imageButton1;
	private AdvViewPager vpAdv = null;
	/**
	 * Pager pages built by makeAdvsview; with two or more ads it holds a copy of the last ad in
	 * front and a copy of the first ad at the end, so its size is adlist.size() + 2.
	 */
	private List<View> advs = new ArrayList<View>();
	private ViewGroup vg = null;
	/**
	 * One indicator dot per real ad, rebuilt in updateHeadview; onPageSelected indexes it by ad
	 * position, so it must stay as long as adlist.
	 */
	private ImageView[] imageViews = null;
	private TextView adItemTitle;
	private AdvAdapter advadapter;
	/**
	 * Pager position, written by onPageSelected on the main thread and advanced by the auto-paging
	 * thread in doAutoAds.
	 */
	private int currentPage = 0;
	/**
	 * Real ads in server order; advs wraps them with the looping copies, so ad i sits at pager
	 * page i + 1 when there are two or more.
	 */
	List<ChannelAdItem> adlist = new ArrayList<ChannelAdItem>();

	private ImageButton mDongleBtn;
	private LayoutInflater inflater;
	private ChannelAdResult channelAdResult;
	private IndexResult indexResult;
	/**
	 * Flattened recommended items; IndexAdapter reads this field on every call, so replacing the
	 * reference in upDataUI_YYM is enough before notifyDataSetChanged.
	 */
	private List<FeaturedContentListContent2> recommendList = new ArrayList<FeaturedContentListContent2>();
	private IndexAdapter indexAdapter;

	/**
	 * Used as a message code as well: a delayed HTTP_REQUEST_ERROR sent by the refresh listener
	 * only ends the pull-to-refresh indicator.
	 */
	public static final int HTTP_REQUEST_ERROR = 0;
	public static final int HTTP_REQUEST_SUCCESS = -1;

	/**
	 * Static, so every instance shares one value; receiveData sets it from the host before any
	 * request is made.
	 */
	public static String channelCode;
	private String channelname;

	private PullToRefreshListView indexLayoutListView;
	private RelativeLayout nonet_RelativeLayout, neterror_RelativeLayout;
	/**
	 * Set after the first successful index result; later failures then show a toast instead of the
	 * host's full-screen error.
	 */
	private boolean haveData = false;

	private RelativeLayout data_RelativeLayout;
	private PullToRefreshListView ptrlvHeadLineNews = null;
	/**
	 * Items of the selected category tab, shared with Ft_Allcontent_ListviewAdapter; each clear or
	 * addAll must be followed by notifyDataSetChanged on that adapter.
	 */
	private List<ChannelCatList> ChannelCategoryItemList = new ArrayList<ChannelCatList>();
	private Ft_Allcontent_ListviewAdapter ft_Allcontent_ListviewAdapter;
	/**
	 * Start of the last requested page; pull-up adds offset, and ChildrenLoadmoreHandler subtracts
	 * it again when that page fails.
	 */
	private int index = 0;
	/**
	 * Page size for content-list requests.
	 */
	private int offset = 30;

	boolean ishasnet = true;
	public static final String GET_INTENT = "com.selneria.app.channelcontent";
	private TextView channel_title;
	private Button channeltype;
	private ChannelAdResult bean_ChannelAd = null;
	private ChannelProductListResult bean_ChannelProductList = null;
	/**
	 * Tab views for the classify bar: entry 0 is the home tab and entry i + 1 belongs to
	 * classifyDataList item i.
	 */
	private List<View> viewList = new ArrayList<View>();
	private ChannelhttpCacheUtil cacheUtilChild;

	private Indexhttp indexHttp;
	private IndexhttpCacheUtil indexHttpCacheUtil;
	private ChannelhttpCacheUtil channelHttpCacheUtil;
	/**
	 * The clients differ only in their result Handler: https and channelhttp report to mHandler,
	 * https_child to mHandler_child and https_more to LoadmoreHandler.
	 */
	private Channelhttp https, https_child, https_more, https_update, channelhttp;
	private List<ChannelCategoryItem> classifyDataList = new ArrayList<ChannelCategoryItem>();
	/**
	 * Only read in initview, where a value of 1 hides imageButton1.
	 */
	private int from = 0;
	/**
	 * Empty while the home view is shown, otherwise the id of the selected category; tab listeners
	 * compare against it so a second click on the same tab sends no request.
	 */
	private String categoryId = "";
	private Handler LoadmoreHandler = new ChildrenLoadmoreHandler(this);

	public Handler mHandler = new ChildrenHandler(this);
	/**
	 * Carousel workers: vpAdvAutoChangeThread makes one delayed silent jump, vpAdvThread pages
	 * every five seconds; both are interrupted and cleared in onPause.
	 */
	private Thread vpAdvAutoChangeThread, vpAdvThread;
	Handler mHandler_child = new ChildrenHandler_child(this);

	// 广告自动轮播（带动画）
	Handler doAutoAdsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the Handler's Looper so the worker thread in doAutoAds never touches the
			// pager; msg.what carries the target page and true makes the change animate.
			vpAdv.setCurrentItem(msg.what, true);
		}
	};

	// 首尾页无动画跳转
	Handler doAutoChangeAdsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Jumps without animation, so swapping a looping copy for its twin real page happens
			// without a visible scroll.
			vpAdv.setCurrentItem(msg.what, false);
		}
	};

	/**
	 * Shorter side of the display in pixels, so banner and grid sizes stay the same in landscape.
	 */
	private int screenWidth;
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Images are cached in memory and on disk and rotated by their EXIF orientation.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.build();
		inflater = LayoutInflater.from(getActivity());

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Keeps the smaller of width and height: a 1920x1080 landscape screen gives screenWidth
		// 1080.
		screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		if (screenHeight < screenWidth) {
			screenWidth = screenHeight;
		}
		TCBApp myApp = (TCBApp) getActivity().getApplication(); 
		// Hands this fragment to the application object.
		myApp.setmFragment(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The main page layout and the banner header are inflated separately; initview adds the
		// header to the home list.
		View view = inflater.inflate(R.layout.ft_allcontent, null);
		indexLayouxt = (RelativeLayout) inflater.inflate(
				R.layout.children_index_layout, null);
		initview(view, indexLayouxt);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// Order matters: receiveData sets channelCode and initData creates the clients that
		// requestdata uses.
		receiveData();
		initData();
		requestdata();
	}

	// 初始化信息
	private void initview(View view, View childrenView) {
		// Binds views, wires the content list to its adapter and refresh listener, builds the
		// banner header and attaches it to the home list with its own grid adapter.
		TCBApp myApp = (TCBApp) getActivity().getApplication();
		
		mDongleBtn = (ImageButton) view.findViewById(R.id.ft_children_dongle_btn);
		// Initial visibility comes from the application flag; messages 903 and 802 in
		// ChildrenHandler change it later.
		boolean showDongle = myApp.getDongleIconDislayFlag();
		if (showDongle) {
			mDongleBtn.setVisibility(View.VISIBLE);
			mDongleBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SelneRiaPlayer.getInstance().startDMCPlay(getActivity());
	
				}
			});
		} else {
			mDongleBtn.setVisibility(View.GONE);
		}
		channel_title = (TextView) view.findViewById(R.id.channel_title);
		classifyLayout = (LinearLayout) view
				.findViewById(R.id.content_classify_layout);
		indexLayoutListView = (PullToRefreshListView) view
				.findViewById(R.id.index_layout);
		ptrlvHeadLineNews = (PullToRefreshListView) view
				.findViewById(R.id.ptrlvHeadLineNews);
		// BOTH enables pull-down and pull-up; MyOnRefreshListener handles each direction.
		ptrlvHeadLineNews.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlvHeadLineNews.setOnRefreshListener(new MyOnRefreshListener());
		ft_Allcontent_ListviewAdapter = new Ft_Allcontent_ListviewAdapter(
				getActivity(), ChannelCategoryItemList);
		ptrlvHeadLineNews.setAdapter(ft_Allcontent_ListviewAdapter);

		nonet_RelativeLayout = (RelativeLayout) view
				.findViewById(R.id.nonet_RelativeLayout);
		neterror_RelativeLayout = (RelativeLayout) view
				.findViewById(R.id.neterror_RelativeLayout);
		data_RelativeLayout = (RelativeLayout) view
				.findViewById(R.id.nodata_RelativeLayout);

		imageButton1 = (ImageButton) view.findViewById(R.id.imageButton1);
		if (from == 1) {
			imageButton1.setVisibility(View.INVISIBLE);
		} else {
			imageButton1.setVisibility(View.VISIBLE);
		}
		/**** 设置头部广告条 ****/
		initHeadView(childrenView);

		indexAdapter = new IndexAdapter();
		indexLayoutListView.setAdapter(indexAdapter);
		// The header is added as not selectable, so list item selection skips it while the pager's
		// touch listener still sees taps.
		indexLayoutListView.getRefreshableView().addHeaderView(
				childrenView, null, false);
	}

	/**
	 * Reads the channel code and name from the host; the cast throws when the fragment is hosted
	 * elsewhere.
	 */
	@SuppressWarnings("deprecation")
	private void receiveData() {
		// 获得来自activity中的关键参数
		channelCode = ((Ft_IndexMainActivity) getActivity())
				.getCurrentChannelCode();
		channelname = ((Ft_IndexMainActivity) getActivity())
				.getCurrentChannelName();
	}

	public void onResume() {
		super.onResume();

		// Restarts the auto-paging thread that onPause stopped; with no pages yet it ends at once,
		// and updateHeadview starts it again once ads arrive.
		doAutoAds();
	};

	/**
	 * Applies a collect state stored in SHARE_COLECT to the item last clicked in the list adapter.
	 * An out-of-range position, as with an empty list, throws and is ignored. new_collect is reset
	 * to -1 afterwards, so only a state written since the last start is applied. A missing key
	 * reads as -1 and changes nothing.
	 */
	@Override
	public void onStart() {
		super.onStart();
		LogUtil.logE("onStartonStartonStart");
		SharedPreferences sp = getActivity().getSharedPreferences(
				"SHARE_COLECT", Context.MODE_PRIVATE);
		int collect_fragment = sp.getInt("new_collect", -1);
		int collect_count = sp.getInt("collect_count", 0);
		LogUtil.logE("collect_fragment" + collect_fragment);
		if (collect_fragment == 1) {
			try {
				ChannelCategoryItemList.get(
						ft_Allcontent_ListviewAdapter.getClickPosition())
						.setIsCollect(1);
			} catch (Exception e) {

			}
		} else if (collect_fragment == 0) {
			try {
				ChannelCategoryItemList.get(
						ft_Allcontent_ListviewAdapter.getClickPosition())
						.setIsCollect(0);
			} catch (Exception e) {

			}
		}
		// collect_count is not reset here, so a nonzero value is written to the clicked item on
		// every start.
		if (collect_count != 0) {
			try {
				ChannelCategoryItemList.get(
						ft_Allcontent_ListviewAdapter.getClickPosition())
						.setFavoriteCount("" + collect_count);
			} catch (Exception e) {

			}
		}
		sp.edit().putInt("new_collect", -1).commit();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Interrupting wakes the workers from sleep; their catch blocks end the threads, so no
		// message reaches the pager while the fragment is paused.
		dismissDialog();
		if (vpAdvAutoChangeThread != null) {
			vpAdvAutoChangeThread.interrupt();
			vpAdvAutoChangeThread = null;
		}
		if (vpAdvThread != null) {
			vpAdvThread.interrupt();
			vpAdvThread = null;
		}

	}

	private void initData() {
		// Each cache helper wraps the client created just before it; https is also used directly
		// by the refresh listener and reConnect, and all of these report to mHandler.
		indexHttp = new Indexhttp(getActivity(), mHandler);
		indexHttpCacheUtil = new IndexhttpCacheUtil(getActivity(), mHandler, indexHttp);
		https_more = new Channelhttp(getActivity(), LoadmoreHandler);
		https = new Channelhttp(getActivity(), mHandler);
		https_child = new Channelhttp(getActivity(), mHandler_child);
		cacheUtilChild = new ChannelhttpCacheUtil(getActivity(), mHandler, https);  
		channelhttp = new Channelhttp(getActivity(), mHandler);
		channelHttpCacheUtil = new ChannelhttpCacheUtil(getActivity(), mHandler, channelhttp);

		// The content list stays hidden until a category tab makes it visible.
		ptrlvHeadLineNews.setVisibility(View.INVISIBLE);
	}

	// 执行网络请求
	private void requestdata() {
		// Banner ads, categories and index data are requested together; each result arrives on
		// mHandler, which dismisses the dialog on the first message.
		String token = ((TCBApp) getActivity().getApplication()).getToken();
		cacheUtilChild.getChannelAdCache(channelCode, token, PromoterTool.getPromoter(getActivity()));
		channelHttpCacheUtil.postChannelCategoryList(channelCode, 1, 100);
		indexHttpCacheUtil.postIndexinit(((TCBApp) getActivity().getApplication()).getToken(), PromoterTool.getPromoter(getActivity()));
		create_dialog();
		
	}

	/**
	 * Reuses the tab views from the last pass, fills one per category after the home tab, trims
	 * the rest and then selects the home tab.
	 */
	@SuppressLint("CutPasteId")
	private void makeChannelViews() {
		View tempView;
		// Entry 0 is the home tab; its text comes from the layout, so only its listener is set.
		if (viewList == null || viewList.isEmpty()) {
			tempView = inflater.inflate(R.layout.content_classify_item, null);
			viewList.add(tempView);
		} else {
			tempView = viewList.get(0);
		}
		addChannelTextListener(tempView, 0, "");
		for (int i = 0; i < classifyDataList.size(); i++) {
			// Inflates only when no view exists yet for this slot: with 2 stored views and 4
			// categories, slots 2 to 4 are inflated.
			if (viewList.size() <= i + 1) {
				tempView = inflater.inflate(R.layout.content_classify_item,
						null);
				viewList.add(tempView);
			} else {
				tempView = viewList.get(i + 1);
			}
			TextView tempText = (TextView) tempView
					.findViewById(R.id.channel_child);
			String tempsub = "";
			tempsub = classifyDataList.get(i).getCategoryName();
			tempText.setText(tempsub);
			addChannelTextListener(tempView, 1, classifyDataList.get(i)
					.getCategoryId());
		}
		// Drops views left from a longer list: 6 stored views with 3 categories are trimmed to 4.
		while (viewList.size() > classifyDataList.size() + 1) {
			viewList.remove(viewList.size() - 1);
		}
		if (viewList != null && viewList.size() >= 1) {
			// Clicking tab 0 highlights it; since its categoryId is empty it switches back to the
			// home view only when a category was selected.
			viewList.get(0).callOnClick();
		}
	}

	/**
	 * Rebuilds the bar from viewList after makeChannelViews.
	 */
	private void addViewToChannelView() {
		if (viewList != null) {
			// The reused views are still children from the last pass, and addView throws for a
			// view that already has a parent, so all are removed first.
			classifyLayout.removeAllViews();
			LogUtil.logE("viewList.size()==>" + viewList.size());
			for (int i = 0; i < viewList.size(); i++) {
				classifyLayout.addView(viewList.get(i));
			}
		}
	}

	private void addChannelTextListener(final View view,
			final int fromIndexOrChannel, final String categoryId) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tab is reset to the normal colour and then the clicked one is highlighted.
				if (viewList != null) {
					for (int i = 0; i < viewList.size(); i++) {
						viewList.get(i).setBackgroundColor(
								getResources().getColor(R.color.Bule_1));
					}
				}
				view.setBackgroundColor(getResources().getColor(R.color.Bule_2));

				if (fromIndexOrChannel == 0) {
					// Home tab: acts only when a category is selected, then shows the home list
					// and hides the content list.
					if (!categoryId.equals(Ft_ChildrenFragment.this.categoryId)) {
						Ft_ChildrenFragment.this.categoryId = "";
						Ft_ChildrenFragment.this.ptrlvHeadLineNews.setVisibility(View.GONE);
						Ft_ChildrenFragment.this.indexLayoutListView.setVisibility(View.VISIBLE);
						// The index data and loading dialog are requested again only when no ads
						// were loaded; otherwise the home view shows what it already holds.
						if(adlist == null || adlist.isEmpty()) {
							indexHttpCacheUtil.postIndexinit(((TCBApp) getActivity().getApplication()).getToken(), PromoterTool.getPromoter(getActivity()));
							create_dialog();
						}
					}
				} else if (fromIndexOrChannel == 1) {
					// Category tab: acts only for a different category; paging restarts at 0.
					if (!categoryId.equals(Ft_ChildrenFragment.this.categoryId)) {
						Ft_ChildrenFragment.this.ptrlvHeadLineNews.setVisibility(View.VISIBLE);
						Ft_ChildrenFragment.this.indexLayoutListView.setVisibility(View.GONE);
						Ft_ChildrenFragment.this.categoryId = categoryId;
						index = 0;
						// The old category's items are cleared and shown empty before the request,
						// so they never sit under the new tab while it loads.
						ChannelCategoryItemList.clear();
						ft_Allcontent_ListviewAdapter.notifyDataSetChanged();
						// cacheUtilChild reports to mHandler, whose 306 and 55306 cases replace
						// the list with the first page.
						cacheUtilChild.postChannelCatList_child(channelCode,
								((TCBApp) getActivity().getApplication())
										.getToken(), index, offset, categoryId);
						create_dialog();
					}

				}
			}
		});
	}

	// 执行数据刷新
	private void UpadteUI_list() {
		// Appends the stored page; ChildrenHandler clears the list first to replace it, while
		// ChildrenLoadmoreHandler appends for paging.
		if (bean_ChannelCatListResult.getData().getList() != null) {
			ChannelCategoryItemList.addAll(bean_ChannelCatListResult.getData()
					.getList());
		}
		ft_Allcontent_ListviewAdapter.notifyDataSetChanged();
	}

	private void dismissDialog() {
		CustomProgressDialog.dismissProgressDialog();
	}

	// 加载弹出框
	public void create_dialog() {
		CustomProgressDialog.createDialog(getActivity(),
				getString(R.string.ft_loading), true);
	}

	// 去设置页面的事件
	public void networkset_click(View v) {
		// Opens the system wireless settings screen.
		startActivity(new Intent(
				android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 11:

			// Only request code 11 with result code 0, the value of Activity.RESULT_CANCELED, and
			// non-null data is handled.
			if (resultCode == 0 && data != null) {

				String video_time_left = data.getStringExtra("video_time_left"); // 取得视频剩余时间
				String video_url = data.getStringExtra("video_url"); // 取得视频的url
				Boolean video_isCompleted = data.getBooleanExtra(
						"video_isCompleted", false);
				// The remaining time is stored for the URL through PlayTool only when both strings
				// were returned.
				if (video_time_left != null && video_url != null) {
					PlayTool.setLastPlaytime(getActivity(), video_url,
							video_time_left, video_isCompleted);
				}
			}

			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 滑动菜单按钮事件
	public void menu_click(View v) {
		// Relies on the static Ft_HomeActivityGroup.instance being set.
		Ft_HomeActivityGroup.instance.slidingMenu.toggle();
	}

	// 网络未连接情况下
	private void netNotConnect() {
		Ft_IndexMainActivity activity = ((Ft_IndexMainActivity) getActivity());
		// The host receives the current title so it can show its no-connection state for this
		// channel.
		activity.netNotConnect(channel_title.getText().toString());
	}

	// 网络异常情况下
	private void netException() {
		Ft_IndexMainActivity activity = ((Ft_IndexMainActivity) getActivity());
		activity.netException(channel_title.getText().toString());
	}

	private void toastNetError() {
		ToastUtil.showToast(getActivity(), getActivity().getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
	}

	@Override
	public void reConnect() {

		LogUtil.logE("\u91cd\u65b0\u8054\u7f51\u4e86\uff0c\u8fd9\u662fchildrenfragment\u4e2d\u7684\u5b9e\u73b0\u65b9\u6cd5\uff01\uff01\uff01");
		ChannelCategoryItemList.clear();
		ft_Allcontent_ListviewAdapter.notifyDataSetChanged();
		// Reloads everything loaded so far in one request, passing 0 and index + offset in place
		// of the usual pair: with index 60 and offset 30 that is 0 and 90. The home view path uses
		// https, whose 306 result on mHandler replaces the list; a category uses https_child,
		// whose handler appends to the list cleared above.
		if (categoryId.equals("")) {
			https.postChannelCatList(channelCode,
					((TCBApp) getActivity().getApplication()).getToken(), 0,
					index + offset);
		} else {
			https_child.postChannelCatList_child(channelCode,
					((TCBApp) getActivity().getApplication()).getToken(), 0,
					index + offset, categoryId);
		}
	}

	/*************** 以下为首页内容 ****************/
	private void initHeadView(View view) {
		imageLoader.displayImage("drawable://" + R.drawable.ft_children_banner_bg,
				(ImageView) view.findViewById(R.id.banner_bg), options);
		vpAdv = (AdvViewPager) view.findViewById(R.id.vpAdv);
		// Banner height is half of screenWidth, a 2:1 area: 1080 gives 540 pixels.
		vpAdv.getLayoutParams().height = screenWidth / 2;

		view.findViewById(R.id.framelayout).getLayoutParams().height = screenWidth / 2;
		vg = (ViewGroup) view.findViewById(R.id.viewGroup);
		adItemTitle = (TextView) view.findViewById(R.id.ad_item_title);
		advadapter = new AdvAdapter();
		vpAdv.setAdapter(advadapter);
		vpAdv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Maps the pager page to an ad. With 3 ads the pages hold copies of ads [2, 0, 1,
				// 2, 0]: page 0 shows ad 2 and jumps silently to page 3 after 200 ms, page 4 shows
				// ad 0 and jumps to page 1, other pages show ad page - 1.
				currentPage = arg0;
				int tempCurrentPage = arg0;
				// With a single ad there are no copies and the page number is the ad index.
				if(adlist.size() >= 2){
					if (arg0 == 0) {
						tempCurrentPage = adlist.size() - 1;
						doAutoChangeAds(adlist.size(), 200);
					} else {
						if (arg0 == advs.size() - 1) {
							tempCurrentPage = 0;
							doAutoChangeAds(1, 200);
						}else{
							tempCurrentPage = arg0 - 1;
						}
					}
				} 
				adItemTitle.setText(adlist.get(tempCurrentPage).getAdTitle());
				// Highlights the dot of the shown ad and dims the others.
				for (int i = 0; i < adlist.size(); i++) {
					if (i == tempCurrentPage) {
						imageViews[i]
								.setBackgroundResource(R.drawable.banner_point_focus); // 光圈
					} else {
						imageViews[i]
								.setBackgroundResource(R.drawable.banner_point_blur); // 模糊
					}
				}	
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		vpAdv.setOnTouchListener(new View.OnTouchListener() {

			// Start and end of the current touch, used to tell a tap from a swipe.
			float startX = 0, startY = 0, endX = 0, endY = 0;
			double move = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = true;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Stops auto-paging while a finger is down so the carousel does not move under
					// it.
					if (vpAdvThread != null) {
						vpAdvThread.interrupt();
					}
					startX = event.getX();
					startY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// Auto-paging restarts at once when the finger lifts, whether or not this was
					// a tap.
					doAutoAds();

					endX = event.getX();
					endY = event.getY();
					// Straight-line distance of the touch; below 10 pixels counts as a tap. Moving
					// 6 and 8 pixels gives exactly 10, so that is a swipe.
					move = Math.sqrt((endX - startX) * (endX - startX)
							+ (endY - startY) * (endY - startY));
					if (move < 10) {
						if(adlist==null) return flag;
						if(adlist.isEmpty()) return flag;
						ChannelAdItem bean = null;
						// Maps the page to an ad the same way as onPageSelected; the front copy at
						// page 0 ignores taps, and the end copy leaves bean null because
						// currentPage - 1 equals the ad count.
						if(adlist.size() == 1){
							bean = adlist.get( currentPage);
						}else{
							if(currentPage > 0 && currentPage - 1 < adlist.size()){
								bean = adlist.get( currentPage - 1);
							}else if(currentPage == 0){
								//头部不响应
								return flag;
							}
						}
						if(bean == null) break;
						if (bean.getAdType() == null) break;
						// Dispatches on the ad type; any other type does nothing.
						if (bean.getAdType().equals("content")) {
							dealWithADContentClick(bean);
						} else if (bean.getAdType().equals("product")) {
							dealWithADProductClick(bean);
						} else if (bean.getAdType().equals("image")) {
							dealWithADPosterClick(bean);
						}
					}
					break;
				}
				// Returns false so the ViewPager still receives the events and can swipe.
				return false;
			}

			// LOGIN and REGISTER posters open their screens only when the token is null or at most
			// one character; the other known guids do nothing.
			private void dealWithADPosterClick(ChannelAdItem bean) {
				String token = ((TCBApp) getActivity().getApplication()).getToken();
				if ("LOGIN".equals(bean.getAdGuid())) {
					if (token == null || token.length() <= 1) {
						Intent intent = new Intent(getActivity(),Ft_LoginActivity1.class);
						intent.putExtra("from", 4);
						startActivity(intent);
					}
				} else if ("REGISTER".equals(bean.getAdGuid())) {
					if (token == null || token.length() <= 1) {
						Intent intent = new Intent(getActivity(),Ft_RegActivity.class);
						startActivity(intent);
					}
				} else if ("INVITATION".equals(bean.getAdGuid())) {

				} else if ("POSTER".equals(bean.getAdGuid())) {

				} else if ("DOWNLOAD".equals(bean.getAdGuid())) {

				} else if ("RESERVED".equals(bean.getAdGuid())) {

				}
			}

			private void dealWithADProductClick(ChannelAdItem bean) {
				// Opens the detail screen with the ad's guid, title and image as product extras.
				Intent intent = new Intent(getActivity(),
						Ft_ContentinfoActivity.class);
				intent.putExtra("productGuid", bean.getAdGuid());
				intent.putExtra("productName", bean.getAdTitle());
				intent.putExtra("productImg", bean.getAdImg());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.into_left,
						R.anim.into_right);
			}

			private void dealWithADContentClick(ChannelAdItem bean) {
				// Playback needs a token; without one the login screen opens with from = 4.
				String token = ((TCBApp) getActivity().getApplication()).getToken();
				String adGuid = bean.getAdGuid();
				String adTitle = bean.getAdTitle();
				if (token == null || token.equals("")) {
					Intent intent = new Intent(getActivity(), Ft_LoginActivity1.class);
					intent.putExtra("from", 4);
					startActivity(intent);
				} else {
					new PlayBean(getActivity()).startPlay(token, adGuid, adTitle, 1, false);
					create_dialog();
				}
			}
		});
	}

	private void updateHeadview(Context context) {
		// Refreshes pages, rebuilds dots and starts on the first real ad; it must run after
		// makeAdvsview has filled advs.
		advadapter.notifyDataSetChanged();
		// Rebuilt with one slot per ad so onPageSelected can index it.
		imageViews = new ImageView[adlist.size()];
		if (advs.size() == 1) {
			adItemTitle.setText(adlist.get(0).getAdTitle());
		}
		vg.removeAllViews();

		TCBApp app = (TCBApp) getActivity().getApplication();
		// Dot size 7 dp and spacer 10 dp in pixels; each dot is followed by an empty spacer view.
		int pointSize = app.dpTopx(getActivity(), 7);
		int pointGapSize = app.dpTopx(getActivity(), 10);  
		for (int i = 0; i < adlist.size(); i++) {
			try {
				ImageView imageView = new ImageView(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(pointSize, pointSize);
				imageView.setLayoutParams(params);
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.banner_point_focus);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.banner_point_blur);
				}
				vg.addView(imageViews[i]);
				ImageView imageView1 = new ImageView(context);
				imageView1.setLayoutParams(new ViewGroup.LayoutParams(pointGapSize, pointGapSize));
				vg.addView(imageView1);
			} catch (OutOfMemoryError ex) {
				// A dot whose view could not be created because memory ran out is skipped.
				System.gc();
			}
		}
		if (advs.size() >= 2) {
			// Page 1 is the first real ad once the front copy exists.
			vpAdv.setCurrentItem(1);
		}

		if (adlist != null) {
			if (!adlist.isEmpty()) {
				adItemTitle.setText(adlist.get(0).getAdTitle());
			}
		}
		// The timer runs only while the fragment is resumed; onResume starts it otherwise.
		if (isResumed()) {
			doAutoAds();
		}
	}

	private void makeAdvsview(Context context) {
		// Builds the looping page list: 3 ads give pages for ads 2, 0, 1, 2, 0; a single ad gives
		// one page and no ads hide the pager.
		int n = adlist.size();
		advs.clear();
		if (n != 0) {
			vpAdv.setVisibility(View.VISIBLE);
			if (n >= 2) {
				addViewToAds(n - 1, context);
			}
			for (int i = 0; i < n; i++) {
				addViewToAds(i, context);
			}
			if (n >= 2) {
				addViewToAds(0, context);
			}
		} else {
			vpAdv.setVisibility(View.GONE);
		}
	}

	private void addViewToAds(int position, Context context) {
		// Every page, copies included, inflates its own view because a view can be placed at only
		// one pager position.
		View converView = LayoutInflater.from(context).inflate(
				R.layout.ft_index_head, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.imageViewAD = (ImageView) converView
				.findViewById(R.id.imageViewAD);
		try {
			imageLoader.displayImage(adlist.get(position).getAdImg(),
					viewHolder.imageViewAD, options);
		} catch (OutOfMemoryError ex) {
			// A page whose image failed for lack of memory is still added, with an empty image.
			System.gc();
		}
		advs.add(converView);
	}

	// 延时后无动画切换到指定页（首尾循环用）
	private void doAutoChangeAds(final int what, final int sleepTime) {
		// Replaces any pending jump, so only the last requested target is applied.
		if (vpAdvAutoChangeThread != null) {
			vpAdvAutoChangeThread.interrupt();
			vpAdvAutoChangeThread = null;
		}
		vpAdvAutoChangeThread = new Thread() {
			@Override
			public void run() {
				try {
					// The 200 ms wait lets the animated move to the copy finish before the silent
					// jump.
					sleep(sleepTime);
					doAutoChangeAdsHandler.sendEmptyMessage(what);
				} catch (InterruptedException e) {
				}
			}
		};
		vpAdvAutoChangeThread.start();
	}

	// 每5秒自动切换广告
	private void doAutoAds() {
		// Replaces the running worker, so there is never more than one auto-paging thread.
		if (vpAdvThread != null) {
			vpAdvThread.interrupt();
			vpAdvThread = null;
		}
		vpAdvThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The page count is read once; a thread started before ads arrive sees 0 and ends.
				int advs_size = advs.size();
				if (advs_size > 0) {
					try {
						while (true) {
							Thread.sleep(5000);
							currentPage = currentPage + 1;
							// Wraps at the page count: with 5 pages, page 4 goes to 0, and
							// onPageSelected then moves the copies back to their real pages.
							currentPage = currentPage % advs_size;
							doAutoAdsHandler.sendEmptyMessage(currentPage);
						}
					} catch (InterruptedException e) {
						// Interruption from onPause or a touch ends the loop here.
						e.printStackTrace();
					}
				}
			}
		});
		vpAdvThread.start();
	}

	private void updateUI_channel(ChannelAdResult bean, Context context) {
		// Copies the ads, then rebuilds pages before the header, since updateHeadview reads advs.
		adlist.clear();
		if (bean != null & bean.getData() != null && bean.getData().getAds() != null) {
			for (int i = 0; i < bean.getData().getAds().size(); i++) {
				ChannelAdItem temp = (ChannelAdItem) bean.getData().getAds().get(i);
				adlist.add(temp);
			}
		}
		makeAdvsview(context);
		updateHeadview(context);
	}

	// 取出少儿频道的推荐内容
	private void upDataUI_YYM(IndexResult bean, Context context) {
		try {
			ChannelItem content1 = null;
			List<ChannelItem> channels = bean.getData().getChannels();
			// Stops at the channel with code "children"; when none matches, the last channel
			// examined is used.
			for (int i = 0; channels != null && i < channels.size(); i++) {
				content1 = channels.get(i);
				if ("children".equals(channels.get(i).getChannelCode())) {
					break;
				}
			}
			// A null channel list or missing channel throws, is caught, and leaves the grid
			// unchanged.
			recommendList = content1.getItems();
			indexAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	class ViewHolder {
		/**
		 * Holds the banner image view for one ad page.
		 */
		public ImageView imageViewAD;
	}

	class AdvAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Includes the looping copies.
			return advs.size();
		}

		/**
		 * 判断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View paramView, Object paramObject) {
			return paramView == paramObject;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			// This overload removes the page only when there is more than one.
			if (getCount() > 1) {
				((ViewPager) arg0).removeView((View) arg2);
			}
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// The returned object is the page view itself, which isViewFromObject matches by
			// identity.
			View view = advs.get(arg1);
			((ViewPager) arg0).addView((View) advs.get(arg1));
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as gone on notifyDataSetChanged, so the pager rebuilds all pages
			// from the new advs list.
			return POSITION_NONE;
		}

	}

	/*************** 以上为首页内容 ****************/
	static class ChildrenHandler extends Handler {
		/**
		 * A weak reference lets the fragment be collected while messages are still queued.
		 */
		WeakReference<Ft_ChildrenFragment> mFragment;

		public ChildrenHandler(Ft_ChildrenFragment fragment) {
			mFragment = new WeakReference<Ft_ChildrenFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages for a collected or detached fragment are dropped.
			if(mFragment.get() == null) return;
			if(!mFragment.get().isAdded()) return;
			mFragment.get().dismissDialog();
			// Message 0 only ends the refresh indicator; the refresh listener sends it with a
			// delay.
			if (msg.what == HTTP_REQUEST_ERROR) {
				mFragment.get().ptrlvHeadLineNews.onRefreshComplete();
			} else {
				switch (msg.what) {
				// Index data: success fills the home grid; a null result shows a toast once data
				// exists, otherwise the host's error screen.
				case 204:
					mFragment.get().indexResult = (IndexResult) msg.obj;
					if (mFragment.get().indexResult != null) {
						int key = Integer.valueOf(mFragment.get().indexResult
								.getErrorCode());
						switch (key) {
						case 0:
							// 数据请求成功后更新ui
							mFragment.get().haveData = true;
							mFragment.get().upDataUI_YYM(mFragment.get().indexResult,
									mFragment.get().getActivity());
							break;
						default:
							ToastUtil.showToast(
									mFragment.get().getActivity(),
									ErrorUtil.getErrorMessage(
											mFragment.get().indexResult.getErrorCode(),
											mFragment.get().getActivity()), 0);
							break;
						}
					} else {
						if (mFragment.get().haveData) {
							mFragment.get().toastNetError();
						} else {
							mFragment.get().netException();
						}
					}
					break;
				case 302:
					// Banner ads; error codes other than 0 are ignored without a message.
					mFragment.get().channelAdResult = (ChannelAdResult) msg.obj;
					if (mFragment.get().channelAdResult != null) {
						int key = Integer.valueOf(mFragment.get().channelAdResult
								.getErrorCode());
						switch (key) {
						case 0:
							// 数据请求成功后更新ui
							mFragment.get().updateUI_channel(mFragment.get().channelAdResult,
									mFragment.get().getActivity());
							break;
						default:
							break;
						}
					}
					break;
				// Content list for the home view or a chosen category: success replaces the whole
				// list with this page.
				case 306:
					// 获取网络请求结果
					mFragment.get().bean_ChannelCatListResult = (ChannelCatListResult) msg.obj;
					// 判断请求结果是否为null
					if (mFragment.get().bean_ChannelCatListResult != null) {
						String errorCode = mFragment.get().bean_ChannelCatListResult
								.getErrorCode();
						int key = Integer.valueOf(errorCode);
						// 判断errorCode
						switch (key) {
						case 0:
							// 数据请求成功后更新ui
							mFragment.get().ChannelCategoryItemList.clear();
							mFragment.get().UpadteUI_list();
							break;
						default:
							if (mFragment.get() != null && mFragment.get().getActivity() != null) {
								ToastUtil.showToast(mFragment.get().getActivity(),
										ErrorUtil.getErrorMessage(errorCode, mFragment.get().getActivity()), 0);
							}
							break;
						}
					} else {
						if (mFragment.get() != null && mFragment.get().getActivity() != null) {
							ToastUtil.showToast(mFragment.get().getActivity(), mFragment.get().getActivity()
									.getString(R.string.ft_netungelivable), 0);
						}
					}
					mFragment.get().dismissDialog();
					break;
				// Categories for the tab bar: success rebuilds the tabs and selects the home tab;
				// a null result under 55305 shows nothing.
				case 305:
				case 55305: {
					ChannelCategoryListResult beanCategoryListResult = (ChannelCategoryListResult) msg.obj;
					if (beanCategoryListResult != null) {
						int key = Integer.valueOf(beanCategoryListResult.getErrorCode());
						switch (key) {
						// success
						case 0:
							mFragment.get().classifyDataList.clear();
							mFragment.get().classifyDataList.addAll(beanCategoryListResult.getData().getList());
							mFragment.get().makeChannelViews();
							mFragment.get().addViewToChannelView();
							break;
						default:
							if (mFragment.get() != null && mFragment.get().getActivity() != null) {
								ToastUtil.showToast(mFragment.get().getActivity(),
										ErrorUtil.getErrorMessage(
												beanCategoryListResult.getErrorCode(), mFragment.get().getActivity()), 0);
							}
							break;
						}
					} else {
						if (305 == msg.what && mFragment.get() != null && mFragment.get().getActivity() != null) {
							if(mFragment.get().classifyDataList.isEmpty()) {
								mFragment.get().netException();
							}else{
								mFragment.get().toastNetError();
							}
						}
					}
					break;
				}
				// Handled like 302.
				case 55302:
					mFragment.get().channelAdResult = (ChannelAdResult) msg.obj;
					if (mFragment.get().channelAdResult != null) {
						int key = Integer.valueOf(mFragment.get().channelAdResult
								.getErrorCode());
						switch (key) {
						case 0:
							// 数据请求成功后更新ui
							mFragment.get().updateUI_channel(mFragment.get().channelAdResult,
									mFragment.get().getActivity());
							break;
						default:
							break;
						}
					}
					break;
				// Same success path as 306, but failures show nothing.
				case 55306:
					// 获取网络请求结果
					mFragment.get().bean_ChannelCatListResult = (ChannelCatListResult) msg.obj;
					// 判断请求结果是否为null
					if (mFragment.get().bean_ChannelCatListResult != null) {
						String errorCode = mFragment.get().bean_ChannelCatListResult
								.getErrorCode();
						int key = Integer.valueOf(errorCode);
						// 判断errorCode
						switch (key) {
						case 0:
							// 数据请求成功后更新ui
							mFragment.get().ChannelCategoryItemList.clear();
							mFragment.get().UpadteUI_list();
							break;
						default:
							break;
						}
					}
					break;
				// Same success path as 204, but failures show nothing.
				case 551204:
					mFragment.get().indexResult = (IndexResult) msg.obj;
					if (mFragment.get().indexResult != null) {
						int key = Integer.valueOf(mFragment.get().indexResult
								.getErrorCode());
						switch (key) {
						case 0:
							// 数据请求成功后更新ui
							mFragment.get().haveData = true;
							mFragment.get().upDataUI_YYM(mFragment.get().indexResult,
									mFragment.get().getActivity());
							break;
						default:
							break;
						}
					} 
					break;
				// Success only dismisses the dialog; failures show a toast.
				case 205:{
					FeaturedContentListResult bean_Ad = (FeaturedContentListResult) msg.obj;
					if (bean_Ad != null) {
						int key = Integer.valueOf(bean_Ad.getErrorCode());
						switch (key) {
						case 0:
							mFragment.get().dismissDialog();
							break;
						default:
							if (mFragment.get() != null && mFragment.get().getActivity() != null) {
								ToastUtil.showToast(
										mFragment.get().getActivity(),
										ErrorUtil.getErrorMessage(bean_Ad.getErrorCode(),
												mFragment.get().getActivity()), 0);
							}
							break;
						}
					} else {
						if (mFragment.get() != null && mFragment.get().getActivity() != null) {
							ToastUtil.showToast(mFragment.get().getActivity(), mFragment.get().getActivity().getString(R.string.ft_netungelivable), 0);
						}
					}
					break;
				}
				case 903:
					// Shows the dongle button and binds its click again, going through the weak
					// reference when clicked.
					mFragment.get().mDongleBtn.setVisibility(View.VISIBLE);
					mFragment.get().mDongleBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SelneRiaPlayer.getInstance().startDMCPlay(mFragment.get().getActivity());	
						}
					});
					break;
				case 802:
					// Hides the dongle button.
					mFragment.get().mDongleBtn.setVisibility(View.GONE);
					break;
				case 7418:
					if (mFragment.get() != null && mFragment.get().getActivity() != null) {
						ToastUtil.showToast(mFragment.get().getActivity(), mFragment.get().getActivity()
								.getString(R.string.server_data_exception), 0);
					}
					break;
				case 8888:
					if (mFragment.get() != null && mFragment.get().getActivity() != null) {
						ToastUtil.showToast(mFragment.get().getActivity(), mFragment.get().getActivity()
								.getString(R.string.ft_netungelivable), 0);
					}
					break;
				case 9999:
					if (mFragment.get() != null && mFragment.get().getActivity() != null) {
						mFragment.get().netNotConnect();
					}
					break;
				default:
					// Any other code shows the host's error screen while no categories are loaded,
					// and a toast once they are.
					if (mFragment.get() != null && mFragment.get().getActivity() != null) {
						if(mFragment.get().classifyDataList == null || mFragment.get().classifyDataList.isEmpty()) {
							mFragment.get().netException();
						}else{
							mFragment.get().toastNetError();
						}
					}
					break;
				}
				// Every non-zero message also ends the refresh indicator.
				mFragment.get().ptrlvHeadLineNews.onRefreshComplete();
			}
		}
	}

	/**
	 * Receives next-page results from https_more and appends them; any failure rolls index back so
	 * the next pull-up asks for the same page.
	 */
	private static class ChildrenLoadmoreHandler extends Handler {
		WeakReference<Ft_ChildrenFragment> mFragment;

		public ChildrenLoadmoreHandler(Ft_ChildrenFragment fragment) {
			mFragment = new WeakReference<Ft_ChildrenFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if(mFragment.get() == null) return;
			if(!mFragment.get().isAdded()) return;
			// A hidden fragment drops the message before any rollback, so index keeps its advanced
			// value.
			if(!mFragment.get().isVisible()) return;
			mFragment.get().dismissDialog();
			if (msg.what == HTTP_REQUEST_ERROR) {
				mFragment.get().ptrlvHeadLineNews.onRefreshComplete();
			} else {
				switch (msg.what) {
				case 306:
					// 获取网络请求结果
					mFragment.get().bean_ChannelCatListResult = (ChannelCatListResult) msg.obj;
					// 判断请求结果是否为null
					if (mFragment.get().bean_ChannelCatListResult != null) {
						String errorCode = mFragment.get().bean_ChannelCatListResult
								.getErrorCode();
						int key = Integer.valueOf(errorCode);
						// 判断errorCode
						switch (key) {
						case 0:
							// 数据请求成功后更新ui
							mFragment.get().UpadteUI_list();
							break;
						default:
							ToastUtil.showToast(mFragment.get().getActivity(),ErrorUtil.getErrorMessage(errorCode, mFragment.get().getActivity()), 0);
							// Rolls back the page start: a failed request for index 60 leaves
							// index at 30.
							mFragment.get().index -= mFragment.get().offset;
							break;
						}
					} else {
						ToastUtil.showToast(mFragment.get().getActivity(),
								mFragment.get().getString(R.string.ft_netungelivable), 0);
						mFragment.get().index -= mFragment.get().offset;
					}
					mFragment.get().dismissDialog();
					break;
				case 7418:
					mFragment.get().index -= mFragment.get().offset;
					ToastUtil.showToast(mFragment.get().getActivity(),
							mFragment.get().getActivity()
									.getString(R.string.server_data_exception),
							0);
					break;
				default:
					mFragment.get().index -= mFragment.get().offset;
					ToastUtil.showToast(mFragment.get().getActivity(),
							mFragment.get().getString(R.string.ft_netungelivable),
							0);
					break;
				}
				mFragment.get().ptrlvHeadLineNews.onRefreshComplete();
			}
		}
	}

	/**
	 * Receives results from https_child for category pull-down, category pull-up and category
	 * reconnect; success appends to the list, and callers clear it first when starting over.
	 */
	private static class ChildrenHandler_child extends Handler {
		private WeakReference<Ft_ChildrenFragment> mFragment;

		public ChildrenHandler_child(Ft_ChildrenFragment fragment) {
			mFragment = new WeakReference<Ft_ChildrenFragment>(fragment);
		}

		/**
		 * Drops messages while the fragment is collected, detached or hidden.
		 */
		public void handleMessage(Message msg) {
			if(mFragment.get() == null) return;
			if(!mFragment.get().isAdded()) return;
			if(!mFragment.get().isVisible()) return;
			mFragment.get().dismissDialog();
			switch (msg.what) {
			case 306:
				ChannelCatListResult bean = (ChannelCatListResult) msg.obj;
				if (bean != null) {
					int key = Integer.valueOf(bean.getErrorCode());
					switch (key) {
					case 0:
						// Appends without clearing, so the same page arriving twice adds its items
						// twice.
						mFragment.get().ChannelCategoryItemList
								.addAll(bean.getData().getList());
						mFragment.get().ft_Allcontent_ListviewAdapter
								.notifyDataSetChanged();
						break;
					default:
						if (mFragment.get() != null && mFragment.get().getActivity() != null) {
							ToastUtil.showToast(mFragment.get().getActivity(),
									ErrorUtil.getErrorMessage(bean.getErrorCode(), mFragment.get().getActivity()), 0);
						}
						break;
					}
				} else {
					if (mFragment.get() != null && mFragment.get().getActivity() != null) {
						ToastUtil.showToast(mFragment.get().getActivity(), mFragment.get().getActivity()
								.getString(R.string.ft_netungelivable), 0);
					}
				}
				break;
			case 7418:
				if (mFragment.get() != null && mFragment.get().getActivity() != null) {
					ToastUtil.showToast(mFragment.get().getActivity(), mFragment.get().getActivity()
							.getString(R.string.server_data_exception), 0);
				}
				break;
			default:
				if (mFragment.get() != null && mFragment.get().getActivity() != null) {
					// The full-screen error is shown only while the list is empty.
					if (mFragment.get().ChannelCategoryItemList == null || mFragment.get().ChannelCategoryItemList.isEmpty()) {
						mFragment.get().netException();
					} else {
						mFragment.get().toastNetError();
					}
				}
				break;
			}

			// Ends the indicator of a pull-down, which sends no delayed message with a tab chosen.
			mFragment.get().ptrlvHeadLineNews.onRefreshComplete();
		}
	}

	/**
	 * Handles both pull directions of the content list.
	 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Shows the current date and time as the last-updated label.
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// 更新显示的label
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// 顶部刷新
			if (ChannelCategoryItemList == null || ChannelCategoryItemList.isEmpty()) {
				
				// Pull-down fetches only while the list is empty, restarting at index 0; the home
				// view goes through https to mHandler and a category through https_child to
				// mHandler_child.
				if(categoryId.equals("")){
					// Do work to refresh the list here.
					index = 0;
					ChannelCategoryItemList.clear();
					https.postChannelCatList(channelCode,
							((TCBApp) getActivity().getApplication()).getToken(),
							index, offset);
				}else{
					// Do work to refresh the list here.
					index = 0;
					ChannelCategoryItemList.clear();
					https_child.postChannelCatList_child(channelCode,
							((TCBApp) getActivity().getApplication()).getToken(),
							index, offset, categoryId);
					
				}
			} else {
				// With items present, nothing is requested and the delayed message only ends the
				// indicator after 500 ms.
				mHandler.sendEmptyMessageDelayed(HTTP_REQUEST_ERROR, 500);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Ends the indicator after 500 ms even if the page has not arrived.
			mHandler.sendEmptyMessageDelayed(HTTP_REQUEST_ERROR, 500);
			// 底部刷新
			if(categoryId.equals("")){
				// Do work to refresh the list here.
				index += offset;
				// Advances the page start, e.g. 0 to 30, and sends the home view's next page
				// through https_more to ChildrenLoadmoreHandler.
				https_more.postChannelCatList(channelCode,
						((TCBApp) getActivity().getApplication()).getToken(),
						index, offset);
			}else{
				// Do work to refresh the list here.
				index += offset;
				// A category's next page goes through https_child to ChildrenHandler_child, which
				// appends it.
				https_child.postChannelCatList_child(channelCode,
						((TCBApp) getActivity().getApplication()).getToken(),
						index, offset, categoryId);
			}
		}

	}

	/**
	 * Grid adapter for the home view: each list row shows up to three items of recommendList.
	 */
	class IndexAdapter extends BaseAdapter{

		/**
		 * Uses its own inflater, loader and options with the same caching settings as the
		 * fragment's.
		 */
		private LayoutInflater inflater = LayoutInflater.from(getActivity());
		private ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();

		private int screenWidth;
		private int screenHeight;
		private String netUngeiliable; 
		/**
		 * Position of the last episodic item opened from the grid, set in addViewListener.
		 */
		private int clickPosition;

		public IndexAdapter() {
			// Like the fragment, it keeps the shorter display side as screenWidth, swapping with
			// screenHeight in landscape.
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			if (screenHeight < screenWidth) {
				int temp = screenWidth;
				screenWidth = screenHeight;
				screenHeight = temp;
			}
			netUngeiliable = getActivity().getString(R.string.ft_netungelivable);
		}

		@Override
		public int getCount() {
			int count = recommendList.size();
			// Counts only full rows: 7 items give 2 rows and the seventh item is not shown.
			return count / 3;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View myView = null;
			if (convertView == null) {
				myView = inflater.inflate(R.layout.index_list_item, null);
			} else {
				myView = convertView;
			}
			// A fresh holder is created, bound and sized once per row view; recycled rows reuse
			// it.
			ViewHolder holder = (ViewHolder) myView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				findView(myView, holder);
				setViewLayoutParams(holder);
				myView.setTag(holder);
			}

			// Content is set on every call because recycled rows show different items.
			setViewContent(position, holder);
			return myView;
		}

		private void setViewContent(final int position, ViewHolder holder) {
// item 1						
			int bgBorderSize = ((TCBApp) getActivity().getApplication()).dpTopx(getActivity(), 6);
			// Row p shows items 3p, 3p + 1 and 3p + 2: row 2 shows items 6, 7 and 8.
			final FeaturedContentListContent2 bean = recommendList.get(position * 3);
			if(bean != null){
				holder.layoutItem01.setVisibility(View.VISIBLE);
				holder.item01Text.setText(bean.getContentTitle());
				holder.jishu_t1.setText(bean.getEpisodeCount()+ getActivity().getString(R.string.ft_ji));
				try {
					String channeltype = bean.getContentType();	
					if("live".equals(channeltype)){
						// Live items use a 3:2 image: screenWidth 1080 gives 360 by 240, and the
						// frame adds the 6 dp border to both sides.
						android.view.ViewGroup.LayoutParams layoutParams01 = holder.item01Image.getLayoutParams();
						layoutParams01.height = screenWidth * 2 / 9;
						layoutParams01.width = screenWidth / 3;
						
						ViewGroup.LayoutParams layoutParamsBg01 = holder.contentIamgeFrameBg1.getLayoutParams();
						layoutParamsBg01.height = screenWidth * 2 / 9 + bgBorderSize;
						layoutParamsBg01.width = screenWidth / 3 + bgBorderSize;
		
						holder.layoutItem01.setBackgroundResource(R.drawable.ft_yym_bg_live);
						holder.layoutItem01.setPadding(5, 5, 5, 0);
						holder.bottom_title1.setVisibility(View.VISIBLE);
						holder.show_more1.setVisibility(View.VISIBLE);
		
						holder.bottom_title1.setText(bean.getLiveSubhead());
						imageLoader.displayImage(bean.getContentImg(), holder.item01Image, options);
						
						// Only live items get the program-list button listener.
						setOnClic_ProgramList(holder.show_more1, bean, position * 3);
						
					}else{
						// Other items use a square image a third of screenWidth and hide the live
						// subtitle and button.
						holder.jishu_t1.getBackground().setAlpha(150);
						holder.layoutItem01.setPadding(0, 0, 0, 0);
						holder.bottom_title1.setVisibility(View.GONE);
						holder.show_more1.setVisibility(View.GONE);
						
						android.view.ViewGroup.LayoutParams layoutParams01 = holder.item01Image.getLayoutParams();
						layoutParams01.height = screenWidth / 3;
						
						ViewGroup.LayoutParams layoutParamsBg01 = holder.contentIamgeFrameBg1.getLayoutParams();
						layoutParamsBg01.height = screenWidth / 3 + bgBorderSize;
						layoutParamsBg01.width = screenWidth / 3 + bgBorderSize;
						imageLoader.displayImage(bean.getContentImg(), holder.item01Image, options);
					}
				} catch (Exception e) {
					LogUtil.logE("\u56fe\u7247\u83b7\u53d6\u5f02\u5e38\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01"+e.getMessage()+ "url========"+bean.getContentImg());
					System.gc();
				}
				// The click listener is bound on every call so a recycled row opens its current
				// item.
				addViewListener(holder.layoutItem01, bean, position * 3);
			}else{
				holder.layoutItem01.setVisibility(View.INVISIBLE);
			}
//	item 2						
			if(recommendList.size() > (position * 3)+1){
				// The second item exists only when the list reaches index 3p + 1; otherwise the
				// second and third slots are hidden.
				FeaturedContentListContent2 bean2 = recommendList.get((position * 3)+1);
				if(bean2 != null){
					holder.layoutItem02.setVisibility(View.VISIBLE);
					holder.item02Text.setText(bean2.getContentTitle());
					holder.jishu_t2.setText(bean2.getEpisodeCount()+getActivity().getString(R.string.ft_ji));
					try {
						String channeltype = bean2.getContentType();
						if("live".equals(channeltype)){
							android.view.ViewGroup.LayoutParams layoutParams01 = holder.item02Image.getLayoutParams();
							layoutParams01.height = screenWidth * 2 / 9;
							layoutParams01.width = screenWidth / 3;
							
							ViewGroup.LayoutParams layoutParamsBg01 = holder.contentIamgeFrameBg2.getLayoutParams();
							layoutParamsBg01.height = screenWidth * 2 / 9 + bgBorderSize;
							layoutParamsBg01.width = screenWidth / 3 + bgBorderSize;
			
							holder.layoutItem02.setBackgroundResource(R.drawable.ft_yym_bg_live);
							holder.layoutItem02.setPadding(5, 5, 5, 0);
							holder.bottom_title2.setVisibility(View.VISIBLE);
							holder.show_more2.setVisibility(View.VISIBLE);
			
							holder.bottom_title2.setText(bean2.getLiveSubhead());
							imageLoader.displayImage(bean2.getContentImg(), holder.item02Image, options);
							
							setOnClic_ProgramList(holder.show_more2, bean2, position * 3 + 1);
							
						}else{
							holder.jishu_t2.getBackground().setAlpha(150);
							holder.layoutItem02.setPadding(0, 0, 0, 0);
							holder.bottom_title2.setVisibility(View.GONE);
							holder.show_more2.setVisibility(View.GONE);
							
							android.view.ViewGroup.LayoutParams layoutParams01 = holder.item02Image.getLayoutParams();
							layoutParams01.height = screenWidth / 3;

							ViewGroup.LayoutParams layoutParamsBg01 = holder.contentIamgeFrameBg2.getLayoutParams();
							layoutParamsBg01.height = screenWidth / 3 + bgBorderSize;
							layoutParamsBg01.width = screenWidth / 3 + bgBorderSize;
							imageLoader.displayImage(bean2.getContentImg(), holder.item02Image, options);
						}
					} catch (Exception e) {
						LogUtil.logE("\u56fe\u7247\u83b7\u53d6\u5f02\u5e38\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
						System.gc();
					}
					addViewListener(holder.layoutItem02, bean2, position * 3 + 1 );
				}else {
					holder.layoutItem02.setVisibility(View.INVISIBLE);
				}
			}else{
				holder.layoutItem02.setVisibility(View.INVISIBLE);
				holder.layoutItem03.setVisibility(View.INVISIBLE);
			}
//	item 3						
			if(recommendList.size() > (position * 3)+2){
				// The third slot is shown only when the list reaches index 3p + 2.
				FeaturedContentListContent2 bean3 = recommendList.get((position * 3)+2);
				if(bean3 != null){
					holder.layoutItem03.setVisibility(View.VISIBLE);
					holder.item03Text.setText(bean3.getContentTitle());
					holder.jishu_t3.setText(bean3.getEpisodeCount()+getActivity().getString(R.string.ft_ji));
					try {
						String channeltype = bean3.getContentType();		
						if("live".equals(channeltype)){
							android.view.ViewGroup.LayoutParams layoutParams01 = holder.item03Image.getLayoutParams();
							layoutParams01.height = screenWidth * 2 / 9;
							layoutParams01.width = screenWidth / 3;
							
							ViewGroup.LayoutParams layoutParamsBg01 = holder.contentIamgeFrameBg3.getLayoutParams();
							layoutParamsBg01.height = screenWidth * 2 / 9 + bgBorderSize;
							layoutParamsBg01.width = screenWidth / 3 + bgBorderSize;
			
							holder.layoutItem03.setBackgroundResource(R.drawable.ft_yym_bg_live);
							holder.layoutItem03.setPadding(5, 5, 5, 0);
							holder.bottom_title3.setVisibility(View.VISIBLE);
							holder.show_more3.setVisibility(View.VISIBLE);
							
							holder.bottom_title3.setText(bean3.getLiveSubhead());
							imageLoader.displayImage(bean3.getContentImg(), holder.item03Image, options);
							
							setOnClic_ProgramList(holder.show_more3, bean3, position * 3 + 2);
						}else{
							holder.jishu_t3.getBackground().setAlpha(150);
							holder.layoutItem03.setPadding(0, 0, 0, 0);
							holder.bottom_title3.setVisibility(View.GONE);
							holder.show_more3.setVisibility(View.GONE);
							
							android.view.ViewGroup.LayoutParams layoutParams01 = holder.item03Image.getLayoutParams();
							layoutParams01.height = screenWidth / 3;
							
							ViewGroup.LayoutParams layoutParamsBg01 = holder.contentIamgeFrameBg3.getLayoutParams();
							layoutParamsBg01.height = screenWidth / 3 + bgBorderSize;
							layoutParamsBg01.width = screenWidth / 3 + bgBorderSize;
							imageLoader.displayImage(bean3.getContentImg(), holder.item03Image, options);
						}
					} catch (Exception e) {
						LogUtil.logE("\u56fe\u7247\u83b7\u53d6\u5f02\u5e38\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
						System.gc();
					}

					addViewListener(holder.layoutItem03, bean3, position * 3 + 2 );
				}else {
					holder.layoutItem03.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.layoutItem03.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Clicking the live item's button requests its program list and opens the list screen only
		 * when at least one entry returns.
		 */
		private void setOnClic_ProgramList(View view, final FeaturedContentListContent2 bean, final int position) {
			view.setOnClickListener(new View.OnClickListener() {	

				@Override
				public void onClick(View paramView) {
					// A new Handler per click receives the program list result.
					new Contenthttp(getActivity(), new Handler(){

						public void handleMessage(Message msg) {
							// The result is ignored once the activity is gone or finishing.
							if(getActivity() == null ) return;
							if(getActivity().isFinishing()) return;
							LiveEpgListResult beanLiveEpgListResult = (LiveEpgListResult) msg.obj;
							if (beanLiveEpgListResult != null) {
								int key = Integer.valueOf(beanLiveEpgListResult
										.getErrorCode());
								switch (key) {
								case 0:
									List<LiveEpg> tempList = beanLiveEpgListResult
											.getData().getList();
									// Returning after starting the screen skips the error toast;
									// an empty list falls through to it.
									if (tempList != null && tempList.size() > 0) {
										// 启动节目单详情显示页面
										Intent intent = new Intent();
										intent.setClass(
												getActivity(),Ft_CityCatShowListActivity.class);
										intent.putExtra("channelguid", bean.getContentGuid());
										intent.putExtra("channelname", bean.getContentTitle());
										getActivity().startActivity(intent);
										getActivity().overridePendingTransition(
												R.anim.in_from_left,R.anim.out_to_right);
										return;
									}
									break;
								default:
									break;
								}
							}
							// Any null result, error code or empty list shows a centred toast.
							Toast toast = Toast.makeText(getActivity(),netUngeiliable, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}).postLiveEpgList(((TCBApp) getActivity().getApplication()).getToken(), PromoterTool.getPromoter(getActivity()), bean.getContentGuid());
					
					
					
				}
			});
		}

		/**
		 * Episodic video items open the episode screen; every other item plays directly after
		 * login and network checks.
		 */
		private void addViewListener(View view, final FeaturedContentListContent2 bean, final int position) {
			view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					String contentType = bean.getContentType();
					int isEpisode = bean.getIsEpisode();
					if ("vod".equals(contentType)
							&& isEpisode == 1) {
						if(HttpTool.checkNetwork(getActivity())){
							// The position is recorded only when the episode screen opens.
							clickPosition = position;
							Intent intent = new Intent(getActivity(),Ft_XuanJiActivity.class);
							intent.putExtra("sumOfContent",bean.getEpisodeCount());
							intent.putExtra("contentGuid", bean.getContentGuid());
							intent.putExtra("contentTitle", bean.getContentTitle());
							intent.putExtra("contentImg", bean.getContentImg());
							intent.putExtra("contentDescription", bean.getContentDescription());
							intent.putExtra("currentnum", bean.getEpisodeCount());
							intent.putExtra("iscollect", bean.getIsCollect());
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
						}else{
							ToastUtil.showToast(getActivity(), getActivity().getString(R.string.ft_netungelivable), 0);
						}
					} else {
						// A null or empty token sends the user to the login screen with from = 4
						// instead of playing.
						if (((TCBApp) getActivity().getApplication()).getToken() == null
								|| "".equals(((TCBApp) getActivity().getApplication()).getToken())) {
							Intent intent = new Intent(getActivity(),Ft_LoginActivity.class);
							intent.putExtra("from", 4);
							getActivity().startActivity(intent);
						} else {
							if(HttpTool.checkNetwork(getActivity())){
								// Plays the item with the same flags the banner uses for content
								// ads.
								new PlayBean(getActivity()).startPlay(((TCBApp) getActivity().getApplication()).getToken(),
										bean.getContentGuid(),
										bean.getContentTitle(), 
										1, false);
							}else{
								ToastUtil.showToast(getActivity(), getActivity().getString(R.string.ft_netungelivable), 0);
							}
						}
					}
				}
			});
		}

		public int getClickPosition() {
			// Position of the last episodic item opened from this grid.
			return clickPosition;
		}
		/**
		 * Looks up the three item slots of a row and gives each image a placeholder background.
		 */
		private void findView(View view, ViewHolder holder) {
			holder.layoutItem01 = (RelativeLayout) view.findViewById(R.id.item01);	
			holder.contentIamgeFrameBg1 = (ImageView) view.findViewById(R.id.content_image_frame1_bg);
			holder.item01Image = (ImageView) view.findViewById(R.id.item01_image);	
			holder.item01Image.setBackgroundResource(R.drawable.index1);
			holder.item01Text = (TextView) view.findViewById(R.id.item01_titile);
			
			holder.layoutItem02 = (RelativeLayout) view.findViewById(R.id.item02);
			holder.contentIamgeFrameBg2 = (ImageView) view.findViewById(R.id.content_image_frame2_bg);
			holder.item02Image = (ImageView) view.findViewById(R.id.item02_image);
			holder.item02Image.setBackgroundResource(R.drawable.index1);
			holder.item02Text = (TextView) view.findViewById(R.id.item02_titile);
			
			holder.layoutItem03 = (RelativeLayout) view.findViewById(R.id.item03);
			holder.contentIamgeFrameBg3 = (ImageView) view.findViewById(R.id.content_image_frame3_bg);
			holder.item03Image = (ImageView) view.findViewById(R.id.item03_image);
			holder.item03Image.setBackgroundResource(R.drawable.index1);
			holder.item03Text = (TextView) view.findViewById(R.id.item03_titile);
			
			//直播
			holder.bottom_title3 = (TextView) view.findViewById(R.id.bottom_title3);
			holder.bottom_title2 = (TextView) view.findViewById(R.id.bottom_title2);
			holder.bottom_title1 = (TextView) view.findViewById(R.id.bottom_title1);
			
			holder.show_more1 = (ImageView) view.findViewById(R.id.show_more1);
			holder.show_more2 = (ImageView) view.findViewById(R.id.show_more2);
			holder.show_more3 = (ImageView) view.findViewById(R.id.show_more3);
			
			//集数
			holder.jishu_t3 = (TextView) view.findViewById(R.id.jishu_t3);
			holder.jishu_t2 = (TextView) view.findViewById(R.id.jishu_t2);
			holder.jishu_t1 = (TextView) view.findViewById(R.id.jishu_t1);
		}
		/**
		 * Gives all three slots square images a third of screenWidth wide, with frames 6 dp
		 * larger; setViewContent changes them per item type.
		 */
		private void setViewLayoutParams(ViewHolder holder){

			int bgBorderSize = ((TCBApp) getActivity().getApplication()).dpTopx(getActivity(), 6);
			ViewGroup.LayoutParams layoutParamsBg01 = holder.contentIamgeFrameBg1.getLayoutParams();
			layoutParamsBg01.height = screenWidth / 3 + bgBorderSize;
			layoutParamsBg01.width = screenWidth / 3 + bgBorderSize;
			ViewGroup.LayoutParams layoutParams01 = holder.item01Image.getLayoutParams();
			layoutParams01.height = screenWidth / 3;
			layoutParams01.width = screenWidth / 3;
			
			ViewGroup.LayoutParams layoutParamsBg02 = holder.contentIamgeFrameBg2.getLayoutParams();
			layoutParamsBg02.height = screenWidth / 3 + bgBorderSize;
			layoutParamsBg02.width = screenWidth / 3 + bgBorderSize;
			ViewGroup.LayoutParams layoutParams02 = holder.item02Image.getLayoutParams();
			layoutParams02.height = screenWidth / 3;
			layoutParams02.width = screenWidth / 3;
			
			ViewGroup.LayoutParams layoutParamsBg03 = holder.contentIamgeFrameBg3.getLayoutParams();
			layoutParamsBg03.height = screenWidth / 3 + bgBorderSize;
			layoutParamsBg03.width = screenWidth / 3 + bgBorderSize;
			ViewGroup.LayoutParams layoutParams03 = holder.item03Image.getLayoutParams();
			layoutParams03.height = screenWidth / 3;
			layoutParams03.width = screenWidth / 3;
		}
		
		/**
		 * Views of one grid row, kept as the row view's tag.
		 */
		public class ViewHolder{
			private RelativeLayout layoutItem01,layoutItem02,layoutItem03;
			private ImageView item01Image, item02Image, item03Image;
			private TextView item01Text, item02Text, item03Text;
			private ImageView contentIamgeFrameBg1, contentIamgeFrameBg2, contentIamgeFrameBg3;
			private ImageView show_more1, show_more2, show_more3;
			private TextView bottom_title1, bottom_title2, bottom_title3;
			private TextView jishu_t1, jishu_t2, jishu_t3;
		}
	}
}
