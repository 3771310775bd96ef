/*
 * Shows one channel's sports page: a looping ad banner as the list header, above a list whose rows
 * each hold up to three category tiles. On activity creation it reads the current channel code and
 * name from the host activity and builds its Channelhttp clients. If the network is up, it then
 * posts a category-list request and an ad request and shows a loading dialog. Replies arrive on
 * handlers that either rebuild the rows through UpadteUI_list or show a toast and switch to the
 * no-network or error layout. Two background threads post banner page switches back to the main
 * thread: one every five seconds, and one to jump silently from a wrap-around copy to the real
 * page.
 */
package com.selneria.android.app.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selneria.android.app.Ft_ContentinfoActivity;
import com.selneria.android.app.Ft_HomeActivityGroup;
import com.selneria.android.app.Ft_IndexMainActivity;
import com.selneria.android.app.Ft_LoginActivity1;
import com.selneria.android.app.R;
import com.selneria.android.app.adapter.Ft_Sportscontent_ListviewAdapter;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.PlayBean;
import com.json.channel.ChannelAdItem;
import com.json.channel.ChannelAdResult;
import com.json.channel.ChannelCatList;
import com.json.channel.ChannelCatListResult;
import com.json.channel.SportsContentItemData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.service.httpbackground.Channelhttp;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Ft_SportsFragment extends Fragment {
	public static final int HTTP_REQUEST_ERROR = 0;
	public static final int HTTP_REQUEST_SUCCESS = -1;

	private String channelname;
	private ImageButton mDongleBtn;
	private AdvViewPager vpAdv;
	private ViewGroup vg;

	private TextView channel_title;
	private ImageButton fanhui;
	/**
	 * Static, so the code read by receiveData is shared by every instance of this class and is
	 * visible to other classes.
	 */
	public static String channelCode;

	private RelativeLayout data_RelativeLayout;
	private RelativeLayout headviewRelativeLayout;
	private RelativeLayout nonet_RelativeLayout;
	private RelativeLayout neterror_RelativeLayout;
	private PullToRefreshListView ptrlvHeadLineNews = null;

	private TextView adItemTitle;

	private CustomProgressDialog mprogress;

	
	/**
	 * Pager pages. With two or more ads it holds n+2 views: a copy of the last ad, every ad in
	 * order, then a copy of the first ad. For example, ads a,b,c give pages c,a,b,c,a.
	 */
	private List<View> advs = new ArrayList<View>(); // 广告栏list

	/**
	 * Accumulated category items. onCreate seeds it with one local schedule tile, and each
	 * successful reply appends its items, so the list only grows.
	 */
	private List<ChannelCatList> ChannelCategoryItemList = new ArrayList<ChannelCatList>();
	private List<SportsContentItemData> IndexItemlist = new ArrayList<SportsContentItemData>();// 分组后ListView数据集
	
	private AdvAdapter advadapter;

	/**
	 * Pager position, shared by the page listener, the touch listener and the auto-scroll thread.
	 */
	int currentPage;

	/**
	 * Offset sent with list requests. It starts at 0, and a pull-up sets it from the accumulated
	 * item count.
	 */
	int page = 0;
	private ImageButton imageButton1;

	private Ft_Sportscontent_ListviewAdapter ft_Sportscontent_ListviewAdapter;

	boolean ishasnet = true;

	public static final String GET_INTENT = "com.selneria.app.channelcontent";

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Stays 0 in this class, so initview shows imageButton1 and hides fanhui.
	 */
	private int from = 0;

	/**
	 * Indicator dots, one per ad rather than one per pager page, rebuilt by updateAdUI.
	 */
	private ImageView[] imageViews = null;// 广告条目

	private List<ChannelAdItem> adlist = new ArrayList<ChannelAdItem>();// 广告栏数据
	
	/**
	 * The latest list reply, shared by all three handlers. Each handler stores it here before
	 * calling UpadteUI_list, which reads it.
	 */
	private ChannelCatListResult bean_ChannelCatListResult;
	
	private Handler RefreshHandler = new Handler() {// 接收下拉刷新数据

		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the fragment has left its screen is dropped.
			if (!isAdded()) {
				return;
			}
			bean_ChannelCatListResult = (ChannelCatListResult) msg.obj;
			if (bean_ChannelCatListResult != null) {
				// Only error code 0 rebuilds the rows; any other code is ignored without a
				// message.
				switch (Integer.valueOf(bean_ChannelCatListResult.getErrorCode()).intValue()) {
				case 0:
					UpadteUI_list();
					break;
				default:
					break;
				}
			} else {
				Toast toast = Toast.makeText(getActivity(), getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			// Reached on every path that is not dropped, so the list's loading indicator stops
			// even after a failed or empty reply.
			ptrlvHeadLineNews.onRefreshComplete();
		}
	};
	/**
	 * https and channelAdHttp both report to mHandler, which tells their replies apart by msg.what
	 * (306 for the list, 302 for ads).
	 */
	private Channelhttp channelAdHttp;
	private Channelhttp https;
	private Channelhttp https_more;
	private Channelhttp https_update;
	private Handler LoadmoreHandler = new Handler() {// 接收加载更多

		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the fragment has left its screen is dropped.
			if (!isAdded()) {
				return;
			}
			bean_ChannelCatListResult = (ChannelCatListResult) msg.obj;

			if (bean_ChannelCatListResult != null) {

				switch (Integer.valueOf(bean_ChannelCatListResult.getErrorCode()).intValue()) {
				case 0:
					// A page is applied only when it holds an item and the response's page count is
					// not 1.
					if (bean_ChannelCatListResult.getData() != null
							&& bean_ChannelCatListResult.getData().getList().size() > 0) {
						// For example, a reply with eight items and a page count of 3 is applied,
						// while the same reply with a page count of 1 is discarded.
						if (bean_ChannelCatListResult.getData().getPages() != 1) {
							UpadteUI_list();
						}
					}
					break;
				default: {
					// A non-zero code shows the message ErrorUtil maps for it, and the rows stay
					// as they were.
					Toast toast = Toast.makeText(getActivity(),
							ErrorUtil.getErrorMessage(bean_ChannelCatListResult.getErrorCode(), getActivity()),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				}
				}

			} else {
				Toast toast = Toast.makeText(getActivity(), getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			ptrlvHeadLineNews.onRefreshComplete();
		}
	};

	/**
	 * Handles the initial list reply (306), the ad reply (302), and requests to hide (802) or show
	 * (903) the dongle button.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the fragment has left its screen is dropped; its loading
			// dialog still closes.
			if (!isAdded()) {
				dismissDialog();
				return;
			}

			switch (msg.what) {
			// A null list reply switches to the error layout. A non-zero error code only shows a
			// toast and keeps the current layout.
			case 306: // 分类列表有结果返回
				bean_ChannelCatListResult = (ChannelCatListResult) msg.obj;
				if (bean_ChannelCatListResult != null) {
					switch (Integer.valueOf(bean_ChannelCatListResult.getErrorCode()).intValue()) {
					case 0:
						UpadteUI_list();
						LogUtil.logE("获取列表成功");
						break;
					default: {
						Toast toast = Toast.makeText(getActivity(),
								ErrorUtil.getErrorMessage(bean_ChannelCatListResult.getErrorCode(), getActivity()),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

						break;
					}
					}
				} else {
					Toast toast = Toast.makeText(getActivity(), getString(R.string.ft_netungelivable),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					networkerror_init();
				}
				// The loading dialog closes on every 306 path, whether or not the reply was
				// usable.
				dismissDialog();
				break;
			case 302: // 广告栏有结果返回
				ChannelAdResult bean_Ad = (ChannelAdResult) msg.obj;
				if (null != bean_Ad) {
					int key = Integer.valueOf(bean_Ad.getErrorCode()).intValue();

					switch (key) {
					case 0: {
						// Only a successful ad reply rebuilds the banner. A null reply shows the
						// no-network layout rather than the error layout used for the list.
						updateAdUI(bean_Ad);
						dismissDialog();
						break;
					}

					default:
						Toast toast = Toast.makeText(getActivity(),
								ErrorUtil.getErrorMessage(bean_Ad.getErrorCode(), getActivity()), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
					}
				} else {
					Toast toast = Toast.makeText(getActivity(), getString(R.string.ft_netungelivable),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					nonet_init();
				}
				dismissDialog();
				break;
			case 802: // 隐藏dongle按钮
				mDongleBtn.setVisibility(View.GONE);
				break;
			case 903:// 显示dongle按钮
				mDongleBtn.setVisibility(View.VISIBLE);
				// A new click listener is attached each time 903 arrives; a tap starts DMC
				// playback through the player singleton.
				mDongleBtn.setOnClickListener(new OnClickListener() {
					@Override
                    public void onClick(View arg0) {
						SelneRiaPlayer.getInstance().startDMCPlay(getActivity());
                    }
				});
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TCBApp myApp = (TCBApp) getActivity().getApplication();
		myApp.setmFragment(this);
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
		String url = "drawable://" + R.drawable.ft_yingchao_schedule;
		ChannelCatList tempData = new ChannelCatList();
		tempData.setContentTitle(getActivity().getString(R.string.ft_yingchaosacheng));
		tempData.setContentGuid("sports");
		tempData.setContentImg(url);
		ChannelCategoryItemList.add(tempData);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ft_sports_content, null);
		initview(view);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		receiveData();
		initData();
		initAdapter();

		if (HttpTool.checkNetwork(getActivity())) {
			requestdata();
		} else {
			nonet_init();
		}

	}

	/**
	 * Shows only the no-network layout and hides the layout bound as data_RelativeLayout and the
	 * error layout.
	 */
	private void nonet_init() {
		data_RelativeLayout.setVisibility(View.GONE);
		nonet_RelativeLayout.setVisibility(View.VISIBLE);
		neterror_RelativeLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows only the error layout, as the counterpart of nonet_init.
	 */
	private void networkerror_init() {
		nonet_RelativeLayout.setVisibility(View.GONE);
		neterror_RelativeLayout.setVisibility(View.VISIBLE);
		data_RelativeLayout.setVisibility(View.GONE);
	}

	/**
	 * Binds the views and sets the dongle button from the application's flag. It also builds the
	 * banner header with its pager listeners and attaches that header to the list.
	 */
	private void initview(View view) {
		TCBApp myApp = (TCBApp) getActivity().getApplication();
		mDongleBtn = (ImageButton) view.findViewById(R.id.ft_sports_cat_dongle_btn);
		if(myApp.getDongleIconDislayFlag()){
			mDongleBtn.setVisibility(View.VISIBLE);
			mDongleBtn.setOnClickListener(new OnClickListener() {
				@Override
	            public void onClick(View arg0) {
					SelneRiaPlayer.getInstance().startDMCPlay(getActivity());
	            }
			});
		} else {
			mDongleBtn.setVisibility(View.GONE);
		}
		
		
		channel_title = (TextView) view.findViewById(R.id.channel_title);
		// The host activity must be an Ft_IndexMainActivity, or this cast throws.
		channel_title.setText(((Ft_IndexMainActivity) getActivity()).getCurrentChannelName());
		/* 布局加载ListView头部 */
		headviewRelativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sliding_advertisement, null);
		vpAdv = (AdvViewPager) headviewRelativeLayout.findViewById(R.id.vpAdv);
		vg = (ViewGroup) headviewRelativeLayout.findViewById(R.id.viewGroup);
		adItemTitle = (TextView) headviewRelativeLayout.findViewById(R.id.ad_item_title);

		advadapter = new AdvAdapter();
		vpAdv.setAdapter(advadapter);
		vpAdv.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Maps the pager position to an ad index for the title and dots. With n ≥ 2 ads,
			// position 0 is the copy of the last ad, so it maps to index n-1 and jumps to position
			// n after 200 ms. The last position is the copy of the first ad, so it maps to 0 and
			// jumps to 1. Any other position p maps to p-1. Example with 3 ads: position 4 gives
			// index 0, then a jump to 1.
			@Override
			public void onPageSelected(int arg0) {
				currentPage = arg0;
				int tempCurrentPage;

				if (adlist.size() >= 2) {
					if (arg0 == 0) {
						tempCurrentPage = adlist.size() - 1;
						doAutoChangeAds(adlist.size(), 200);
					} else {
						if (arg0 == advs.size() - 1) {
							tempCurrentPage = 0;
							doAutoChangeAds(1, 200);
						} else {
							tempCurrentPage = arg0 - 1;
						}
					}
				} else {
					tempCurrentPage = arg0;
				}

				// Exceptions are swallowed, for example before the first ad reply when imageViews
				// is still null, so the title and dots simply stay unchanged.
				try {
					adItemTitle.setText(adlist.get(tempCurrentPage).getAdTitle());
					for (int i = 0; i < adlist.size(); i++) {
						if (i == tempCurrentPage) {
							imageViews[i].setBackgroundResource(R.drawable.banner_dian_focus);
						} else {
							imageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
						}
					}
				} catch (Exception e) {
				}
			}
		});
		// A down event stops auto-scrolling and an up event restarts it. An up event within 10 px
		// of the down point counts as a tap on the current ad.
		vpAdv.setOnTouchListener(new OnTouchListener() {
			float startX = 0, startY = 0;
			float endX = 0, endY = 0;
			double move = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = true;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (vpAdvThread != null) {
						vpAdvThread.interrupt();
					}
					startX = event.getX();
					startY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					doAutoAds();

					endX = event.getX();
					endY = event.getY();
					// Euclidean distance; a move from (0,0) to (6,8) gives exactly 10, which is
					// not treated as a tap.
					move = Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY));
					if (move < 10) {
						// 点击事件处理
						ChannelAdItem bean = null;
						// With a single ad the page index is the ad index; otherwise the ad index
						// is currentPage-1. Position 0, the copy of the last ad, ignores the tap.
						if (adlist != null && !adlist.isEmpty()) {
							if (adlist.size() == 1) {
								bean = adlist.get(currentPage);
							} else {
								if (currentPage != 0) {
									bean = adlist.get(currentPage - 1);
								} else {
									if (currentPage == 0) {
										// Returning true here reports the event as consumed,
										// unlike the false returned at the end of the method.
										return ret;
									}
								}
							}

						} else {
							return true;
						}

						// A "content" ad plays through PlayBean when the application holds a
						// non-empty token, and opens login with from=4 otherwise. A "product" ad
						// opens the content info screen with its guid, title and image. Any other
						// type does nothing.
						if (null != bean && null != bean.getAdType()) {
							if (bean.getAdType().equals("content")) {
								if (((TCBApp) getActivity().getApplication()).getToken() != null
										&& !((TCBApp) getActivity().getApplication()).getToken().equals("")) {
									PlayBean pb = new PlayBean(getActivity());
									pb.startPlay(((TCBApp) getActivity().getApplication()).getToken(), bean.getAdGuid(),
											bean.getAdTitle(), 1, false);
								} else {
									Intent intent = new Intent(getActivity(), Ft_LoginActivity1.class);
									intent.putExtra("from", 4);
									startActivity(intent);
								}
							} else if (bean.getAdType().equals("product")) {
								Intent ina = new Intent(getActivity(), Ft_ContentinfoActivity.class);
								ina.putExtra("productGuid", bean.getAdGuid());
								ina.putExtra("productName", bean.getAdTitle());
								ina.putExtra("productImg", bean.getAdImg());
								startActivity(ina);
							}
						}
					}
					break;
				default:

					break;
				}
				// Returning false leaves the event to the pager, so swiping still works after the
				// tap handling.
				return false;
			}
		});
		// 进行加载或等待时显示
		nonet_RelativeLayout = (RelativeLayout) view.findViewById(R.id.nonet_RelativeLayout);
		neterror_RelativeLayout = (RelativeLayout) view.findViewById(R.id.neterror_RelativeLayout);
		ptrlvHeadLineNews = (PullToRefreshListView) view.findViewById(R.id.ptrlvHeadLineNews);

		// This field is bound to the nodata_RelativeLayout view.
		data_RelativeLayout = (RelativeLayout) view.findViewById(R.id.nodata_RelativeLayout);

		fanhui = (ImageButton) view.findViewById(R.id.fanhui);
		imageButton1 = (ImageButton) view.findViewById(R.id.imageButton1);
		if (from == 1) {

			fanhui.setVisibility(View.VISIBLE);
			imageButton1.setVisibility(View.INVISIBLE);
		} else {

			fanhui.setVisibility(View.INVISIBLE);
			imageButton1.setVisibility(View.VISIBLE);
		}

		// 将广告栏部分作为listview的头部
		ptrlvHeadLineNews.getRefreshableView().addHeaderView(headviewRelativeLayout, null, false);

	}

	/**
	 * Reads the channel code and name from the host activity, which again must be an
	 * Ft_IndexMainActivity.
	 */
	private void receiveData() {
		channelCode = ((Ft_IndexMainActivity) getActivity()).getCurrentChannelCode();
		channelname = ((Ft_IndexMainActivity) getActivity()).getCurrentChannelName();

	}

	// 恢复广告自动轮播
	@Override
	public void onResume() {
		super.onResume();
		// If no ad pages exist yet, the started thread finds advs empty and ends at once.
		doAutoAds();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (vpAdvThread != null) {
			vpAdvThread.interrupt();
		}
		if(null != mprogress){
			if(mprogress.isShowing()){
				mprogress.dismiss();
			}
		}
		
	}

	// 初始化数据类
	private void initData() {
		// Each client is bound to the handler that will receive its replies: refresh, load-more,
		// or mHandler for the initial list and ads.
		https_update = new Channelhttp(getActivity(), RefreshHandler);
		https_more = new Channelhttp(getActivity(), LoadmoreHandler);
		https = new Channelhttp(getActivity(), mHandler);
		channelAdHttp = new Channelhttp(getActivity(), mHandler);

		// The list stays invisible until UpadteUI_list first fills it.
		ptrlvHeadLineNews.setVisibility(View.INVISIBLE);
	}

	// 请求分类列表和广告
	private void requestdata() {
		// Sends the current offset with the application's token; both replies come back on
		// mHandler. The dialog is created after posting and is closed by mHandler.
		https.postChannelCatList(channelCode, ((TCBApp) getActivity().getApplication()).getToken(), page, 8);
		channelAdHttp.postChannelAd(channelCode, ((TCBApp) getActivity().getApplication()).getToken(), PromoterTool.getPromoter(getActivity()));
		create_dialog();

	}

	private void initAdapter() {
		initPullToRefreshListView();

	}

	/**
	 * Appends the reply's items to the accumulated list, then rebuilds every row from scratch in
	 * groups of three (left, center, right). A remainder of one gives a final left-only row, and a
	 * remainder of two gives a final row with left and center. Examples: 7 items make rows
	 * (0,1,2),(3,4,5),(6); 5 items make rows (0,1,2),(3,4). The stored reply and its data must be
	 * non-null.
	 */
	private void UpadteUI_list() {
		IndexItemlist.clear();
		ChannelCategoryItemList.addAll(bean_ChannelCatListResult.getData().getList());
		
		int n = ChannelCategoryItemList.size();
		SportsContentItemData iData = null;
		if (n % 3 == 0) {
			for (int i = 0; i < n; i++) {
				if (i % 3 == 0) {
					iData = new SportsContentItemData();
					iData.setLeft(ChannelCategoryItemList.get(i));
				} else if (i % 3 == 1) {
					iData.setCenter(ChannelCategoryItemList.get(i));
				} else {
					iData.setRight(ChannelCategoryItemList.get(i));
					IndexItemlist.add(iData);
				}
			}
		} else if (n % 3 == 1) {
			int m = n - 1;
			for (int i = 0; i < m; i++) {
				if (i % 3 == 0) {
					iData = new SportsContentItemData();
					iData.setLeft(ChannelCategoryItemList.get(i));
				} else if (i % 3 == 1) {
					iData.setCenter(ChannelCategoryItemList.get(i));
				} else {
					iData.setRight(ChannelCategoryItemList.get(i));
					IndexItemlist.add(iData);
				}
			}
			SportsContentItemData iData1 = new SportsContentItemData();
			iData1.setLeft(ChannelCategoryItemList.get(m));
			IndexItemlist.add(iData1);
		} else {
			int m = n - 2;
			for (int i = 0; i < m; i++) {
				if (i % 3 == 0) {
					iData = new SportsContentItemData();
					iData.setLeft(ChannelCategoryItemList.get(i));
				} else if (i % 3 == 1) {
					iData.setCenter(ChannelCategoryItemList.get(i));
				} else {
					iData.setRight(ChannelCategoryItemList.get(i));
					IndexItemlist.add(iData);
				}
			}
			SportsContentItemData iData1 = new SportsContentItemData();
			iData1.setLeft(ChannelCategoryItemList.get(m));
			iData1.setCenter(ChannelCategoryItemList.get(m + 1));
			IndexItemlist.add(iData1);
		}
		ft_Sportscontent_ListviewAdapter.notifyDataSetChanged();
		ptrlvHeadLineNews.setVisibility(View.VISIBLE);
	}
	/**
	 * Builds rows from the latest reply's items only, not the accumulated ones, and returns them
	 * in a new list. Full groups of three fill left, center and right, and a remainder of one
	 * becomes a final left-only row.
	 */
	private List<SportsContentItemData> getList() {
    	List<SportsContentItemData> list = new ArrayList<SportsContentItemData>();
    	SportsContentItemData iData = new SportsContentItemData();
    	int n = bean_ChannelCatListResult.getData().getList().size();
    	if(n%3 == 0 ){
    		for (int i = 0; i < n; i++) {
    			if(i%3 == 0){
    				iData = new SportsContentItemData();
    				iData.setLeft( bean_ChannelCatListResult.getData().getList().get(i));
    			}else if(i%3 == 1){
    				iData.setCenter(bean_ChannelCatListResult.getData().getList().get(i));
    			}else{
    				iData.setRight(bean_ChannelCatListResult.getData().getList().get(i));
    				list.add(iData);
    			}
			}
    		return list;
    	}else if(n%3 == 1 ){
    		int m= n-1 ;
    		for (int i = 0; i < m; i++) {
    			if(i%3 == 0){
    				iData = new SportsContentItemData();
    				iData.setLeft(bean_ChannelCatListResult.getData().getList().get(i));
    			}else if(i%3 == 1){
    				iData.setCenter(bean_ChannelCatListResult.getData().getList().get(i));
    			}else{
    				iData.setRight(bean_ChannelCatListResult.getData().getList().get(i));
    				list.add(iData);
    			}
			}
    		SportsContentItemData iData1 = new SportsContentItemData();
    		iData1.setLeft(bean_ChannelCatListResult.getData().getList().get(m));
    		list.add(iData1);
    		
    		return list;
    	}else{
    		int m= n-2 ;
    		for (int i = 0; i < m; i++) {
    			if(i%3 == 0){
    				iData = new SportsContentItemData();
    				iData.setLeft(bean_ChannelCatListResult.getData().getList().get(i));
    			}else if(i%3 == 1){
    				iData.setCenter(bean_ChannelCatListResult.getData().getList().get(i));
    			}else{
    				iData.setRight(bean_ChannelCatListResult.getData().getList().get(i));
    				list.add(iData);
    			}
			}
    		SportsContentItemData iData1 = new SportsContentItemData();
    		iData1.setLeft(bean_ChannelCatListResult.getData().getList().get(m));
    		list.add(iData1);
    		SportsContentItemData iData2 = new SportsContentItemData();
    		iData2.setCenter(bean_ChannelCatListResult.getData().getList().get(m));
    		list.add(iData2);
    		return list;
    	}
    }

	/**
	 * An empty ad list leaves the banner as it is. Otherwise it copies the ads, rebuilds the
	 * wrapped pages, and makes one 35×35 px dot per ad with the first dot focused. With two or
	 * more pages it then moves to position 1, the first real ad.
	 */
	private void updateAdUI(ChannelAdResult bean_Ad2) {
		if (!bean_Ad2.getData().getAds().isEmpty()) {
			adlist.clear();
			adlist.addAll(bean_Ad2.getData().getAds());

			vpAdv.setCurrentItem(0);
			vpAdv.removeAllViews();
			// getItemPosition returns POSITION_NONE, so notifying before and after rebuilding advs
			// makes the pager drop its old pages and re-create them from the new list.
			advadapter.notifyDataSetChanged();
			makeAdvsview();
			advadapter.notifyDataSetChanged();
			try {
				imageViews = new ImageView[adlist.size()];
				// With a single ad no page change follows, so the title is set here directly.
				if (advs.size() == 1) {
					adItemTitle.setText(adlist.get(0).getAdTitle());
				}
				vg.removeAllViews();
				for (int i = 0; i < adlist.size(); i++) {

					ImageView imageView = new ImageView(getActivity());
					imageView.setLayoutParams(new LayoutParams(35, 35));
					imageViews[i] = imageView;

					if (i == 0) {
						imageViews[i].setBackgroundResource(R.drawable.banner_dian_focus);
					} else {
						imageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
					}

					vg.addView(imageViews[i]);

				}
			} catch (OutOfMemoryError oom) {
				System.gc();
			}

			// Moving to position 1 fires onPageSelected, which sets the title and dots for the
			// first real ad.
			if (advs.size() >= 2) {
				vpAdv.setCurrentItem(1);
			}
			// The timer runs only while the fragment is resumed; onResume starts it otherwise.
			if (isResumed()) {
				doAutoAds();
			}

		}
	}

	/**
	 * Builds the page list from adlist, adding wrap-around copies when there are at least two ads.
	 * Three ads add indexes 2,0,1,2,0. One ad gives a single page with no copies, and zero ads
	 * hide the pager.
	 */
	private void makeAdvsview() {
		int n = adlist.size();
		if (n != 0) {
			vpAdv.setVisibility(View.VISIBLE);
			advs.clear();
			if (n >= 2) {
				addViewToAds(n - 1);
			}
			for (int i = 0; i < n; i++) {
				addViewToAds(i);
			}
			if (n >= 2) {
				addViewToAds(0);
			}
		} else {
			vpAdv.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates one page and starts loading ad p's image into it with the shared options. The image
	 * loader fills the view later, and a memory error only triggers a collection request.
	 */
	private void addViewToAds(int p) {
		View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ft_index_head, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.imageViewAD = (ImageView) convertView.findViewById(R.id.imageViewAD);

		try {
			imageLoader.displayImage(adlist.get(p).getAdImg(), viewHolder.imageViewAD, options);
		} catch (OutOfMemoryError oom) {
			System.gc();

		}

		advs.add(convertView);
	}

	public class ViewHolder {
		public ImageView imageViewAD;

	}

	/**
	 * 将内容列表放入到PullToRefreshListView中
	 */
	public void initPullToRefreshListView() {
		ft_Sportscontent_ListviewAdapter = new Ft_Sportscontent_ListviewAdapter(
				getActivity(), IndexItemlist, imageLoader, options);
		// 设置刷新模式
		ptrlvHeadLineNews.setMode(Mode.PULL_FROM_END);
		// 设置刷新监听
		ptrlvHeadLineNews.setOnRefreshListener(new MyOnRefreshListener2(
				ptrlvHeadLineNews));
		ptrlvHeadLineNews.setAdapter(ft_Sportscontent_ListviewAdapter);
		ft_Sportscontent_ListviewAdapter.notifyDataSetChanged();

	}

	/** 加载更多、下拉刷新数据监听 **/
	class MyOnRefreshListener2 implements OnRefreshListener2<ListView> {

		/**
		 * The argument is ignored.
		 */
		public MyOnRefreshListener2(PullToRefreshListView ptflv) {

		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {

			// Sets the label to the current date and time, abbreviated.
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// The offset equals the number of network items, since the first entry is the local
			// tile: 1 local plus 8 loaded gives 8. The reply goes to LoadmoreHandler.
			page = ChannelCategoryItemList.size() - 1;
			https_more.postChannelCatList(channelCode,
					 ((TCBApp) getActivity().getApplication()).getToken(), page,
					9);

		}
	}

	private void dismissDialog() {
		CustomProgressDialog.dismissProgressDialog();
	}

	/**
	 * Pages come straight from advs. instantiateItem returns the page view itself, so
	 * isViewFromObject compares by identity.
	 */
	class AdvAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return advs.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// With a single page the view is left in the container.
			if (getCount() > 1) {
				((ViewPager) container).removeView(advs.get(position));
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = advs.get(position);
			((ViewPager) container).addView(advs.get(position));
			return view;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}

	public void create_dialog() {
		CustomProgressDialog.createDialog(getActivity(), getString(R.string.ft_loading), false);		
	}

	public void networkset_click(View v) {
		startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	// 从网络错误页面重新连接
	public void reconnect_click(View v) {
		if (HttpTool.checkNetwork(getActivity())) {

			nonet_RelativeLayout.setVisibility(View.GONE);
			neterror_RelativeLayout.setVisibility(View.GONE);
			data_RelativeLayout.setVisibility(View.VISIBLE);
			ptrlvHeadLineNews.setVisibility(View.INVISIBLE);

			https.postChannelCatList(channelCode, ((TCBApp) getActivity().getApplication()).getToken(), page, 8);
			create_dialog();
		} else {
			nonet_init();
		}

	}

	private Thread vpAdvThread;
	private Thread vpAdvAutoChangeThread;

	/**
	 * Runs on the main thread and moves to page msg.what with animation, as the auto-scroll step.
	 */
	Handler doAutoAdsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			vpAdv.setCurrentItem(msg.what);
		}
	};

	/**
	 * Moves without animation, so the jump from a wrap-around copy to its real page is not seen as
	 * a scroll.
	 */
	private Handler doAutoChangeAdsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			vpAdv.setCurrentItem(msg.what, false);
		}
	};

	/**
	 * 手动切换广告
	 * 
	 * @param what
	 *            切换至那一个广告
	 * @param sleepTime
	 *            切换前的等待时间
	 */
	private void doAutoChangeAds(final int what, final int sleepTime) {
		// Interrupting the previous thread cancels its pending jump, so only the latest requested
		// jump fires; an interrupted thread exits without sending.
		if (vpAdvAutoChangeThread != null) {
			vpAdvAutoChangeThread.interrupt();
			vpAdvAutoChangeThread = null;
		}
		vpAdvAutoChangeThread = new Thread() {
			public void run() {
				try {
					sleep(sleepTime);
					doAutoChangeAdsHandler.sendEmptyMessage(what);
				} catch (InterruptedException e) {
				}
			}
		};
		vpAdvAutoChangeThread.start();
	}

	/**
	 * 自动切换广告
	 */
	private void doAutoAds() {
		if (vpAdvThread != null) {
			vpAdvThread.interrupt();
		}
		// The page count is read once when the thread starts, so a rebuilt banner needs a restart;
		// updateAdUI does this when the fragment is resumed. Each five-second step wraps the
		// position: with 5 pages, position 4 becomes 0, and onPageSelected then jumps to the real
		// last ad. An interrupt ends the loop.
		vpAdvThread = new Thread(new Runnable() {
			@Override
			public void run() {
				int advs_size = advs.size();
				if (advs_size > 0) {
					try {
						while (true) {
							Thread.sleep(5000);
							currentPage++;
							currentPage = (currentPage) % advs_size;
							doAutoAdsHandler.sendEmptyMessage(currentPage);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		vpAdvThread.start();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// For request 11, a result code of 0 (the value of Activity.RESULT_CANCELED) that carries
		// data has its playback position stored through PlayTool, but only when both the time and
		// the URL extras are present.
		switch (requestCode) {
		case 11:
			if (resultCode == 0 && null != data) {
				String video_time_left = data.getStringExtra("video_time_left");
				String video_url = data.getStringExtra("video_url");
				Boolean video_isCompleted = data.getBooleanExtra("video_isCompleted", false);
				if (video_time_left != null && video_url != null) {
					PlayTool.setLastPlaytime(getActivity(), video_url, video_time_left, video_isCompleted);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	public void menu_click(View v) {
		// Relies on Ft_HomeActivityGroup.instance and its sliding menu being set when this is
		// clicked.
		Ft_HomeActivityGroup.instance.slidingMenu.toggle();
	}
}
