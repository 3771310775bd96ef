/*
 * Builds a home screen from one index response and a paged featured-content list, showing an
 * auto-cycling ad carousel, four fixed channel blocks and a pull-to-refresh list. onCreate
 * measures the screen and calls initdata, which asks IndexhttpCacheUtil for the index with
 * mHandler as the reply target. onCreateView wires the block views and sizes them from the screen
 * width, then makes the blocks the list's header. Replies come back as Handler messages into
 * IndexMainHandler, which fills the channel blocks and rebuilds the carousel. Two background
 * threads drive the carousel; they post page indexes to main-thread Handlers, and onPause
 * interrupts both.
 */
package com.selneria.android.app.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.httpclient.HttpTool;
import com.frame.util.DrawableTool;
import com.frame.util.PromoterTool;
import com.frame.views.AdvViewPager;
import com.frame.views.CustomProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selneria.android.app.Ft_ChannelContentActivity;
import com.selneria.android.app.Ft_ContentinfoActivity;
import com.selneria.android.app.Ft_HomeActivityGroup;
import com.selneria.android.app.Ft_IndexMainActivity;
import com.selneria.android.app.Ft_LoginActivity;
import com.selneria.android.app.Ft_LoginActivity1;
import com.selneria.android.app.Ft_RegActivity;
import com.selneria.android.app.Ft_XuanJiActivity;
import com.selneria.android.app.R;
import com.selneria.android.app.adapter.IndexListAdapter;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.PlayBean;
import com.selneria.android.util.ToastUtil;
import com.json.index.AdContentItem;
import com.json.index.ChannelItem;
import com.json.index.FeaturedContentListContent2;
import com.json.index.FeaturedContentListResult;
import com.json.index.IndexResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.service.httpbackground.Indexhttp;
import com.service.httpbackground.IndexhttpCacheUtil;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Also implements the activity's DoFragment callback, so the activity can call reConnect to rerun
 * the index request.
 */
