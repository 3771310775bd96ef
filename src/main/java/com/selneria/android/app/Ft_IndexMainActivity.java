/*
 * Shows one channel page inside the home group and puts network-error pages over it. onCreate
 * reads the cached home data, chooses the channel fragment from the type of the channel at the
 * position passed in, and adds it to index_content. netNotConnect and netException hide the
 * channel fragment and show one error fragment, replacing any earlier one. reconnect_click removes
 * that fragment, shows the channel again and calls reConnect. The channel list and the sliding
 * menu come from Ft_HomeActivityGroup's static fields, which have to be set before this activity
 * starts.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.httpclient.HttpTool;
import com.frame.share.CacheTool;
import com.json.DoJson;
import com.json.index.IndexResult;
import com.selneria.android.app.fragment.Ft_CityCatFragment;
import com.selneria.android.app.fragment.Ft_IndexMainFragment;
import com.selneria.android.app.fragment.Ft_SportsFragment;
import com.selneria.android.app.fragment.NetExceptionFragment;
import com.selneria.android.app.fragment.NetNotConnectFragment;
import com.selneria.android.util.ToastUtil;

/**
 * 频道页：嵌在Ft_HomeActivityGroup的内容区，显示当前频道的Fragment；
 * 网络未连接或异常时换成对应的提示页，重新连接后恢复频道页并让它重新加载
 */
@SuppressLint("NewApi")
public class Ft_IndexMainActivity extends Activity {

	/** 频道Fragment实现：重新联网后重新加载数据 */
	public interface DoFragment {
		/**
		 * Called only after the network check passes, once any error page has been removed and the
		 * channel shown again.
		 */
		void reConnect();
	}

	/**
	 * Index into Ft_HomeActivityGroup.Channellist, which the channel code and name getters also
	 * read.
	 */
	private int currentChannel = 0;
	private Fragment channelFragment;
	private Fragment netFragment;
	private IndexResult bean_IndexResult;
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first such
	 * press always show the hint.
	 */
	private long firstime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_indexmain);
		// A missing or unreadable cache leaves the data null, and getBean_IndexResult returns that
		// null.
		try {
			bean_IndexResult = DoJson.getJsonResult(CacheTool.getIndexCache(this), IndexResult.class);
		} catch (Exception e) {
			bean_IndexResult = null;
		}
		// 菜单的频道行传入频道的位置；频道类型决定页面：赛事频道、电视台(直播)频道，否则为首页
		currentChannel = getIntent().getIntExtra("channel", 0);
		String type = Ft_HomeActivityGroup.Channellist.get(currentChannel).getChannelType();
		// Type "event_match" gives Ft_SportsFragment and "live" gives Ft_CityCatFragment; any
		// other type, null included, gives Ft_IndexMainFragment.
		channelFragment = "event_match".equals(type) ? new Ft_SportsFragment()
				: "live".equals(type) ? new Ft_CityCatFragment() : new Ft_IndexMainFragment();
		getFragmentManager().beginTransaction().add(R.id.index_content, channelFragment).commit();
	}

	public String getCurrentChannelCode() {
		return Ft_HomeActivityGroup.Channellist.get(currentChannel).getChannelCode();
	}

	public String getCurrentChannelName() {
		return Ft_HomeActivityGroup.Channellist.get(currentChannel).getChannelName();
	}

	/** 缓存的首页数据，没有时为null */
	public IndexResult getBean_IndexResult() {
		return bean_IndexResult;
	}

	public void netNotConnect(String title) {
		showNetFragment(new NetNotConnectFragment(title));
	}

	public void netException(String title) {
		showNetFragment(new NetExceptionFragment(title));
	}

	private void showNetFragment(Fragment fragment) {
		// Only one error page is kept: the previous one is removed before the new one is added, so
		// the not-connected and exception pages never stack.
		if (netFragment != null) {
			getFragmentManager().beginTransaction().remove(netFragment).commitAllowingStateLoss();
		}
		netFragment = fragment;
		// Hiding instead of removing keeps the channel fragment and its state for reconnect_click;
		// commitAllowingStateLoss lets this commit run even after the activity's state has been
		// saved.
		getFragmentManager().beginTransaction().hide(channelFragment)
				.add(R.id.index_content, netFragment).commitAllowingStateLoss();
	}

	public void menu_click(View v) {
		Ft_HomeActivityGroup.instance.slidingMenu.toggle();
	}

	public void networkset_click(View v) {
		startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	public void reconnect_click(View v) {
		// 赛事频道页自己显示断网页，由它自己重新连接
		if (!(channelFragment instanceof DoFragment)) {
			((Ft_SportsFragment) channelFragment).reconnect_click(v);
			return;
		}
		// Without a network only a toast appears, and the error page stays.
		if (!HttpTool.checkNetwork(this)) {
			ToastUtil.showToast(this, getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
			return;
		}
		// reConnect runs even when no error page is showing.
		if (netFragment != null) {
			getFragmentManager().beginTransaction().remove(netFragment).show(channelFragment)
					.commitAllowingStateLoss();
			netFragment = null;
		}
		((DoFragment) channelFragment).reConnect();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键：菜单未打开时打开菜单；已打开时3秒内连按两次退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!Ft_HomeActivityGroup.instance.slidingMenu.isMenuShowing()) {
				Ft_HomeActivityGroup.instance.slidingMenu.toggle();
			} else if (System.currentTimeMillis() - firstime > 3000) {
				Toast.makeText(this, R.string.ft_ivmallout, Toast.LENGTH_SHORT).show();
				// Starts the 3-second window: a second press 2 s later exits, while one 4 s later
				// shows the hint again.
				firstime = System.currentTimeMillis();
			} else {
				((TCBApp) getApplication()).unBindAndSystemExit();
				// The application unbinds and exits before this activity finishes.
				finish();
			}
		}
		return false;
	}
}
