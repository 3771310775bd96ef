/*
 * Robolectric tests of the TV launcher's start against the stub server. They cover the splash
 * opened for result, the home page filled from the catalogue, a background login from saved
 * credentials, the no-network page and the ad carousel. Each test builds a fresh
 * Ft_HomeActivityGroup with start(). The home page is found as the embedded child
 * "Ft_IndexMainActivity", which is null until the group starts it, so waits check for null first.
 * Expected texts are read from the server store's JSON (home.json, contents.json, ads.json), and
 * some tests edit that data before starting so the replies change.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.share.CacheTool;
import com.frame.share.ShareTool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selneria.android.app.fragment.NetNotConnectFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TV front-end's start from its launcher: player, home page, background login. */
@RunWith(RobolectricTestRunner.class)
public class TvStartTest {

	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private Ft_HomeActivityGroup start() {
		return Robolectric.buildActivity(Ft_HomeActivityGroup.class).setup().get();
	}

	/**
	 * Null until the group's LocalActivityManager has started an activity under that id.
	 */
	private static Activity child(Ft_HomeActivityGroup home, String id) {
		return home.getLocalActivityManager().getActivity(id);
	}

	@Test
	public void startReachesHomePageWithCatalogueItems() throws Exception {
		final Ft_HomeActivityGroup home = start();
		// the splash is opened for result 201
		assertEquals(Ft_WelcomeActivity.class.getName(),
				shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Takes the first item guid of home.json's third entry, then looks up its title, which the
		// first tile must show.
		final String firstChildren = server.store().array("home.json").get(2).getAsJsonObject()
				.get("items").getAsJsonArray().get(0).getAsString();
		final String title = contentTitle(firstChildren);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Activity index = child(home, "Ft_IndexMainActivity");
				if (index == null) {
					return false;
				}
				TextView tile = (TextView) index.findViewById(R.id.yym_text1);
				return tile != null && title.equals(tile.getText().toString());
			}
		});
		// No credentials are saved in this test, so the menu's account line shows the
		// not-logged-in text.
		TextView account = (TextView) home.slidingMenu.getMenu().findViewById(R.id.account_info);
		assertEquals(home.getString(R.string.ft_weidenglu), account.getText().toString());

		// a pull on the list (its refresh listener) loads the first page of the featured list:
		// 9 items in rows of 3
		final PullToRefreshListView list = (PullToRefreshListView) child(home, "Ft_IndexMainActivity")
				.findViewById(R.id.ptrlv_index);
		// The listener is a private field, read by reflection and called as a real pull-down would
		// call it.
		PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(list,
				"mOnRefreshListener2");
		pull.onPullDownToRefresh(list);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list has header views, so its adapter is a HeaderViewListAdapter. The
				// wrapped adapter is the one counting rows, and the refresh must also have ended.
				return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter())
						.getWrappedAdapter().getCount() == 3 && !list.isRefreshing();
			}
		});
	}

	@Test
	public void homeItemsOpenWhatTheirTypeSays() {
		final Ft_HomeActivityGroup home = start();
		// The fifth tile is clicked below, so the wait is for its text rather than the first
		// tile's.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Activity index = child(home, "Ft_IndexMainActivity");
				return index != null && ((TextView) index.findViewById(R.id.yym_text5)).length() > 0;
			}
		});
		Activity index = child(home, "Ft_IndexMainActivity");
		// a series opens the episode picker
		index.findViewById(R.id.yym_img1).performClick();
		// The index page starts the next screen itself, so the intent is recorded on its shadow,
		// not the group's.
		Intent series = shadowOf(index).getNextStartedActivity();
		assertEquals(Ft_XuanJiActivity.class.getName(), series.getComponent().getClassName());
		assertEquals("children-1", series.getStringExtra("contentGuid"));
		assertEquals(26, series.getIntExtra("sumOfContent", 0));
		// a single video needs a login first
		index.findViewById(R.id.yym_img5).performClick();
		Intent login = shadowOf(index).getNextStartedActivity();
		assertEquals(Ft_LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(4, login.getIntExtra("from", 0));
	}

	@Test
	public void backgroundLoginShowsNicknameAndBindsDevice() {
		// The account exists on the server, and its credentials are saved before start, so the
		// group logs in in the background.
		server.store().addUser("13900000001", "secret1", "小明");
		ShareTool.setLogininfo("13900000001", "secret1", RuntimeEnvironment.getApplication());
		final Ft_HomeActivityGroup home = start();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			// Both the nickname and a non-empty token must appear, because they may come from
			// separate steps.
			public Boolean call() {
				return "小明".equals(home.account_info.getText().toString())
						&& ((cn.com.tcb.smit.utils.TCBApp) home.getApplication()).getToken().length() > 0;
			}
		});
		assertEquals(1, server.store().user("13900000001").devices.size());
	}

	@Test
	public void changedPasswordLeadsToLoginScreen() {
		// The saved password differs from the server's, so the background login is refused.
		server.store().addUser("13900000002", "newpass", "小红");
		ShareTool.setLogininfo("13900000002", "oldpass", RuntimeEnvironment.getApplication());
		final Ft_HomeActivityGroup home = start();
		final ShadowActivity shadow = shadowOf(home);
		// Consumes the splash's for-result intent, so that the peek below only fires on the next
		// start.
		shadow.getNextStartedActivityForResult();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadow.peekNextStartedActivity() != null;
			}
		});
		Intent login = shadow.getNextStartedActivity();
		assertEquals(Ft_LoginActivity1.class.getName(), login.getComponent().getClassName());
		assertEquals(4, login.getIntExtra("from", 0));
		// After the refusal the saved password is empty.
		assertEquals("", ShareTool.getPwd(home));
	}

	@Test
	public void noNetworkShowsNoNetworkPageAndReconnectReloads() {
		AppTestSupport.networkOff();
		final Ft_HomeActivityGroup home = start();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return visible(child(home, "Ft_IndexMainActivity"), NetNotConnectFragment.class);
			}
		});
		final Ft_IndexMainActivity index = (Ft_IndexMainActivity) child(home, "Ft_IndexMainActivity");
		index.reconnect_click(null);
		// Checked without waiting: while the network is off, reconnecting leaves the no-network
		// page in place.
		assertTrue(visible(index, NetNotConnectFragment.class));

		AppTestSupport.networkOn();
		index.reconnect_click(null);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView tile = (TextView) index.findViewById(R.id.yym_text1);
				return !visible(index, NetNotConnectFragment.class) && tile != null
						&& tile.getText().length() > 0;
			}
		});
	}

	@Test
	public void homeCarouselShowsTheAdsOfTheLatestReply() throws Exception {
		com.google.gson.JsonArray ads = server.store().array("ads.json");
		com.google.gson.JsonElement second = ads.get(1);
		// Index 2 is removed before index 1; in the other order the third ad would shift into
		// index 1 and survive. One ad is left.
		ads.remove(2);
		ads.remove(1);
		final Ft_HomeActivityGroup home = start();
		AppTestSupport.waitFor(() -> adTitle(child(home, "Ft_IndexMainActivity")).equals("小熊故事 全集上线"));
		final Ft_IndexMainActivity index = (Ft_IndexMainActivity) child(home, "Ft_IndexMainActivity");
		final ViewGroup pager = (ViewGroup) index.findViewById(R.id.vpAdv);
		// A single ad gives the pager exactly one page.
		assertEquals(1, pager.getChildCount());

		// another single ad: its page takes the place of the one shown; when it comes while the
		// home is paused, the carousel's timer waits for the home to be resumed
		ads.set(0, second);
		// The JSON cache is cleared before each reload, so the page gets the edited ad list.
		CacheTool.clearJsonCache(index);
		index.reconnect_click(null);
		// Pauses the embedded pages while the new reply comes. The carousel's private timer field
		// stays null until the resume below sets it.
		home.getLocalActivityManager().dispatchPause(false);
		AppTestSupport.waitFor(() -> adTitle(index).equals("少儿精选包"));
		assertEquals(1, pager.getChildCount());
		Fragment carousel = index.getFragmentManager().findFragmentById(R.id.index_content);
		assertNull(ReflectionHelpers.getField(carousel, "vpAdvThread"));
		home.getLocalActivityManager().dispatchResume();
		assertNotNull(ReflectionHelpers.getField(carousel, "vpAdvThread"));

		// no ads: the carousel goes
		ads.remove(0);
		CacheTool.clearJsonCache(index);
		index.reconnect_click(null);
		// With the ad list empty the pager is hidden and emptied, not just left unchanged.
		AppTestSupport.waitFor(() -> pager.getVisibility() == View.GONE);
		assertEquals(0, pager.getChildCount());
	}

	/**
	 * Returns an empty string rather than null when the page or title view is missing, so waits
	 * can call equals on it directly.
	 */
	private static String adTitle(Activity index) {
		TextView title = index == null ? null : (TextView) index.findViewById(R.id.ad_item_title);
		return title == null ? "" : title.getText().toString();
	}

	/**
	 * True only if a fragment of the type is attached and visible. A missing page counts as not
	 * visible.
	 */
	private static boolean visible(Activity index, Class<? extends Fragment> type) {
		if (index == null) {
			return false;
		}
		for (Fragment f : index.getFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Throws AssertionError with the guid if it is absent, so a changed data file fails by naming
	 * it.
	 */
	private String contentTitle(String guid) throws Exception {
		for (com.google.gson.JsonElement e : server.store().array("contents.json")) {
			if (guid.equals(e.getAsJsonObject().get("contentGuid").getAsString())) {
				return e.getAsJsonObject().get("contentTitle").getAsString();
			}
		}
		throw new AssertionError(guid);
	}
}
