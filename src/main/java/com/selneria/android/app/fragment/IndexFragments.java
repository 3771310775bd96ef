/*
 * Runs the home screen: a tab strip and pager whose pages are a fixed VIP page, a recommendation
 * page, and one page per category the user has chosen. Once the view exists it fetches every
 * category from the server, takes the chosen subset from per-profile preferences (or all
 * categories when nothing is saved), and rebuilds the pager through doEditCategory. The open page
 * index is saved per profile and restored on each rebuild, and a profile change seen in onResume
 * reloads the selection. Six seconds after view creation a handler starts an update check that
 * needs storage permission before it downloads and offers to install. Header buttons open other
 * screens, gate the scanner behind login and camera permission, or show a DragSortFragment overlay
 * that reports back through doDragSortResult.
 */
package com.selneria.android.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selneria.android.app.ActionActivity;
import com.selneria.android.app.BaseActivity;
import com.selneria.android.app.IntegrationActivity;
import com.selneria.android.app.KidsMindApplication;
import com.selneria.android.app.MallActivity;
import com.selneria.android.app.PersonalQzoneActivity;
import com.selneria.android.app.R;
import com.selneria.android.app.dialog.UpdateDialog;
import com.selneria.android.app.entity.AppUpdateResponse;
import com.selneria.android.app.entity.ProfileItem;
import com.selneria.android.app.entity.ProtocolRequest;
import com.selneria.android.app.entity.UGCCategoryItem;
import com.selneria.android.app.entity.UGCCategoryResponse;
import com.selneria.android.app.impl.OnSucessListener;
import com.selneria.android.app.parent.ControlFragment;
import com.selneria.android.app.uitls.AppUtils;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.FileAsyncTaskDownload;
import com.selneria.android.app.uitls.GlideCircleTransform;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.StringUtils;
import com.selneria.android.app.zxing.MipcaActivityCapture;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Also the click listener for every header button; onClick switches on the clicked view's id.
 */
