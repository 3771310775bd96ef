/*
 * Builds a tabbed home screen. Once the view exists, it posts the category list request with the
 * user's token and turns each returned category except "happyshare" into an IndexPadVipFragments
 * page. Those pages sit in a ViewPager bound to a TabLayout, and the page last chosen for the
 * current profile is restored from shared preferences. Header icons open the action, exchange,
 * mall, personal and scanner screens, with login and camera-permission checks where needed. A
 * weakly referenced handler fires an update check six seconds after view creation, and its result
 * is kept in updateResponse so the download and install flow can resume after a storage permission
 * grant.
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
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selneria.android.app.ActionActivity;
import com.selneria.android.app.BaseActivity;
import com.selneria.android.app.KidsMindApplication;
import com.selneria.android.app.MallActivity;
import com.selneria.android.app.PersonalQzoneActivity;
import com.selneria.android.app.R;
import com.selneria.android.app.config.AppConfig;
import com.selneria.android.app.dialog.ExchangeDialog;
import com.selneria.android.app.dialog.UpdateDialog;
import com.selneria.android.app.entity.AppUpdateResponse;
import com.selneria.android.app.entity.CategoryItem;
import com.selneria.android.app.entity.CategoryResponse;
import com.selneria.android.app.entity.ProfileItem;
import com.selneria.android.app.entity.ProtocolRequest;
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
 * Lifecycle order matters here: onAttach sets mAct and application before onViewCreated and
 * onResume use them, and mHandler exists only from onViewCreated onward.
 */
public class IndexPadFragments extends Fragment implements View.OnClickListener {

    public static final String TAG = IndexPadFragments.class.getSimpleName();

