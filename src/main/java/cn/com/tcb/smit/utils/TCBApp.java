/*
 * Holds process-wide state in one Application object: the login token, the home and current
 * activity, the current fragment, a display flag and a content id, each behind a plain accessor.
 * At startup it prepares the Universal Image Loader singleton. On exit it first asks Producthttp
 * to cancel this device's binding when a token is held, then ends the process.
 */
package cn.com.tcb.smit.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.service.httpbackground.Producthttp;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.vellatro.android.selneria.videoplayer.beans.DeviceInfo;

/**
 * 全局Application：保存登录token、主界面、当前页面等共享状态
 */
public class TCBApp extends Application {

	private String token = "";
	private Activity mHomeActivity;
	private Activity mActivity;
	private Fragment mFragment;
	private boolean dongleIconDislayFlag = false;
	private String contentGuId;

	@Override
	public void onCreate() {
		super.onCreate();
		// The library's singleton rejects displayImage calls made before init, so this must run
		// first.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 登录token，未登录时为空串
	 */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		// Null is stored as the empty string, so token is never null and the length test in
		// unBindAndSystemExit cannot throw.
		this.token = token == null ? "" : token;
	}

	public Activity getmHomeActivity() {
		return mHomeActivity;
	}

	public void setmHomeActivity(Activity homeActivity) {
		this.mHomeActivity = homeActivity;
	}

	public Activity getmActivity() {
		return mActivity;
	}

	public void setmActivity(Activity activity) {
		this.mActivity = activity;
	}

	public Fragment getmFragment() {
		return mFragment;
	}

	public void setmFragment(Fragment fragment) {
		this.mFragment = fragment;
	}

	public boolean getDongleIconDislayFlag() {
		return dongleIconDislayFlag;
	}

	public void setDongleIconDislayFlag(boolean flag) {
		this.dongleIconDislayFlag = flag;
	}

	public void setContentGuId(String contentGuId) {
		this.contentGuId = contentGuId;
	}

	public int dpTopx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
		// + 0.5 = 5.0, cast to 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 已登录时先解除本设备的绑定，收到回复(或失败)后退出进程；未登录直接退出
	 */
	public void unBindAndSystemExit() {
		DeviceInfo info = SelneRiaPlayer.getDeviceInfo();
		// With no token or no device info there is no binding to cancel, so the process ends at
		// once.
		if (token.length() == 0 || info == null) {
			System.exit(0);
			return;
		}
		new Producthttp(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every message this handler receives ends the process, whatever the unbind
				// outcome was.
				System.exit(0);
			}
		}).cancleBind(token, info.getDeviceDRMId(), info.getDrmType());
	}
}