public class IndexFragments extends Fragment implements
		View.OnClickListener {
	public static final String TAG = IndexFragments.class.getSimpleName();

	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	private ImageView imgHead;
	private ImageView imgVip;
	private ImageView main_remind;
	private Activity mAct;
	private IndexTabFragmentPagerAdapter adapter;
	private KidsMindApplication application;
	/**
	 * Every category from the server. It is empty until parseCategorys succeeds and is only
	 * appended to, never cleared, in this class.
	 */
	private List<UGCCategoryItem> categoryItemList;
	/**
	 * Categories shown as pages after the two fixed ones, in display order. It is cleared and
	 * refilled whenever the selection is reloaded or re-sorted.
	 */
	private List<UGCCategoryItem> userSelectedList;
	private FragmentManager fragmentManager;
	private FrameLayout content_area;
	private DragSortFragment dragSortFragment;
	/**
	 * Profile whose saved selection is loaded. onResume compares it with the application's current
	 * profile to detect a switch.
	 */
	private int profileId;

	/**
	 * Set by reqAppUpdate before it calls showUpdateDialog. The storage-permission branch of
	 * onRequestPermissionsResult reads it through showUpdateDialog, so it must already hold a
	 * response by then.
	 */
	private AppUpdateResponse updateResponse;
	private IndexFragmentHandler mHandler;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAct = activity;
		// Taken from the application's static instance, so it is set before any later lifecycle
		// method uses it.
		application = KidsMindApplication.mApplication;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mHandler != null) {
			Log.e("devtag", "IndexFragments onDetach");
			// Drops a pending update-check message so the delayed check cannot start once the
			// fragment has left its activity.
			mHandler.removeMessages(1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("devtag", "IndexFragments onCreate");
	}

	/**
	 * Only valid after onViewCreated has set mTabLayout. The cast assumes the tab strip sits in a
	 * RelativeLayout; any other parent would throw ClassCastException.
	 */
	public void changeTabLayoutMarginLeft(int _left) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLayout
				.getLayoutParams();
		lp.leftMargin = _left;
		mTabLayout.setLayoutParams(lp);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.index_fragments, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		profileId = application.getProfileId();
		// Both lists are new on every view creation, so a recreated view starts empty and waits
		// for a fresh category response.
		categoryItemList = new ArrayList<UGCCategoryItem>();
		userSelectedList = new ArrayList<UGCCategoryItem>();
		// A child manager is used because the pager pages and the sort overlay are both nested
		// inside this fragment.
		fragmentManager = getChildFragmentManager();
		content_area = (FrameLayout) view.findViewById(R.id.content_area);
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mTabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
		imgHead = (ImageView) view.findViewById(R.id.img_head);
		imgVip = (ImageView) view.findViewById(R.id.img_vip_logo);
		main_remind = (ImageView)view.findViewById(R.id.main_remind);

		// The flag defaults to true, so the reminder dot shows until the exchange button is
		// clicked once. That click stores false for good.
		if(AppUtils.getBooleanSharedPreferences(mAct,
				"main_exchange_tips", true)){
			main_remind.setVisibility(View.VISIBLE);
		}

		imgHead.setOnClickListener(this);

		view.findViewById(R.id.img_exchange).setOnClickListener(this);
		view.findViewById(R.id.img_action).setOnClickListener(this);
		view.findViewById(R.id.img_mall).setOnClickListener(this);
		view.findViewById(R.id.img_camera).setOnClickListener(this);
		view.findViewById(R.id.sort_category).setOnClickListener(this);
		mHandler = new IndexFragmentHandler(this);
		// What 1 is the only message IndexFragmentHandler handles; it calls reqAppUpdate 6000 ms
		// from now.
		mHandler.sendEmptyMessageDelayed(1, 6000);
		reqAllCategorys();
	}

	private void reqAllCategorys() {
		String url = "https://api.app-backend.example/video/pulic/category/list.do";
		ProtocolRequest request = new ProtocolRequest();
		String json = request.toJsonString();
		// The session token is added to the JSON body. If parsing or putting fails, the body is
		// sent exactly as ProtocolRequest produced it, without a token.
		try{
			JSONObject jsonObject = new JSONObject(json);
			jsonObject.put("token", application.getToken());
			json = jsonObject.toString();
		}catch (Exception e){
			e.printStackTrace();
		}
		HttpConnector.getInstance().httpPost(url, json, new IPostListener() {

			@Override
			public void httpReqResult(String response) {
				IndexFragments.this.parseCategorys(response);
			}
		});
	}

	private void parseCategorys(String response) {
		// On a null or unsuccessful response nothing changes and no pages are built, so the pager
		// keeps whatever adapter it had, if any.
		UGCCategoryResponse resp = GsonUtil.parse(response,
				UGCCategoryResponse.class);
		if (resp != null && resp.isSucess()) {
			categoryItemList.addAll(resp.getData());
			// The key is per profile. For profile 7 it is "sp_user_7_selected_main_categroy". A
			// saved list wins; null means this profile never sorted, so every category becomes a
			// page.
			List<UGCCategoryItem> tempList = (List<UGCCategoryItem>) AppUtils
					.getListSharedPreferences(mAct,
							"sp_user_" + profileId
									+ "_selected_main_categroy", null);
			if (tempList == null) {
				userSelectedList.addAll(categoryItemList);
			} else {
				userSelectedList.addAll(tempList);
			}
			doEditCategory();
		}
	}

	/**
	 * requestCode is not used. The target is the adapter's primary item, and only the three known
	 * page types are told about the id; any other fragment is ignored.
	 */
	public void refreshCurrentItem(int requestCode, String videoId){
		if(mViewPager != null){
			Fragment fragment = (Fragment)adapter.getCurentFragment(mViewPager.getCurrentItem());
			if(fragment != null){
				if(fragment instanceof IndexRecommendationFragments){
					((IndexRecommendationFragments)fragment).refreshItemByVideoId(videoId);
				}else if(fragment instanceof IndexVipFragments){
					((IndexVipFragments)fragment).refreshItemBySerieId(videoId);
				}else if(fragment instanceof UGCIndexCategoryFragments){
					((UGCIndexCategoryFragments)fragment).refreshItemByVideoId(videoId);
				}
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Log.i("devtag", "IndexFragments setUserVisibleHint isVisibleToUser="
				+ isVisibleToUser + ", isVisible()=" + isVisible());
		// A non-null pager adapter means doEditCategory has run. The visibility change is passed
		// to the current child page before this fragment's own hint is updated.
		if (mViewPager != null && mViewPager.getAdapter() != null) {
			Fragment fragment = (Fragment) adapter.getCurentFragment(mViewPager
					.getCurrentItem());
			if (fragment != null) {
				if (fragment instanceof IndexRecommendationFragments) {
					((IndexRecommendationFragments) fragment)
							.setUserVisibleHint(isVisibleToUser);
				} else if (fragment instanceof IndexVipFragments) {
					((IndexVipFragments) fragment)
							.setUserVisibleHint(isVisibleToUser);
				} else if (fragment instanceof UGCIndexCategoryFragments) {
					((UGCIndexCategoryFragments) fragment)
							.setUserVisibleHint(isVisibleToUser);
				}
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		BaiduUtils.onResume(mAct);
		// Example: the user switches from profile 3 to profile 5 in another screen. On return 3 !=
		// 5, so profileId becomes 5 and that profile's saved selection replaces the pages.
		if (profileId != application.getProfileId()) {
			profileId = application.getProfileId();
			refreshCategoryByUserChange();
		}
		// Runs on every resume so the avatar and VIP badge follow login or profile changes made
		// elsewhere.
		initHeadImage();
	}

	@Override
	public void onPause() {
		super.onPause();
		BaiduUtils.onPause(mAct);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		Log.e("devtag", "onRequestPermissionsResult, requestCode=" + requestCode);
		// Dispatch uses the first permission's name, not the request code. A granted camera
		// permission opens the scanner, and a granted storage permission resumes the update flow.
		// A denial does nothing.
		if (permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Intent intent = new Intent();
			intent.setClass(mAct, MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			showUpdateDialog();
		}
	}

	/**
	 * On true, the new order is saved under the per-profile key and the stored page index becomes
	 * 1, so the rebuild opens the recommendation page (VIP is 0). On false the selection stays as
	 * it was.
	 */
	public void doDragSortResult(boolean result, List<UGCCategoryItem> choseTabs) {
		Log.e("devtag", "IndexFragments doDragSort result=" + result);
		if (result) {
			AppUtils.setListSharedPreferences(mAct, "sp_user_" + profileId
					+ "_selected_main_categroy", choseTabs);
			userSelectedList.clear();
			userSelectedList.addAll(choseTabs);
			AppUtils.setIntSharedPreferences(mAct,
					"sp_main_activity_category_selected_"
							+ application.getProfileId(), 1);
			doEditCategory();
		}
		// The overlay is removed and its container hidden whatever the result.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.remove(dragSortFragment).commit();
		content_area.setVisibility(View.GONE);
	}

	private void refreshCategoryByUserChange() {
		Log.e("devtag", "refreshCategoryByUserChange profileId=" + profileId);
		userSelectedList.clear();
		List<UGCCategoryItem> tempList = (List<UGCCategoryItem>) AppUtils
				.getListSharedPreferences(mAct,
						"sp_user_" + profileId + "_selected_main_categroy",
						null);
		if (tempList == null) {
			// Falls back to the full category list. If the categories have not arrived yet this
			// list is empty and only the two fixed pages are built.
			userSelectedList.addAll(categoryItemList);
		} else {
			userSelectedList.addAll(tempList);
		}
		doEditCategory();
	}

	private void doEditCategory() {
		// The tab strip is detached from the pager before a new adapter replaces the old one. Each
		// rebuild creates a fresh adapter and fresh page fragments.
		mTabLayout.removeAllTabs();
		mTabLayout.setupWithViewPager(null);
		adapter = new IndexTabFragmentPagerAdapter(fragmentManager);
		adapter.removeAllFragment();

		// Page order is fixed: index 0 is VIP, index 1 is the recommendation page, and chosen
		// categories start at index 2.
		adapter.addFragment(IndexVipFragments.newInstance(), "VIP");
		mTabLayout.addTab(mTabLayout.newTab().setText("VIP"));
		adapter.addFragment(IndexRecommendationFragments.newInstance(),
				mAct.getResources().getString(R.string.ugc_recommend_title));
		mTabLayout.addTab(mTabLayout.newTab().setText(
				mAct.getResources().getString(R.string.ugc_recommend_title)));
		for (UGCCategoryItem item : userSelectedList) {
			String title = item.getName();
			adapter.addFragment(UGCIndexCategoryFragments.newInstance(item.getId()), title);
			mTabLayout.addTab(mTabLayout.newTab().setText(title));
		}

		mViewPager.setAdapter(adapter);
		// setupWithViewPager fills the tab strip from the adapter's page titles, so the titles
		// given to addFragment are the ones shown.
		mTabLayout.setupWithViewPager(mViewPager);
		
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				// Each selected index is saved for the current profile so the next rebuild reopens
				// the same page.
				AppUtils.setIntSharedPreferences(mAct,
						"sp_main_activity_category_selected_" + application.getProfileId(), position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		// The limit equals the total page count. With 4 chosen categories there are 6 pages and a
		// limit of 6, so no page is ever destroyed for being off screen.
		mViewPager.setOffscreenPageLimit(userSelectedList.size() + 2);
		// Defaults to 1, the recommendation page. A saved index past the end, such as 7 after the
		// selection shrank to 5 pages, falls back to 0.
		int histroyPos = AppUtils.getIntSharedPreferences(mAct,
				"sp_main_activity_category_selected_" + application.getProfileId(), 1);
		if (histroyPos >= mViewPager.getAdapter().getCount()) {
			histroyPos = 0;
		}
		// false jumps to the page without a scroll animation.
		mViewPager.setCurrentItem(histroyPos, false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.img_action:
				// then open the web
				Intent intent = new Intent(mAct,
						ActionActivity.class);
				startActivity(intent);
				BaiduUtils
						.onEvent(mAct, "web_action", getString(R.string.web_action));
				break;
			case R.id.img_camera:
				// The scanner requires login; otherwise the same login screen as login() opens.
				if (!judgeLogin()) {
					login();
				} else {
					BaiduUtils.onEvent(mAct, "main_nav_item_scan", getResources().getString(R.string.scan));
					// Runtime permission checks exist only from API 23. Below that the permission
					// is granted at install, so the scanner opens directly.
					if(Build.VERSION.SDK_INT >= 23) {
						int permissionResult = mAct.checkSelfPermission(Manifest.permission.CAMERA);
						if (permissionResult != PackageManager.PERMISSION_GRANTED) {
							// The request goes through the activity. A granted result is handled
							// by the name match in onRequestPermissionsResult, not by this code.
							mAct.requestPermissions(new String[]{Manifest.permission.CAMERA}, 610);
						} else {
							Intent intent1 = new Intent();
							intent1.setClass(mAct, MipcaActivityCapture.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent1);
						}
					} else {
						Intent intent1 = new Intent();
						intent1.setClass(mAct, MipcaActivityCapture.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent1);
					}
				}
				break;
			case R.id.img_exchange:
				BaiduUtils.onEvent(mAct, "main_nav_item_exchange", getResources().getString(R.string.exchange));
				// The first exchange click hides the reminder dot and clears the flag, so the dot
				// never shows again.
				if(AppUtils.getBooleanSharedPreferences(mAct, "main_exchange_tips", true)) {
					main_remind.setVisibility(View.GONE);
					AppUtils.setBooleanSharedPreferences(mAct, "main_exchange_tips", false);
				}
				startActivity(new Intent(mAct, IntegrationActivity.class));
				break;
			case R.id.img_mall :
				// The mall address comes from app configuration. When it is empty or missing, the
				// click does nothing and records no event.
				String url = application.getAppConfig("shoppingURL");
				Log.e("devtag", "shoppingURL=" + url);
				if(!StringUtils.isEmpty(url)){
					Intent intent2 = new Intent(mAct, MallActivity.class);
					intent2.putExtra("shopping_url", url);
					startActivity(intent2);
					BaiduUtils
							.onEvent(mAct, "entry_toy_mall", getString(R.string.entry_toy_mall));
				}
				break;
			case R.id.img_head:
				if (!application.isLogin()) {
					// Sends the same "name" extra, 2, as login().
					intent = new Intent(mAct,
							BaseActivity.class);
					intent.putExtra("name", 2);
					mAct.startActivity(intent);
				} else {
					BaiduUtils
							.onEvent(mAct, "click_settings_personal_page", mAct.getString(R.string.personal_page_new));
					intent = new Intent(mAct,
							PersonalQzoneActivity.class);
					mAct.startActivity(intent);
				}
				break;
			case R.id.sort_category:
				BaiduUtils.onEvent(mAct, "main_nav_category_sort", getResources().getString(R.string.main_nav_category_sort));
				// The container is shown first, then filled with a DragSortFragment built from the
				// current selection and the full list. The back-stack entry lets Back pop it;
				// doDragSortResult removes it otherwise.
				content_area.setVisibility(View.VISIBLE);
				dragSortFragment = DragSortFragment.newInstance(userSelectedList,
						categoryItemList);
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.content_area, dragSortFragment);
				ft.addToBackStack(null);
				ft.commit();
				break;
			default:
				break;
		}
	}

	private boolean judgeLogin() {
		return application.isLogin();
	}

	private void login() {
		Intent intent = new Intent(mAct, BaseActivity.class);
		intent.putExtra("name", 2);
		startActivity(intent);
	}

	/**
	 * Uses the cached profile when present. Otherwise it requests one and draws the header from
	 * the callback.
	 */
	private void initHeadImage() {
		ProfileItem profileItem = application.getProfile();
		if (profileItem != null) {
			initHead(profileItem);
		} else {
			application.reqProfile(new OnReqProfileResult());
		}
	}

	private void initHead(ProfileItem profileItem) {
		if (application.isVip()) {
			imgVip.setVisibility(View.VISIBLE);
		} else {
			imgVip.setVisibility(View.GONE);
		}

		// When logged in with an empty image URL, the avatar is left as it was.
		if (application.isLogin()) {
			String imgUrl = profileItem.getImgUrl();
			if(!StringUtils.isEmpty(imgUrl)){
				Glide.with(mAct).load(imgUrl).centerCrop().bitmapTransform(new GlideCircleTransform(mAct))
						.placeholder(R.drawable.head_default)
						.error(R.drawable.head_default).into(imgHead);
			}
		} else {
			Glide.with(mAct).load(R.drawable.head_default).centerCrop().bitmapTransform(new GlideCircleTransform(mAct))
					.placeholder(R.drawable.head_default)
					.error(R.drawable.head_default).into(imgHead);
		}
	}

	private void reqAppUpdate(){
		String url = "https://api.app-backend.example/app/upgrade.do";
		ProtocolRequest request = new ProtocolRequest();
		String json = request.toJsonString();
		// This request body carries no token, unlike the category request.
		HttpConnector.getInstance().httpPost(url, json, new IPostListener() {

			@Override
			public void httpReqResult(String response) {
				AppUpdateResponse resp = GsonUtil.parse(response, AppUpdateResponse.class);
				if (resp != null && resp.isSucess()) {
					updateResponse = resp;
					// The download needs storage permission. If it is missing, the request is made
					// and the flow continues only from onRequestPermissionsResult.
					if(Build.VERSION.SDK_INT >= 23) {
						int permissionResult = mAct.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if (permissionResult != PackageManager.PERMISSION_GRANTED) {
							mAct.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 611);
						} else {
							showUpdateDialog();
						}
					}else{
						showUpdateDialog();
					}
				}

				// Runs after every response, whether or not it parsed as a successful update.
				ControlFragment.playSetting(mAct);
			}
		});
	}

	//检查更新结果
	private void showUpdateDialog(){
		// The url and checksum are the two arguments given to the download task. On Wi-Fi the file
		// downloads silently and the dialog appears only after success, a failure showing nothing;
		// off Wi-Fi the dialog comes first and the download starts from its OK button.
		final String url = updateResponse.getUpgradeUrl();
		final String md5 = updateResponse.getChecksum();
		boolean isWifi = AppUtils.isWifi(mAct);
		if (isWifi) {
			FileAsyncTaskDownload.DownLoadingListener listener = new FileAsyncTaskDownload.DownLoadingListener() {
				@Override
				public void onProgress(int rate) {
				}

				@Override
				public void downloadSuccess(final String path) {
					final UpdateDialog dialog = new UpdateDialog(mAct);
					dialog.show();
					dialog.setUpgradeDesc(updateResponse.getDescription());
					dialog.setVersion(updateResponse.getAppVersion());
					dialog.setBtnListener(new UpdateDialog.BtnListener() {
						@Override
						public void okClick() {
							dialog.dismiss();
							AppUtils.installApk(mAct, path);
						}

						@Override
						public void cancelClick() {

						}

					});
					// Called after the listener is set, so OK installs the file already downloaded
					// at path.
					dialog.showInstall();
				}

				@Override
				public void downloadFail(String err) {

				}
			};
			FileAsyncTaskDownload ftd = new FileAsyncTaskDownload();
			ftd.setProgressListener(listener);
			ftd.execute(new String[]{url, md5});
		} else {
			// Created outside the OK handler so cancelClick can flag the same task, whether or not
			// OK has started it.
			final FileAsyncTaskDownload ftd = new FileAsyncTaskDownload();
			final UpdateDialog dialog = new UpdateDialog(mAct);
			dialog.show();
			dialog.setUpgradeDesc(updateResponse.getDescription());
			dialog.setVersion(updateResponse.getAppVersion());
			dialog.setBtnListener(new UpdateDialog.BtnListener() {
				@Override
				public void okClick() {
					FileAsyncTaskDownload.DownLoadingListener listener = new FileAsyncTaskDownload.DownLoadingListener() {
						@Override
						public void onProgress(int rate) {
							// Progress from the task is shown in the open dialog.
							dialog.setRateText(rate);
						}

						@Override
						public void downloadSuccess(String path) {
							dialog.dismiss();
							AppUtils.installApk(mAct, path);
						}

						@Override
						public void downloadFail(String err) {
							// On failure a toast is shown and the dialog closes; nothing retries.
							Toast.makeText(mAct, getString(R.string.download_error), Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					};
					ftd.setProgressListener(listener);
					ftd.execute(new String[]{url, md5});
				}

				@Override
				public void cancelClick() {
					ftd.setCanceled(true);
				}

			});
		}

	}

	/**
	 * Profile callback: it redraws the header only when a profile exists and the activity is not
	 * destroyed. isDestroyed exists only from API 17, so below that the check always passes.
	 */
	private class OnReqProfileResult implements OnSucessListener {

		@Override
		public void sucess() {
			ProfileItem profileItem = application.getProfile();
			boolean isDestroy = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				isDestroy = mAct.isDestroyed();
			}
			if (profileItem != null && !isDestroy) {
				initHead(profileItem);
			}
		}

		@Override
		public void fail(String msg) {

		}

		@Override
		public void create(String msg) {

		}

	}

	/**
	 * Holds the fragment through a WeakReference, so a queued message does not keep it in memory.
	 * Messages arriving after collection are dropped.
	 */
	static class IndexFragmentHandler extends Handler {
		private  WeakReference<IndexFragments> mActivity;
		public IndexFragmentHandler(IndexFragments activity) {
			mActivity = new WeakReference<IndexFragments>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity.get() == null) {
				return;
			}

			switch (msg.what) {
				case 1:
					Log.e("devtag", "IndexFragments handleMessage");
					mActivity.get().reqAppUpdate();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Keeps pages and titles in two parallel lists indexed by page position. Fragments are created
	 * up front by doEditCategory and handed out by getItem.
	 */
	static class IndexTabFragmentPagerAdapter extends FragmentStatePagerAdapter {
		private final List<Fragment> mFragments = new ArrayList<Fragment>();
		private final List<String> mTitles = new ArrayList<String>();
		private Fragment currentFragment;

		public IndexTabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves none of the pages' state for later restore.
			return null;
		}

		public void addFragment(Fragment fragment, String title) {
			mFragments.add(fragment);
			mTitles.add(title);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// Recorded before the superclass call; this is what getCurentFragment returns. It
			// stays null until the pager sets its first primary item.
			currentFragment = ((Fragment) object);
			super.setPrimaryItem(container, position, object);
		}

		// The position is ignored; the primary item set by the pager is returned.
		public Fragment getCurentFragment(int position) {
			return currentFragment;
		}

		/**
		 * Clears both lists together so titles stay aligned with fragments.
		 */
		public void removeAllFragment() {
			mFragments.clear();
			mTitles.clear();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Read by the TabLayout when it fills its tabs from this adapter.
			return mTitles.get(position);
		}

		public String getPageTitleStr(int position) {
			return mTitles.get(position);
		}

	}
	
}