    /**
     * Created anew on each successful category response and null until then, which is why
     * setUserVisibleHint checks the pager's adapter before touching it.
     */
    private IndexTabFragmentPagerAdapter adapter;
    private ImageView imgHead, imgVip;
    private FragmentManager fragmentManager;
    private Activity mAct;
    private TabLayout mTabLayout;//标签布局指示器
    private ViewPager mViewPager;//内容布局指示器
    /**
     * Created in onViewCreated, where it is given a single delayed message; it reaches this
     * fragment only through a weak reference.
     */
    private ToysFragmentHandler mHandler;
    private KidsMindApplication application;
    /** 记录更新参数 */
    private AppUpdateResponse updateResponse;
    
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	mAct = activity;
    	application = KidsMindApplication.mApplication;
    }
    
    @Override
    public void onDetach() {
    	super.onDetach();

    	// Dropping the pending what=1 message stops a queued update check from firing once the
    	// fragment is detached; a request already sent is not affected.
    	if (mHandler != null) {
    		Log.e("devtag", "IndexPadFragments onDetach");
    		mHandler.removeMessages(1);
		}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Log.e("devtag", "IndexPadFragments onCreate");
    }

    /**
     * Moves the tab strip by setting its left margin in pixels. It is only valid after
     * onViewCreated, and only while the TabLayout's parent is a RelativeLayout, because the layout
     * params are cast to that type.
     */
    public void changeTabLayoutMarginLeft(int _left) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLayout.getLayoutParams();
        lp.leftMargin = _left;
        mTabLayout.setLayoutParams(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.index_pad_fragments, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A fresh list for each created view; parseCategorys later appends the server's categories
        // into it.
        categoryItemList = new ArrayList<>();//配置分类
        // The child fragment manager is used because the pager pages are nested inside this
        // fragment.
        fragmentManager = getChildFragmentManager();
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mTabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        imgHead = (ImageView)view.findViewById(R.id.img_head);
        imgVip = (ImageView)view.findViewById(R.id.img_vip_logo);
        imgHead.setOnClickListener(this);
        view.findViewById(R.id.img_exchange).setOnClickListener(this);
        view.findViewById(R.id.img_action).setOnClickListener(this);
        view.findViewById(R.id.img_mall).setOnClickListener(this);
        view.findViewById(R.id.img_camera).setOnClickListener(this);

        mHandler = new ToysFragmentHandler(this);
        // The one update check is scheduled 6000 ms after the view exists; ToysFragmentHandler
        // turns message 1 into reqAppUpdate.
        mHandler.sendEmptyMessageDelayed(1, 6000L);

        reqAllCategorys();
    }
    
    /**
     * 请求接口获取全部分类列表
     */
    private void reqAllCategorys() {
    	String url = AppConfig.ALL_CATEGORYS;
    	ProtocolRequest request = new ProtocolRequest();
    	String json = request.toJsonString();
    	// If parsing or extending the JSON throws, the exception is only printed and the request
    	// still goes out with the body from toJsonString, without the token.
    	try {
			JSONObject jsonObject = new JSONObject(json);
			jsonObject.put("token", application.getToken());
			json = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
			@Override
			public void httpReqResult(String response) {
				// A null or unsuccessful parse result leaves the pager without an adapter and with
				// no tabs.
				parseCategorys(response);
			}
		});
    }
    
    /** 分类列表 */
    private List<CategoryItem> categoryItemList;
    /**
     * 解析全部分类
     * @param response
     */
    private void parseCategorys(String response) {
    	CategoryResponse resp = GsonUtil.parse(response, CategoryResponse.class);
    	// Only a parsed, successful response builds pages; anything else leaves the screen
    	// unchanged.
    	if (resp != null && resp.isSucess()) {
			// Items are appended to whatever the list already holds, and a new adapter is created
			// for every successful response before doEditCategory fills it from the whole list.
			categoryItemList.addAll(resp.getData().getList());
			adapter = new IndexTabFragmentPagerAdapter(fragmentManager);
	        doEditCategory();
		}
    }

    /**
     * Tab切换
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("devtag", "IndexPadFragments setUserVisibleHint isVisibleToUser=" + isVisibleToUser+", isVisible()=" + isVisible());
        // This hint can arrive before onViewCreated or before the categories load, so both the
        // pager and its adapter must exist before the current page is looked up.
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            // getCurentFragment ignores its argument and returns the fragment the pager last made
            // primary; the hint is forwarded only if that fragment is an IndexPadVipFragments.
            Fragment fragment = adapter.getCurentFragment(mViewPager.getCurrentItem());

            if (fragment != null && fragment instanceof IndexPadVipFragments) {
                ((IndexPadVipFragments) fragment).setUserVisibleHint(isVisibleToUser);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    /** 分类编辑 */
    private void doEditCategory() {
        // The "happyshare" item is remembered and removed after the loop, since removing it inside
        // the for-each would throw ConcurrentModificationException. If several items carry that
        // category, only the last one seen is removed.
        CategoryItem delItem = null;
        for (CategoryItem item : categoryItemList) {
            String title = item.getName();
            String info = item.getCategory();
            // getCategory() must be non-null for every item, because equals is called on it.
            if (info.equals("happyshare")){
            	//删除小火花分类
                delItem = item;
                continue;
            }
            // Each kept category becomes one page and one title, added in list order, so adapter
            // positions follow the filtered list.
            adapter.addFragment(IndexPadVipFragments.newInstance(info), title);
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        if (delItem != null) {
            categoryItemList.remove(delItem);
        }
        
        mViewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the tabs added
        // in the loop are replaced by the same titles.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saves the selected index under a key suffixed with the current profile id, so
                // each profile restores its own tab.
                AppUtils.setIntSharedPreferences(mAct,
                        "sp_main_activity_category_selected_" + application.getProfileId(),
                        position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            	
            }
        });

        // Keeps the pages alive off screen; after the removal above, the list size is at least the
        // number of pages.
        mViewPager.setOffscreenPageLimit(categoryItemList.size());
        int histroyPos = AppUtils.getIntSharedPreferences(mAct,
                "sp_main_activity_category_selected_" + application.getProfileId(), 0);//记录上次选择

        // A saved index can outlive a shorter category list. For example, a stored 5 with 4 pages
        // gives 5 >= 4, so the pager falls back to page 0.
        if (histroyPos >= mViewPager.getAdapter().getCount()) {
            histroyPos = 0;
        }
        // Passing false restores the saved page without a scroll animation.
        mViewPager.setCurrentItem(histroyPos, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
        case R.id.img_action: {
            Intent intent = new Intent(mAct, ActionActivity.class);
            startActivity(intent);
            BaiduUtils.onEvent(mAct, "web_action", getString(R.string.web_action));
        	break;
        }
        case R.id.img_head:{
            // Logged-out users are sent to BaseActivity with the extra name=2 instead of the
            // personal page; login() builds the same intent.
            if (!application.isLogin()) {
                Intent intent = new Intent(mAct, BaseActivity.class);
                intent.putExtra("name",2);
                mAct.startActivity(intent);
                return;
            }
            BaiduUtils.onEvent(mAct, "click_settings_personal_page", mAct.getString(R.string.personal_page_new));
            Intent intent = new Intent(mAct,PersonalQzoneActivity.class);
            mAct.startActivity(intent);
        	break;
        }
        case R.id.img_exchange: {
            BaiduUtils.onEvent(mAct, "main_nav_item_exchange", getResources().getString(R.string.exchange));
            //打开兑换码兑换dialog
            ExchangeDialog dialog = new ExchangeDialog(mAct);
            dialog.show();
        	break;
        }
        case R.id.img_mall:{
        	// When the shoppingURL config value is empty, no mall screen opens and the click only
        	// logs the value.
        	String url = application.getAppConfig("shoppingURL");
        	Log.e("devtag", "shoppingURL=" + url);
        	if (!StringUtils.isEmpty(url)) {
        		Intent intent = new Intent(mAct, MallActivity.class);
				intent.putExtra("shopping_url", url);
				startActivity(intent);
				BaiduUtils.onEvent(mAct, "entry_toy_mall", getString(R.string.entry_toy_mall));
			}
        	break;
        }
        case R.id.img_camera: {
            // Scanning requires login, and logged-out users get the same redirect as the head
            // icon.
            if(!judgeLogin()) {
                login();
                return;
            }
            BaiduUtils.onEvent(mAct, "main_nav_item_scan", getResources().getString(R.string.scan));
            // Below API 23 permissions are granted at install time, so the scanner opens directly.
            if (Build.VERSION.SDK_INT >= 23) {
                //6.0才用动态权限
                int hasWriteContactsPermission = mAct.checkSelfPermission(Manifest.permission.CAMERA);
                // Request code 610 is passed to the activity; the scanner opens later only if a
                // CAMERA grant reaches onRequestPermissionsResult.
                if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                    //	没有权限，申请一下
                    mAct.requestPermissions(
                            new String[]{Manifest.permission.CAMERA},
                            610);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mAct, MipcaActivityCapture.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(mAct, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        	break;
        }
        default:
            break;
        }
    }


    /**
     * 返回是否登陆标志
     * true:已登陆,false:未登陆
     *
     * @return
     */
    private boolean judgeLogin() {
        return application.isLogin();
    }

    /**
     * 登陆业务
     */
    private void login() {
        Intent intent = new Intent(mAct, BaseActivity.class);
        intent.putExtra("name", 2);
        startActivity(intent);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Runs on every resume, so a profile change made while another screen was on top is shown
    	// here.
    	BaiduUtils.onResume(mAct);
        //获取头像信息
        initHeadImage();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	BaiduUtils.onPause(mAct);
    }
    
    /**
     * 初始化头像
     */
    private void initHeadImage() {
        // A cached profile is drawn at once; otherwise the profile is fetched and
        // OnReqProfileResult draws it if the request succeeds.
        ProfileItem profileItem = application.getProfile();
        if(profileItem != null) {
            initHead(profileItem);
        } else {
        	application.reqProfile(new OnReqProfileResult());
        }
    }

    /**
     * Only sucess() acts; create and fail leave the header as it is.
     */
    private class OnReqProfileResult implements OnSucessListener {

    	@Override
    	public void sucess() {
            ProfileItem profileItem = application.getProfile();
            boolean isDestroy = false;
            // Activity.isDestroyed() exists only from API 17, so on older devices the activity is
            // treated as alive.
            if (Build.VERSION.SDK_INT >= 17) {
                isDestroy = mAct.isDestroyed();
            }
            if(profileItem != null && !isDestroy){
                initHead(profileItem);
            }
    	}

		@Override
		public void create(String msg) {
			
		}

		@Override
		public void fail(String msg) {
			
		}
    };
    
    /**
     * Needs the views found in onViewCreated. VIP and login state come from the application; only
     * the image URL is taken from profileItem.
     */
    private void initHead(ProfileItem profileItem) {
        //头像
        if(application.isVip()){//是否vip
            imgVip.setVisibility(View.VISIBLE);
        }else{
            imgVip.setVisibility(View.GONE);
        }

        if (application.isLogin()) {
            String imgUrl = profileItem.getImgUrl();
            // A logged-in profile with an empty image URL leaves whatever imgHead already shows.
            if (!StringUtils.isEmpty(imgUrl)) {
                Glide.with(mAct)
                        .load(imgUrl)
                        .centerCrop()
                        .bitmapTransform(new GlideCircleTransform(mAct))
                        .placeholder(R.drawable.head_default).error(R.drawable.head_default)
                        .into(imgHead);
            }
        } else {
            // When logged out, the default drawable goes through the same circular transform, so
            // it matches the shape of a real avatar.
            Glide.with(mAct)
                    .load(R.drawable.head_default)
                    .centerCrop()
                    .bitmapTransform(new GlideCircleTransform(mAct))
                    .placeholder(R.drawable.head_default).error(R.drawable.head_default)
                    .into(imgHead);
        }
    }

    /**
     * A static nested class with a WeakReference keeps queued messages from holding the fragment;
     * once it is collected, messages are ignored.
     */
    static class ToysFragmentHandler extends Handler {
        private WeakReference<IndexPadFragments> mActivity;

        public ToysFragmentHandler(IndexPadFragments activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                switch (msg.what) {
                    case 1:
                        Log.e("devtag", "IndexPadFragments handleMessage");
                        //检测更新
                        mActivity.get().reqAppUpdate();
                        break;
                }
            }
        }
    }
    
    /** 启动应用更新 */
    private void reqAppUpdate() {
    	String url = "https://api.app.example/app/upgrade.do";
    	ProtocolRequest request = new ProtocolRequest();
    	String json = request.toJsonString();
    	// Unlike reqAllCategorys, no token is added; the body is the plain ProtocolRequest JSON.
    	HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
			@Override
			public void httpReqResult(String response) {
				AppUpdateResponse resp = GsonUtil.parse(response, AppUpdateResponse.class);
				if (resp != null && resp.isSucess()) {
					// Kept in a field because showUpdateDialog may run later from
					// onRequestPermissionsResult, after this callback has returned.
					updateResponse = resp;
					// Below API 23 storage access is granted at install, so the dialog path starts
					// at once.
					if (Build.VERSION.SDK_INT >= 23) {
                        //6.0才用动态权限
                        int hasWriteContactsPermission = mAct.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // Without storage permission, request code 611 is sent and the dialog
                        // waits for a WRITE_EXTERNAL_STORAGE grant to reach
                        // onRequestPermissionsResult.
                        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                            //	没有权限，申请一下
                            mAct.requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    611);
                        } else {
                            //更新dialog写入操作，用来下载更新包
                            showUpdateDialog();
                        }
                    } else {
                        showUpdateDialog();
                    }
				}
				//更新请求完请播放设置页面操作声音
				ControlFragment.playSetting(mAct);
			}
		});
    }

    /** 显示版本更新dialog */
    private void showUpdateDialog() {
        // Assumes updateResponse is already set; the URL and checksum are passed to
        // FileAsyncTaskDownload.execute in that order.
        final String url = updateResponse.getUpgradeUrl();
        final String md5 = updateResponse.getChecksum();
        boolean isWifi = AppUtils.isWifi(mAct);
        // On Wi-Fi the package downloads first with no visible progress, and the dialog appears
        // only to offer installation; a failed download shows nothing.
        if(isWifi) {
            //wifi直接下载
            final FileAsyncTaskDownload.DownLoadingListener listener = new FileAsyncTaskDownload.DownLoadingListener() {
                @Override
                public void onProgress(int rate) {
                }
                @Override
                public void downloadFail(String err) {
                }
                @Override
                public void downloadSuccess(final String path) {
                    // The dialog is created in the success callback, so it exists only once a file
                    // path is known. okClick installs that path, and cancelClick does nothing
                    // here.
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
                    dialog.showInstall();
                }
            };
            final FileAsyncTaskDownload ftd = new FileAsyncTaskDownload();
            ftd.setProgressListener(listener);
            ftd.execute(url, md5);
        } else {
            //非wifi提示用户
            final FileAsyncTaskDownload ftd = new FileAsyncTaskDownload();
            final UpdateDialog dialog = new UpdateDialog(mAct);
            dialog.show();
            dialog.setUpgradeDesc(updateResponse.getDescription());
            dialog.setVersion(updateResponse.getAppVersion());
            dialog.setBtnListener(new UpdateDialog.BtnListener() {
                @Override
                public void okClick() {
                    final FileAsyncTaskDownload.DownLoadingListener listener = new FileAsyncTaskDownload.DownLoadingListener() {
                        @Override
                        public void onProgress(int rate) {
                            // Progress values reported by the task are shown in the open dialog.
                            dialog.setRateText(rate);
                        }
                        @Override
                        public void downloadFail(String err) {
                            // A failed download shows a toast and closes the dialog.
                            Toast.makeText(mAct, getString(R.string.download_error), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                        @Override
                        public void downloadSuccess(String path) {
                            dialog.dismiss();
                            AppUtils.installApk(mAct, path);
                        }
                    };
                    ftd.setProgressListener(listener);
                    ftd.execute(url, md5);
                }

                @Override
                public void cancelClick() {
                    // Cancel only sets the flag on the task; if okClick never ran, the task was
                    // never executed.
                    ftd.setCanceled(true);
                }
            });
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        Log.e("devtag", "onRequestPermissionsResult, requestCode=" + requestCode);
        // Dispatch goes by the first requested permission, not by request code. A CAMERA grant
        // opens the scanner, a WRITE_EXTERNAL_STORAGE grant resumes showUpdateDialog with the
        // stored updateResponse, and a denial does nothing.
        if(permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            Intent intent = new Intent();
            intent.setClass(mAct, MipcaActivityCapture.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else  if(permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            //更新dialog写入操作，用来下载更新包
            showUpdateDialog();
        }

    }

    /**
     * Holds prebuilt page fragments and their titles in two parallel lists kept aligned by
     * addFragment; getItem hands back those instances instead of creating new ones.
     */
    static class IndexTabFragmentPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mTitles = new ArrayList<>();
        private Fragment currentFragment;

        public IndexTabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mTitles.add(title);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page the pager treats as current each time it is set, for
            // getCurentFragment.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        /**
         * The position argument is not used; the result is whatever setPrimaryItem last recorded,
         * or null before its first call.
         */
        public Fragment getCurentFragment(int position) {
            return currentFragment;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows mFragments, which doEditCategory fills before setAdapter.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        /**
         * Returns the same title as getPageTitle, but typed as String.
         */
        public String getPageTitleStr(int position) {
            return mTitles.get(position);
        }

    }

}