@SuppressLint("NewApi")
public class Ft_IndexMainFragment extends Fragment implements
		Ft_IndexMainActivity.DoFragment {

	/**
	 * Holds getActivity() cast to the host activity type, so attaching to any other activity fails
	 * in onCreate with a ClassCastException.
	 */
	private Ft_IndexMainActivity context;

	/**
	 * Last index response handled by mHandler; reassigned on each index message, null included.
	 */
	private IndexResult indexResult;
	/**
	 * Rows of the featured list; handed to IndexListAdapter in initview together with titleIndexs,
	 * and appended to when a featured page arrives.
	 */
	private List<FeaturedContentListContent2> indexList = new ArrayList<FeaturedContentListContent2>();
	private Indexhttp indexHttp;
	private IndexhttpCacheUtil indexHttpCacheUtil;
	private int screenWidth;
	/**
	 * Page number passed to postFeaturedContentList; pull-down sets it back to 1.
	 */
	private int page = 1;
	private List<Integer> titleIndexs = new ArrayList<Integer>();
	private IndexListAdapter indexListAdapter;
	private PullToRefreshListView ptrlvIndex;
	private CustomProgressDialog mprogress;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private PlayBean playbean;

	private ImageButton mDongleBtn;

	/**
	 * Runs before onCreateView, so screenWidth is ready when initview sizes the block images, and
	 * the index request is already in flight when the views exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(getActivity());
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width in physical pixels; every block, carousel and image size below is a fraction of
		// this value.
		screenWidth = dm.widthPixels;
		context = (Ft_IndexMainActivity) getActivity();
		TCBApp myApp = (TCBApp) getActivity().getApplication();
        // Registers this fragment with the application object.
        myApp.setmFragment(this);
		// mHandler is an instance field initializer, so it already exists here and initdata can
		// hand it to the HTTP helpers.
		initdata();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Display options shared by every imageLoader call here, caching images both in memory and
		// on disk.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();

		View view = inflater.inflate(R.layout.ft_index_main_fragment, null);

		initview(view);

		// 频道区块作为精选列表的表头，列表下拉刷新、上拉加载
		View blocks = view.findViewById(R.id.index_blocks);
		((ViewGroup) blocks.getParent()).removeView(blocks);
		// The blocks view is detached from its inflated parent just above because Android allows a
		// view only one parent; adding it as a header while still attached would throw.
		ptrlvIndex = (PullToRefreshListView) view.findViewById(R.id.ptrlv_index);
		// Passing false makes the header rows non-selectable, so taps on the blocks go only to
		// their own click listeners.
		ptrlvIndex.getRefreshableView().addHeaderView(blocks, null, false);
		// BOTH enables pull-down and pull-up, each routed to MyOnRefreshListener.
		ptrlvIndex.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlvIndex.setOnRefreshListener(new MyOnRefreshListener());
		// indexListAdapter is created inside initview, so this must stay after the initview call.
		ptrlvIndex.setAdapter(indexListAdapter);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Rebuilds the carousel from the index result cached by the host activity, when it has one, so
	 * a restarted fragment shows ads before any new reply.
	 */
	@Override
	public void onStart() {
		IndexResult bean = context.getBean_IndexResult();
		if (bean != null) {
			updateUI_channel(bean);
		}
		super.onStart();
	}

	/**
	 * Starts the 5-second carousel timer each time the fragment comes to the front.
	 */
	@Override
	public void onResume() {
		doAutoAds();
		super.onResume();
	}

	/**
	 * Stops both carousel threads while the fragment is not visible and closes any loading dialog;
	 * doAutoAds in onResume starts the timer again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (vpAdvAutoChangeThread != null) {
			vpAdvAutoChangeThread.interrupt();
			vpAdvAutoChangeThread = null;
		}
		if (vpAdvThread != null) {
			vpAdvThread.interrupt();
			vpAdvThread = null;
		}
		dismissDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Releases drawables held by the view tree when the views are torn down.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DrawableTool.unbindDrawables(getView());
	}

	/**
	 * Static nested Handler holding the fragment only through a WeakReference, so queued messages
	 * do not keep the fragment reachable after it is gone.
	 */
	static class IndexMainHandler extends Handler {
		WeakReference<Ft_IndexMainFragment> mFragment;

		public IndexMainHandler(Ft_IndexMainFragment fragment) {
			mFragment = new WeakReference<Ft_IndexMainFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// Drops the message when the fragment was collected or is not attached, since every
			// case below touches views or the activity.
			if (mFragment.get() == null || !mFragment.get().isAdded()) {
				return;
			}
			// Every message, whatever its code, closes the loading dialog first.
			mFragment.get().dismissDialog();
			switch (msg.what) {
			// Carries an IndexResult in obj; error code 0 fills all four channel blocks and the
			// carousel, any other code shows the error text from ErrorUtil.
			case 204:
				mFragment.get().indexResult = (IndexResult) msg.obj;
				if (mFragment.get().indexResult != null) {
					switch (Integer.valueOf(mFragment.get().indexResult
							.getErrorCode())) {
					default:
						ToastUtil.showToast(mFragment.get().context, ErrorUtil
								.getErrorMessage(mFragment.get().indexResult
										.getErrorCode(), mFragment.get().context), 0);
						break;
					// Sets haveData, which later decides between a toast and the activity's
					// network-error screen.
					case 0:
						mFragment.get().haveData = true;
						mFragment.get().upDataUI_YYM(mFragment.get().indexResult);
						mFragment.get().upData_YDM(
								mFragment.get().indexResult);
						mFragment.get().upData_fashion(
								mFragment.get().indexResult);
						mFragment.get().upData_city(
								mFragment.get().indexResult);
						mFragment.get().updateUI_channel(
								mFragment.get().indexResult);//首页图片，幻灯片

						break;
					}

				} else {
					// A null result with data already shown only toasts; with nothing shown yet
					// the activity's exception screen is used instead.
					if (mFragment.get().haveData) {
						mFragment.get().toastNetError();
					} else {
						mFragment.get().netException();
					}
				}
				break;
			// Carries a featured-list page; on error code "0" its items are appended to indexList,
			// otherwise a network toast is shown.
			case 205:
				FeaturedContentListResult featured = (FeaturedContentListResult) msg.obj;
				if (featured != null && "0".equals(featured.getErrorCode())) {
					mFragment.get().indexList.addAll(featured.getData().getList());
					mFragment.get().indexListAdapter.notifyDataSetChanged();
				} else {
					mFragment.get().toastNetError();
				}
				// Ends the pull-to-refresh animation whether the page loaded or not.
				mFragment.get().ptrlvIndex.onRefreshComplete();
				break;
			// Sent by MyOnRefreshListener after 500 ms when the list already has rows, only to end
			// the refresh animation.
			case 0:
				mFragment.get().ptrlvIndex.onRefreshComplete();
				break;
			case 8888:
				mFragment.get().toastNetError();
				LogUtil.logE("网络不给力原因查找===》8888>>>" + msg.what);
				break;
			case 9999:
				mFragment.get().netNotConnect();
				break;
			// Same UI update as the 204 case on error code 0, but a non-zero code or a null result
			// passes silently with no toast or error screen.
			case 551204:
				mFragment.get().indexResult = (IndexResult) msg.obj;
				if (mFragment.get().indexResult != null) {
					switch (Integer.valueOf(mFragment.get().indexResult
							.getErrorCode())) {
					default:
						break;
					case 0:
						mFragment.get().haveData = true;
						mFragment.get().upDataUI_YYM(mFragment.get().indexResult);
						mFragment.get().upData_YDM(
								mFragment.get().indexResult);
						mFragment.get().upData_fashion(
								mFragment.get().indexResult);
						mFragment.get().upData_city(
								mFragment.get().indexResult);
						mFragment.get().updateUI_channel(
								mFragment.get().indexResult);

						break;
					}

				}

				break;
			// Shows the dongle button and binds it to start remote playback; 802 hides it again.
			case 903:
				// 显示dongle图标
				mFragment.get().mDongleBtn.setVisibility(View.VISIBLE);
				mFragment.get().mDongleBtn
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// 打开遥控
								SelneRiaPlayer.getInstance().startDMCPlay(mFragment.get().getActivity());
							}
						});
				break;
			case 802:
				mFragment.get().mDongleBtn.setVisibility(View.GONE);
				break;
			}

		}
	}

	/**
	 * Looks up every block view, groups them into lists by block, sets image sizes and
	 * placeholders, then builds the list adapter and the carousel header.
	 */
	public void initview(View view) {

		TCBApp myApp = (TCBApp) getActivity().getApplication();
		mDongleBtn = (ImageButton) view.findViewById(R.id.ft_index_dongle_btn);
		// Initial button state comes from the application flag; messages 903 and 802 change it
		// later.
		if (myApp.getDongleIconDislayFlag()) {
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

		// Binds the "more" and match entries of each block.
		setChildrenMoreClick(view.findViewById(R.id.yym_more));
		setSportsMatchClick(view.findViewById(R.id.yingchao_match));
		setSportsMore(view.findViewById(R.id.live_channel));
		setFashionMore(view.findViewById(R.id.fashion_more));
		setCityMore(view.findViewById(R.id.city_more));

		yym_img1 = (ImageView) view.findViewById(R.id.yym_img1);
		yym_img2 = (ImageView) view.findViewById(R.id.yym_img2);
		yym_img3 = (ImageView) view.findViewById(R.id.yym_img3);
		yym_img4 = (ImageView) view.findViewById(R.id.yym_img4);
		yym_img5 = (ImageView) view.findViewById(R.id.yym_img5);
		yym_img6 = (ImageView) view.findViewById(R.id.yym_img6);
		// Lists are cleared first so a second onCreateView does not append duplicates next to
		// views from the old layout.
		childrenImageViews.clear();
		childrenImageViews.add(yym_img1);
		childrenImageViews.add(yym_img2);
		childrenImageViews.add(yym_img3);
		childrenImageViews.add(yym_img4);
		childrenImageViews.add(yym_img5);
		childrenImageViews.add(yym_img6);

		yym_text1 = (TextView) view.findViewById(R.id.yym_text1);
		yym_text2 = (TextView) view.findViewById(R.id.yym_text2);
		yym_text3 = (TextView) view.findViewById(R.id.yym_text3);
		yym_text4 = (TextView) view.findViewById(R.id.yym_text4);
		yym_text5 = (TextView) view.findViewById(R.id.yym_text5);
		yym_text6 = (TextView) view.findViewById(R.id.yym_text6);
		childrenTextViews.clear();
		childrenTextViews.add(yym_text1);
		childrenTextViews.add(yym_text2);
		childrenTextViews.add(yym_text3);
		childrenTextViews.add(yym_text4);
		childrenTextViews.add(yym_text5);
		childrenTextViews.add(yym_text6);

		jishu_t1 = (TextView) view.findViewById(R.id.jishu_t1);
		jishu_t2 = (TextView) view.findViewById(R.id.jishu_t2);
		jishu_t3 = (TextView) view.findViewById(R.id.jishu_t3);
		jishu_t4 = (TextView) view.findViewById(R.id.jishu_t4);
		jishu_t5 = (TextView) view.findViewById(R.id.jishu_t5);
		jishu_t6 = (TextView) view.findViewById(R.id.jishu_t6);
		childrenTextViews_jishu.clear();
		childrenTextViews_jishu.add(jishu_t1);
		childrenTextViews_jishu.add(jishu_t2);
		childrenTextViews_jishu.add(jishu_t3);
		childrenTextViews_jishu.add(jishu_t4);
		childrenTextViews_jishu.add(jishu_t5);
		childrenTextViews_jishu.add(jishu_t6);
		// Children images are screenWidth*2/5 high and screenWidth/3 wide; with a 1080-pixel
		// screen that is 432 by 360.
		for (int i = 0; i < childrenImageViews.size(); i++) {
			ViewGroup.LayoutParams layoutParams = childrenImageViews.get(i)
					.getLayoutParams();
			layoutParams.height = screenWidth * 2 / 5;
			layoutParams.width = screenWidth / 3;
			childrenImageViews.get(i).setBackgroundResource(R.drawable.index1);
		}

		ydm_img1 = (ImageView) view.findViewById(R.id.ydm_img1);
		ydm_img2 = (ImageView) view.findViewById(R.id.ydm_img2);
		ydm_img3 = (ImageView) view.findViewById(R.id.ydm_img3);
		ydm_img4 = (ImageView) view.findViewById(R.id.ydm_img4);
		ydm_img5 = (ImageView) view.findViewById(R.id.ydm_img5);
		ydm_img6 = (ImageView) view.findViewById(R.id.ydm_img6);
		sportsImageViews.clear();
		sportsImageViews.add(ydm_img1);
		sportsImageViews.add(ydm_img2);
		sportsImageViews.add(ydm_img3);
		sportsImageViews.add(ydm_img4);
		sportsImageViews.add(ydm_img5);
		sportsImageViews.add(ydm_img6);

		ydm_text1 = (TextView) view.findViewById(R.id.ydm_text1);
		ydm_text2 = (TextView) view.findViewById(R.id.ydm_text2);
		ydm_text3 = (TextView) view.findViewById(R.id.ydm_text3);
		ydm_text4 = (TextView) view.findViewById(R.id.ydm_text4);
		ydm_text5 = (TextView) view.findViewById(R.id.ydm_text5);
		ydm_text6 = (TextView) view.findViewById(R.id.ydm_text6);
		sportsTextViews.clear();
		sportsTextViews.add(ydm_text1);
		sportsTextViews.add(ydm_text2);
		sportsTextViews.add(ydm_text3);
		sportsTextViews.add(ydm_text4);
		sportsTextViews.add(ydm_text5);
		sportsTextViews.add(ydm_text6);
		for (int i = 0; i < sportsImageViews.size(); i++) {
			ViewGroup.LayoutParams layoutParams = sportsImageViews.get(i)
					.getLayoutParams();
			// Sports images are a quarter of the screen high and half wide, 270 by 540 on a
			// 1080-pixel screen.
			layoutParams.height = screenWidth / 4;
			layoutParams.width = screenWidth / 2;
			sportsImageViews.get(i).setBackgroundResource(R.drawable.index3);
		}

		fashion_img1 = (ImageView) view.findViewById(R.id.fashion_img1);
		fashion_img2 = (ImageView) view.findViewById(R.id.fashion_img2);
		fashion_img3 = (ImageView) view.findViewById(R.id.fashion_img3);
		fashionImageViews.clear();
		fashionImageViews.add(fashion_img1);
		fashionImageViews.add(fashion_img2);
		fashionImageViews.add(fashion_img3);
		fashion_text1 = (TextView) view.findViewById(R.id.fashion_text1);
		fashion_text2 = (TextView) view.findViewById(R.id.fashion_text2);
		fashion_text3 = (TextView) view.findViewById(R.id.fashion_text3);
		fashionTextViews.clear();
		fashionTextViews.add(fashion_text1);
		fashionTextViews.add(fashion_text2);
		fashionTextViews.add(fashion_text3);
		fashion1_text1 = (TextView) view.findViewById(R.id.fashion1_text1);
		fashion1_text2 = (TextView) view.findViewById(R.id.fashion1_text2);
		fashion1_text3 = (TextView) view.findViewById(R.id.fashion1_text3);
		fashionTextViews_subhead.clear();
		fashionTextViews_subhead.add(fashion1_text1);
		fashionTextViews_subhead.add(fashion1_text2);
		fashionTextViews_subhead.add(fashion1_text3);
		for (int i = 0; i < fashionImageViews.size(); i++) {
			ViewGroup.LayoutParams layoutParams = fashionImageViews.get(i)
					.getLayoutParams();
			// Fashion images are 270 by 360 on a 1080-pixel screen; the city block below uses the
			// same sizes.
			layoutParams.height = screenWidth / 4;
			layoutParams.width = screenWidth / 3;
			fashionImageViews.get(i).setBackgroundResource(R.drawable.index4);
		}

		city_img1 = (ImageView) view.findViewById(R.id.city_img1);
		city_img2 = (ImageView) view.findViewById(R.id.city_img2);
		city_img3 = (ImageView) view.findViewById(R.id.city_img3);
		cityImageViews.clear();
		cityImageViews.add(city_img1);
		cityImageViews.add(city_img2);
		cityImageViews.add(city_img3);
		city_text1 = (TextView) view.findViewById(R.id.city_text1);
		city_text2 = (TextView) view.findViewById(R.id.city_text2);
		city_text3 = (TextView) view.findViewById(R.id.city_text3);
		cityTextViews.clear();
		cityTextViews.add(city_text1);
		cityTextViews.add(city_text2);
		cityTextViews.add(city_text3);
		city1_text1 = (TextView) view.findViewById(R.id.city1_text1);
		city1_text2 = (TextView) view.findViewById(R.id.city1_text2);
		city1_text3 = (TextView) view.findViewById(R.id.city1_text3);
		cityTextViews_subhead.clear();
		cityTextViews_subhead.add(city1_text1);
		cityTextViews_subhead.add(city1_text2);
		cityTextViews_subhead.add(city1_text3);
		for (int i = 0; i < cityImageViews.size(); i++) {
			ViewGroup.LayoutParams layoutParams = cityImageViews.get(i)
					.getLayoutParams();
			layoutParams.height = screenWidth / 4;
			layoutParams.width = screenWidth / 3;
			cityImageViews.get(i).setBackgroundResource(R.drawable.index4);
		}

		// Built after all block lists are filled; initHeadView then wires the carousel.
		indexListAdapter = new IndexListAdapter(indexList, titleIndexs, getActivity());

		// 头
		initHeadView(view);
	}

	private ImageView yym_img1;
	private ImageView yym_img2;
	private ImageView yym_img3;
	private ImageView yym_img4;
	private ImageView yym_img5;
	private ImageView yym_img6;
	private TextView yym_text1;
	private TextView yym_text2;
	private TextView yym_text3;
	private TextView yym_text4;
	private TextView yym_text5;
	private TextView yym_text6;

	private TextView jishu_t1;
	private TextView jishu_t2;
	private TextView jishu_t3;
	private TextView jishu_t4;
	private TextView jishu_t5;
	private TextView jishu_t6;

	/**
	 * Fills the six-slot block from channel 2 of the response; a missing channel list or fewer
	 * than three channels leaves the block untouched.
	 */
	public void upDataUI_YYM(IndexResult bean) {// data update ui
		ChannelItem channel;
		try {
			channel = bean.getData().getChannels().get(2);
		} catch (Exception e) {
			return;
		}

		// An image failure, including get(i) past the end of the item list, falls back to the
		// placeholder, while the click listener is still bound for that slot.
		for (int i = 0; i < childrenImageViews.size(); i++) {
			try {

				imageLoader.displayImage(channel.getItems().get(i)
						.getContentImg(), childrenImageViews.get(i), options);
			} catch (Exception e) {
				childrenImageViews.get(i).setBackgroundResource(R.drawable.index1);
			}

			setOnClick_children(childrenImageViews.get(i), i, channel);
		}

		// This loop and the next have no catch, so they expect at least six items in the channel.
		for (int i = 0; i < childrenTextViews.size(); i++) {
			childrenTextViews.get(i).setText(
					channel.getItems().get(i).getContentTitle());
			setOnClick_children(childrenTextViews.get(i), i, channel);
		}

		// Each slot shows the episode count followed by the ft_ji string; a count of 0 hides the
		// label while keeping its space.
		for (int i = 0; i < childrenTextViews_jishu.size(); i++) {

			childrenTextViews_jishu.get(i).setVisibility(View.VISIBLE);
			int tempJishu = channel.getItems().get(i).getEpisodeCount();
			childrenTextViews_jishu.get(i).setText(
					tempJishu + context.getString(R.string.ft_ji));
			// Alpha 150 out of 255 makes the label's background about 59% opaque.
			childrenTextViews_jishu.get(i).getBackground().setAlpha(150);
			if (tempJishu == 0) {
				childrenTextViews_jishu.get(i).setVisibility(View.INVISIBLE);
			} else {
				childrenTextViews_jishu.get(i).setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * The listener reads channel.getItems().get(position) at click time, so it uses the channel
	 * object captured at bind time, not a later response.
	 */
	private void setOnClick_children(View v, int position, ChannelItem channel) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// An item of type "vod" with isEpisode 1 opens episode selection with its count,
				// guid and image; any other item plays directly.
				if (channel.getItems().get(position).getContentType()
						.equals("vod")
						&& ((channel.getItems().get(position).getContentType()
								.equals("vod") && channel.getItems()
								.get(position).getIsEpisode() == 1))) {

					Intent it = new Intent();
					it.setClass(context, Ft_XuanJiActivity.class);
					it.putExtra("sumOfContent", channel.getItems()
							.get(position).getEpisodeCount());
					it.putExtra("contentGuid",
							channel.getItems().get(position).getContentGuid());
					it.putExtra("contentImg",
							channel.getItems().get(position).getContentImg());
					startActivity(it);

				} else {
					// Direct playback needs a non-empty token from the application; without one
					// the login screen opens with from set to 4.
					if (((TCBApp) context.getApplication()).getToken() != null
							&& !"".equals(((TCBApp) context.getApplication())
									.getToken())) {
						new PlayBean(getActivity()).startPlay(
								((TCBApp) context.getApplication()).getToken(),
								channel.getItems().get(position)
										.getContentGuid(),
								channel.getItems().get(position)
										.getContentTitle(), 1, false);
						create_dialog();
					} else {
						Intent intent = new Intent(context,
								Ft_LoginActivity.class);
						intent.putExtra("from", 4);// 从不同页面进入登录界面
						context.startActivity(intent);
					}
				}

			}
		});
	}

	private ImageView ydm_img1;
	private ImageView ydm_img2;
	private ImageView ydm_img3;
	private ImageView ydm_img4;
	private ImageView ydm_img5;
	private ImageView ydm_img6;
	private TextView ydm_text1;
	private TextView ydm_text2;
	private TextView ydm_text3;
	private TextView ydm_text4;
	private TextView ydm_text5;

	private TextView ydm_text6;

	/**
	 * Fills the six-slot block from channel 1; like upDataUI_YYM, images fall back to a
	 * placeholder but titles expect six items.
	 */
	public void upData_YDM(IndexResult bean) {
		ChannelItem channel;
		try {
			channel = bean.getData().getChannels().get(1);
		} catch (Exception e) {
			return;
		}

		for (int i = 0; i < sportsImageViews.size(); i++) {
			try {
				imageLoader.displayImage(channel.getItems().get(i)
						.getContentImg(), sportsImageViews.get(i), options);
			} catch (Exception e) {
				sportsImageViews.get(i).setBackgroundResource(R.drawable.index3);
			} // 需要更换为自己的默认图片

			setOnClick_sports(sportsImageViews.get(i), i, channel);
		}

		for (int i = 0; i < sportsTextViews.size(); i++) {
			sportsTextViews
					.get(i)
					.setText(channel.getItems().get(i).getContentTitle());
			setOnClick_sports(sportsTextViews.get(i), i, channel);
		}

	}

	/**
	 * Plays through the shared playbean when a token is present, otherwise opens Ft_LoginActivity1
	 * with from set to 4.
	 */
	private void setOnClick_sports(View v, int position, ChannelItem channel) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				if (((TCBApp) context.getApplication()).getToken() != null
						&& !((TCBApp) context.getApplication()).getToken()
								.equals("")) {

					playbean.startPlay(((TCBApp) context.getApplication())
							.getToken(), channel.getItems().get(position)
							.getContentGuid(), channel.getItems()
							.get(position).getContentTitle(), 1, false);
					create_dialog();
				} else {
					Intent intent = new Intent(context, Ft_LoginActivity1.class);
					intent.putExtra("from", 4);// 从不同页面进入登录界面
					context.startActivity(intent);
				}

			}
		});
	}

	private ImageView fashion_img1;
	private ImageView fashion_img2;
	private ImageView fashion_img3;
	private TextView fashion_text1;
	private TextView fashion_text2;
	private TextView fashion_text3;

	private TextView fashion1_text1;

	private TextView fashion1_text2;

	private TextView fashion1_text3;

	/**
	 * Fills the three-slot block from channel 0: image, title and subhead per slot, each bound to
	 * the same click action.
	 */
	public void upData_fashion(IndexResult bean) {
		ChannelItem channel;
		try {
			channel = bean.getData().getChannels().get(0);
		} catch (Exception e) {
			return;
		}

		for (int i = 0; i < fashionImageViews.size(); i++) {
			try {
				imageLoader.displayImage(channel.getItems().get(i)
						.getContentImg(), fashionImageViews.get(i), options);
			} catch (Exception e) {
				// Placeholder here is index2, though initview set index4 on these views.
				fashionImageViews.get(i).setBackgroundResource(R.drawable.index2);
			}
			setOnClick_fashion(fashionImageViews.get(i), i, channel);
		}

		for (int i = 0; i < fashionTextViews.size(); i++) {
			fashionTextViews
					.get(i)
					.setText(channel.getItems().get(i).getContentTitle());
			setOnClick_fashion(fashionTextViews.get(i), i, channel);
		}

		// Titles and subheads have no catch, so the channel must hold at least three items.
		for (int i = 0; i < fashionTextViews_subhead.size(); i++) {
			fashionTextViews_subhead.get(i).setText(
					channel.getItems().get(i).getLiveSubhead());
			setOnClick_fashion(fashionTextViews_subhead.get(i), i, channel);
		}
	}

	/**
	 * Same token-or-login rule as setOnClick_sports.
	 */
	public void setOnClick_fashion(View v, int position, ChannelItem channel) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				if (((TCBApp) context.getApplication()).getToken() != null
						&& !((TCBApp) context.getApplication()).getToken()
								.equals("")) {

					playbean.startPlay(((TCBApp) context.getApplication())
							.getToken(), channel.getItems().get(position)
							.getContentGuid(), channel.getItems()
							.get(position).getContentTitle(), 1, false);
					create_dialog();
				} else {
					Intent intent = new Intent(context, Ft_LoginActivity1.class);
					intent.putExtra("from", 4);// 从不同页面进入登录界面
					context.startActivity(intent);
				}

			}
		});

	}

	private ImageView city_img1;
	private ImageView city_img2;
	private ImageView city_img3;
	private TextView city_text1;
	private TextView city_text2;
	private TextView city_text3;
	private TextView city1_text1;
	private TextView city1_text2;
	private TextView city1_text3;

	/**
	 * Fills the three-slot block from channel 3, guarding each step so a short or partial response
	 * leaves slots unchanged instead of throwing.
	 */
	public void upData_city(IndexResult bean) {

		// Needs at least four channels, since index 3 is read next.
		if (null == bean || null == bean.getData()
				|| null == bean.getData().getChannels()
				|| bean.getData().getChannels().size() <= 3) {
			return;
		}
		ChannelItem channel;
		try {
			channel = bean.getData().getChannels().get(3);
			if (channel == null) {
				return;
			}
		} catch (Exception e) {
			return;
		}

		for (int i = 0; i < cityImageViews.size(); i++) {
			try {
				imageLoader.displayImage(channel.getItems().get(i)
						.getContentImg(), cityImageViews.get(i), options);
			} catch (Exception e) {
				cityImageViews.get(i).setBackgroundResource(R.drawable.index4);
			}

			setOnClick_city(cityImageViews.get(i), i, channel);
		}

		for (int i = 0; i < cityTextViews.size(); i++) {
			// A missing item or title is ignored, but the click listener below is still bound for
			// that slot.
			try {
				cityTextViews.get(i).setText(
						channel.getItems().get(i).getContentTitle());
			} catch (Exception e) {
			}
			setOnClick_city(cityTextViews.get(i), i, channel);
		}

		for (int i = 0; i < cityTextViews_subhead.size(); i++) {
			try {
				cityTextViews_subhead.get(i).setText(
						channel.getItems().get(i).getLiveSubhead());
			} catch (Exception e) {
			}
			setOnClick_city(cityTextViews_subhead.get(i), i, channel);
		}
	}

	/**
	 * Same token-or-login rule as the other direct-play listeners.
	 */
	public void setOnClick_city(View v, int position, ChannelItem channel) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				if (((TCBApp) context.getApplication()).getToken() != null
						&& !((TCBApp) context.getApplication()).getToken()
								.equals("")) {

					playbean.startPlay(((TCBApp) context.getApplication())
							.getToken(), channel.getItems().get(position)
							.getContentGuid(), channel.getItems()
							.get(position).getContentTitle(), 1, false);
					create_dialog();
				} else {
					Intent intent = new Intent(context, Ft_LoginActivity1.class);
					intent.putExtra("from", 4);// 从不同页面进入登录界面
					context.startActivity(intent);
				}

			}
		});
	}

	/**
	 * Recreates the player helper and both HTTP helpers, then posts the index request with the
	 * token and promoter and shows the loading dialog; mHandler's first message closes that
	 * dialog.
	 */
	public void initdata() {
		playbean = new PlayBean(getActivity());
		indexHttp = new Indexhttp(getActivity(), mHandler);
		indexHttpCacheUtil = new IndexhttpCacheUtil(getActivity(), mHandler,
				indexHttp);
		// 获取首页数据
		indexHttpCacheUtil.postIndexinit(
				((TCBApp) context.getApplication()).getToken(),
				PromoterTool.getPromoter(getActivity()));
		// Also called from reConnect, so each retry shows the dialog again.
		create_dialog();
	}

	/**
	 * Rebuilds the carousel from the response's ad list: adlist is refilled, pages are rebuilt by
	 * makeAdvsview, then dots and the start page are set by updateHeadview.
	 */
	private void updateUI_channel(IndexResult bean) {

		// Cleared before the checks, so a response without ads empties the carousel and
		// makeAdvsview hides it.
		adlist.clear();

		if (null != bean & null != bean.getData()
				&& null != bean.getData().getAds()) {
			for (int i = 0; i < bean.getData().getAds().size(); i++) {
				AdContentItem temp = bean.getData().getAds().get(i);
				adlist.add(temp);
				LogUtil.logE("首页数据======" + bean.getData().getAds().size());
				LogUtil.logE("首页数据11111==" + temp);
			}

		}

		// Order matters: makeAdvsview fills advs, which updateHeadview reads for its page count
		// checks.
		makeAdvsview();// 轮播图
		updateHeadview();

	}

	/**
	 * Short-lived thread that jumps the pager without animation after a wrap-around page is
	 * reached.
	 */
	private Thread vpAdvAutoChangeThread;
	/**
	 * Timer thread that advances the carousel every 5 seconds until interrupted.
	 */
	private Thread vpAdvThread;
	private AdvViewPager vpAdv = null;
	/**
	 * Carousel page views; with two or more ads it holds n+2 pages, a copy of the last ad first
	 * and a copy of the first ad last.
	 */
	private List<View> advs = new ArrayList<View>();
	private ViewGroup vg = null;
	/**
	 * One indicator dot per real ad, indexed like adlist, not like advs.
	 */
	private ImageView imageViews[] = null;
	/**
	 * Pager position in advs, written by onPageSelected on the main thread and advanced by the
	 * timer thread.
	 */
	private int currentPage = 0;
	private TextView adItemTitle;
	/**
	 * Real ads in response order; page i of advs shows adlist[i-1] when wrap pages are present.
	 */
	List<AdContentItem> adlist = new ArrayList<AdContentItem>();
	private AdvAdapter advadapter;

	/**
	 * Per-block view lists, filled in initview and indexed by item position in the matching
	 * channel.
	 */
	private List<ImageView> childrenImageViews = new ArrayList<ImageView>();
	private List<TextView> childrenTextViews = new ArrayList<TextView>();
	private List<TextView> childrenTextViews_jishu = new ArrayList<TextView>();// 集数

	private List<ImageView> sportsImageViews = new ArrayList<ImageView>();
	private List<TextView> sportsTextViews = new ArrayList<TextView>();

	private List<ImageView> fashionImageViews = new ArrayList<ImageView>();
	private List<TextView> fashionTextViews = new ArrayList<TextView>();
	private List<TextView> fashionTextViews_subhead = new ArrayList<TextView>();

	private List<ImageView> cityImageViews = new ArrayList<ImageView>();
	private List<TextView> cityTextViews = new ArrayList<TextView>();
	private List<TextView> cityTextViews_subhead = new ArrayList<TextView>();

	/**
	 * Sizes the carousel to half the screen width and wires page selection and tap handling for
	 * it.
	 */
	private void initHeadView(View view) {
		vpAdv = (AdvViewPager) view.findViewById(R.id.vpAdv);
		// Height is half the width; a 1080-pixel screen gives a 540-pixel carousel.
		vpAdv.getLayoutParams().height = screenWidth / 2;// 轮播图
		View frameLayout = view.findViewById(R.id.framelayout);
		frameLayout.getLayoutParams().height = screenWidth / 2;// 轮播图

		vg = (ViewGroup) view.findViewById(R.id.viewGroup);
		adItemTitle = (TextView) view.findViewById(R.id.ad_item_title);
		advadapter = new AdvAdapter();
		vpAdv.setAdapter(advadapter);
		vpAdv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps currentPage in step with manual swipes so the timer continues from the
				// shown page.
				currentPage = position;
				int tempCurrentPage = 0;
				// Maps a pager position to an ad index. With 3 ads advs is [ad2, ad0, ad1, ad2,
				// ad0]; position 2 gives index 1, and the two end copies trigger jumps.
				if (adlist.size() >= 2) {
					if (position == 0) {
						tempCurrentPage = adlist.size() - 1;

						// Position 0 is the copy of the last ad, so after 200 ms the pager jumps
						// without animation to position 3, the real last ad.
						doAutoChangeAds(adlist.size(), 200);
					} else if (position == advs.size() - 1) {
						// The final copy shows the first ad, so the pager jumps to position 1
						// where the real first ad sits.
						tempCurrentPage = 0;
						doAutoChangeAds(1, 200);

					} else {
						tempCurrentPage = position - 1;
					}
				} else {
					tempCurrentPage = position;
				}
				// With one ad no wrap pages exist and position equals the ad index.
				adItemTitle.setText(adlist.get(tempCurrentPage).getAdTitle());
				for (int i = 0; i < adlist.size(); i++) {
					if (i == tempCurrentPage) {
						imageViews[i]
								.setBackgroundResource(R.drawable.banner_dian_focus);
					} else {
						imageViews[i]
								.setBackgroundResource(R.drawable.banner_dian_blur);
					}
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Pauses the timer on touch, restarts it on release, and treats a release within 10 pixels
		// of the press as a tap on the current ad.
		vpAdv.setOnTouchListener(new View.OnTouchListener() {

			float startX = 0;
			float startY = 0;
			float endX = 0;
			float endY = 0;
			double move = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Interrupting here stops auto-advance while the finger is down.
				case MotionEvent.ACTION_DOWN:
					if (vpAdvThread != null) {
						vpAdvThread.interrupt();
					}
					startX = event.getX();
					startY = event.getY();
					break;
				// doAutoAds replaces the interrupted thread, so the 5-second wait starts over from
				// the release.
				case MotionEvent.ACTION_UP:
					doAutoAds();
					endX = event.getX();
					endY = event.getY();
					// Straight-line distance between press and release; for a press at (100,50)
					// and release at (106,58) it is 10, which counts as a swipe, not a tap.
					move = Math.sqrt((endX - startX) * (endX - startX)
							+ (endY - startY) * (endY - startY));
					if (move < 10) {
						if (adlist != null && !adlist.isEmpty()) { // 防止为空时崩溃
							AdContentItem bean = null;
							// A single ad has no wrap pages, so currentPage is already its index;
							// otherwise the leading copy shifts indexes by one.
							if (adlist.size() == 1) {
								bean = adlist.get(currentPage);
							} else if (currentPage > 0
									&& currentPage - 1 < adlist.size()) {
								bean = adlist.get(currentPage - 1);
							} else if (currentPage == 0) {
								// Position 0 is the wrap copy, so the tap is consumed with no
								// action.
								return true;
							}
							// Dispatches on ad type "content", "product" or "image"; any other
							// type does nothing.
							if (bean != null && bean.getAdType() != null) {

								if (bean.getAdType().equals("content")) {
									dealWithADContentClick(bean);
								} else if (bean.getAdType().equals("product")) {
									dealWithADProductClick(bean);
								} else if (bean.getAdType().equals("image")) {
									dealWithADPosterClick(bean);
								}
							}
						} else {
							return true;
						}

					}
					break;
				}

				// Returning false lets the ViewPager still handle the gesture, so swipes keep
				// working.
				return false;
			}

			// Ads with guid LOGIN or REGISTER open login or registration only when the token is
			// null or at most one character; a logged-in user's tap does nothing.
			private void dealWithADPosterClick(AdContentItem bean) {
				String token = ((TCBApp) getActivity().getApplication())
						.getToken();
				if ("LOGIN".equals(bean.getAdGuid())) {
					if (token == null || token.length() <= 1) {
						Intent intent = new Intent(getActivity(),
								Ft_LoginActivity1.class);
						intent.putExtra("from", 4);// 从不同页面进入登录界面
						startActivity(intent);
					}
				} else if ("REGISTER".equals(bean.getAdGuid())) {
					if (token == null || token.length() <= 1) {
						Intent intent = new Intent(getActivity(),
								Ft_RegActivity.class);
						startActivity(intent);
					}
				} else if ("INVITATION".equals(bean.getAdGuid())) {
					// 待处理
				} else if ("POSTER".equals(bean.getAdGuid())) {
					// 待处理
				} else if ("DOWNLOAD".equals(bean.getAdGuid())) {
					// 待处理
				} else if ("RESERVED".equals(bean.getAdGuid())) {
					// 待处理
				}

			}

			// Opens the product detail screen with the ad's guid, title and image as extras.
			private void dealWithADProductClick(AdContentItem bean) {
				Intent intent = new Intent(context,
						Ft_ContentinfoActivity.class);
				intent.putExtra("productGuid", bean.getAdGuid());
				intent.putExtra("productName", bean.getAdTitle());
				intent.putExtra("productImg", bean.getAdImg());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.into_left,
						R.anim.into_right);
			}

			// Plays the ad's content when a token is present, otherwise opens Ft_LoginActivity1
			// with from set to 4.
			private void dealWithADContentClick(AdContentItem bean) {
				String token = ((TCBApp) context.getApplication()).getToken();
				String adGuid = bean.getAdGuid();
				String adTitle = bean.getAdTitle();
				if (token != null && !token.equals("")) {
					new PlayBean(getActivity()).startPlay(token, adGuid,
							adTitle, 1, false);
					create_dialog();
				} else {
					Intent intent = new Intent(context,
							Ft_LoginActivity1.class);
					intent.putExtra("from", 4);// 从不同页面进入登录界面
					startActivity(intent);
				}
			}

		});

	}

	/**
	 * Refreshes pager pages and rebuilds the indicator dots for the current adlist.
	 */
	private void updateHeadview() {

		// getItemPosition returns POSITION_NONE, so this notify makes the pager recreate every
		// page from advs.
		advadapter.notifyDataSetChanged();
		// A fresh array each time, sized to adlist; onPageSelected indexes it with the ad index.
		imageViews = new ImageView[adlist.size()];
		// With one page onPageSelected may not fire, so the title is set here directly.
		if (advs.size() == 1) {
			adItemTitle.setText(adlist.get(0).getAdTitle());

		}
		vg.removeAllViews();
		for (int i = 0; i < adlist.size(); i++) {
			try {
				ImageView imageView = new ImageView(context);
				// Dots are 35 by 35 pixels; the first is focused to match the start page.
				imageView.setLayoutParams(new ViewGroup.LayoutParams(35, 35));
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i]
							.setBackgroundResource(R.drawable.banner_dian_focus);
				} else {
					imageViews[i]
							.setBackgroundResource(R.drawable.banner_dian_blur);
				}
				vg.addView(imageViews[i]);
			} catch (OutOfMemoryError ex) {
				// On OutOfMemoryError that dot is skipped and its array slot stays null.
				System.gc();
			}
		}
		// With two or more pages the pager starts at position 1, the real first ad, not the
		// leading copy.
		if (advs.size() >= 2) {
			vpAdv.setCurrentItem(1);
		}
		// The timer runs only while the fragment is resumed; onResume starts it otherwise.
		if (isResumed()) {
			doAutoAds();
		}
	}

	/**
	 * Serves the prebuilt views in advs; pages are not inflated here.
	 */
	class AdvAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return advs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// With a single page this overload leaves the view in the container.
			if (getCount() > 1) {
				((ViewPager) container).removeView((View) object);
			}

		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Adds the view for this position to the pager and returns it as the page key.
			View view = advs.get(position);
			((ViewPager) container).addView(advs.get(position));
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * No state is saved, so pager position is not restored across configuration changes.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		/**
		 * Every page is treated as changed, forcing full recreation on each notifyDataSetChanged.
		 */
		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}
	}

	/**
	 * Created on the main thread; the timer thread posts page indexes here so setCurrentItem runs
	 * there, with animation.
	 */
	Handler doAutoAdsHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			vpAdv.setCurrentItem(msg.what, true);
		};
	};

	/**
	 * Same as doAutoAdsHandler but jumps without animation, used for wrap-around.
	 */
	Handler doAutoChangeAdsHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			vpAdv.setCurrentItem(msg.what, false);
		};
	};

	/**
	 * Holds the image view of one inflated carousel page.
	 */
	public class ViewHolder {
		public ImageView imageViewAD;
	}

	/**
	 * Rebuilds advs from adlist, hiding the carousel when there are no ads.
	 */
	private void makeAdvsview() {
		int n = adlist.size();
		advs.clear();
		if (n != 0) {
			vpAdv.setVisibility(View.VISIBLE);
			// For 3 ads the order is ad2, ad0, ad1, ad2, ad0; the copies at both ends let swipes
			// wrap.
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
	 * Inflates one page and starts loading the ad image at position into it.
	 */
	private void addViewToAds(int position) {

		View convertView = LayoutInflater.from(context).inflate(
				R.layout.ft_index_head, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.imageViewAD = (ImageView) convertView
				.findViewById(R.id.imageViewAD);
		try {
			imageLoader.displayImage(adlist.get(position).getAdImg(),
					viewHolder.imageViewAD, options);
		} catch (OutOfMemoryError ex) {
			System.gc();
		}
		advs.add(convertView);

	}

	/**
	 * Cancels any pending jump, then after sleepTime milliseconds posts pageSize, which is a pager
	 * position, to the no-animation handler.
	 */
	private void doAutoChangeAds(final int pageSize, final int sleepTime) {

		if (vpAdvAutoChangeThread != null) {
			vpAdvAutoChangeThread.interrupt();
			vpAdvAutoChangeThread = null;
		}
		/**
		 * 滑动至第pageSize页
		 */
		vpAdvAutoChangeThread = new Thread() {
			@Override
			public void run() {
				try {
					// An interrupt during this sleep drops the jump silently.
					sleep(sleepTime);
					doAutoChangeAdsHandler.sendEmptyMessage(pageSize);
				} catch (InterruptedException e) {
					/**
					 * 出现异常后並不做特殊的处理
					 */
				}
			}
		};
		vpAdvAutoChangeThread.start();

	}

	/**
	 * Replaces the timer thread with a new one that advances the pager every 5000 ms.
	 */
	private void doAutoAds() {
		if (vpAdvThread != null) {
			vpAdvThread.interrupt();
			vpAdvThread = null;
		}
		/**
		 * 自动开始滑动
		 */
		vpAdvThread = new Thread(new Runnable() {
			public void run() {
				// Page count is read once; if makeAdvsview changes advs later, updateHeadview or
				// onResume starts a fresh thread.
				int advs_size = advs.size();
				if (advs_size <= 0) {
					return;
				}
				try {
					while (true) {
						Thread.sleep(5000);
						// Wraps modulo the page count; with 5 pages, 4 becomes 0, though
						// onPageSelected usually jumps from 4 to 1 first.
						currentPage++;
						currentPage = currentPage % advs_size;

						doAutoAdsHandler.sendEmptyMessage(currentPage);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		vpAdvThread.start();
	}

	private void setChildrenMoreClick(View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Opens the sports channel screen with an empty guid and date when the network is up,
	 * otherwise shows the network toast.
	 */
	private void setSportsMatchClick(View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (HttpTool.checkNetwork(context)) {
					Intent intent = new Intent(context,
							Ft_ChannelContentActivity.class);
					intent.putExtra("channelCode", "sports");
					intent.putExtra("channelName",
							context.getString(R.string.ft_chakanyingchaosacheng));
					intent.putExtra("contentGuid", "");
					intent.putExtra("matchDate", "");
					intent.putExtra("from", 1);// 进入不同的播放界面
					context.startActivity(intent);
					getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				} else {
					ToastUtil.showToast(context,
							context.getString(R.string.ft_netungelivable), 0);
				}
			}
		});
	}

	private void setSportsMore(View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	private void setFashionMore(View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	private void setCityMore(View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	
	/**
	 * Closes the shared progress dialog through the static CustomProgressDialog call.
	 */
	private void dismissDialog() {
		CustomProgressDialog.dismissProgressDialog();
	}
	/**
	 * Shows the loading dialog; any later mHandler message or onPause closes it.
	 */
	private void create_dialog() {
		CustomProgressDialog.createDialog(context,
				getString(R.string.ft_loading), true);

	}

	/**
	 * Handles both pull directions of ptrlvIndex.
	 */
	class MyOnRefreshListener implements
			PullToRefreshBase.OnRefreshListener2 {

		/**
		 * Sets the "last updated" label to the current date and time with abbreviated names.
		 */
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase refreshView) {
			// 获取刷新时间标题
			String label = DateUtils.formatDateTime(context,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// 请求后台刷新界面数据
			page = 1;
			// With rows already present no request is made; message 0 after 500 ms only ends the
			// refresh animation.
			if (indexList != null && !indexList.isEmpty()) {
				mHandler.sendEmptyMessageDelayed(0, 500);
			} else {
				indexList.clear();
				// An empty list requests page 1 with 9 items through indexHttp, which was built
				// with mHandler.
				indexHttp.postFeaturedContentList(((TCBApp) context
						.getApplication()).getToken(), page, 9);
			}
		}

		/**
		 * Uses the same rule as pull-down, requesting the current page only when the list is
		 * empty.
		 */
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase refreshView) {
			if (indexList != null && !indexList.isEmpty()) {
				mHandler.sendEmptyMessageDelayed(0, 500);
			} else {
				indexHttp.postFeaturedContentList(((TCBApp) context
						.getApplication()).getToken(), page, 9);
			}
		}

	}

	/**
	 * Toggles the sliding menu through the static instance field of Ft_HomeActivityGroup.
	 */
	public void menu_click(View v) {
		Ft_HomeActivityGroup.instance.slidingMenu.toggle();// 首页菜单切换
	}

	/**
	 * Set after the first index reply with error code 0; picks toast versus error screen on later
	 * failures.
	 */
	private boolean haveData = false;
	

	/**
	 * Handler that all HTTP replies and dongle messages for this fragment are sent to.
	 */
	public Handler mHandler = new IndexMainHandler(this);

	/**
	 * Passes the current title text to the activity's not-connected handler; getView must be
	 * non-null, which the handler's isAdded check supports.
	 */
	private void netNotConnect() {
		Ft_IndexMainActivity activity = (Ft_IndexMainActivity) getActivity();
		TextView text = (TextView) getView().findViewById(R.id.title_text);
		activity.netNotConnect(text.getText().toString());
	}

	private void netException() {
		Ft_IndexMainActivity activity = (Ft_IndexMainActivity) getActivity();
		TextView text = (TextView) getView().findViewById(R.id.title_text);
		activity.netException(text.getText().toString());
	}

	/**
	 * Shows the shared network-failure text as a toast.
	 */
	private void toastNetError() {
		ToastUtil.showToast(context,
				context.getString(R.string.ft_netungelivable), 0);
	}

	/**
	 * Called through DoFragment when the network returns; repeats the full index load of initdata.
	 */
	@Override
	public void reConnect() {
		LogUtil.logE("重新联网了，这是indexmainfragment中的实现方法！！！");
		initdata();
	}

}
