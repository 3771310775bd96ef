/*
 * Checks the channel pages reached from the home group's sliding menu against a stub server:
 * sports, stations, matches, the programme guide, the offline cache and the channel picker.
 * startHome builds the home group and waits until it is Ft_HomeActivityGroup.instance before any
 * test uses the menu. showChannel then clicks a menu row and returns the fragment the index
 * activity shows. Some tests edit the server's channels.json data before showing a page, switch
 * the network off and on, or reach private fields through ReflectionHelpers to drive footers and
 * pull listeners. Replies are asynchronous, so assertions first wait on adapter counts, text or
 * started intents.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.share.CacheTool;
import com.frame.share.LocalChannelTool;
import com.frame.share.ShareTool;
import com.frame.views.PullDownView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selneria.android.app.fragment.Ft_CityCatFragment;
import com.selneria.android.app.fragment.Ft_IndexMainFragment;
import com.selneria.android.app.fragment.Ft_SportsFragment;
import com.selneria.android.app.fragment.NetNotConnectFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TV front-end's channels: the menu's channel rows, stations, sports, matches, guide, cache. */
@RunWith(RobolectricTestRunner.class)
public class TvChannelsTest {

	/**
	 * Positions in Ft_HomeActivityGroup.Channellist; position 0 is the home page.
	 */
	private static final int SPORTS = 1, STATIONS = 2;

	private StubServer server;
	private Ft_HomeActivityGroup home;

	@Before
	public void startHome() throws Exception {
		server = AppTestSupport.startServer();
		// Built without an intent, as a launcher start.
		home = Robolectric.buildActivity(Ft_HomeActivityGroup.class).setup().get();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Ft_HomeActivityGroup.instance == home;
			}
		});
		shadowOf(home).clearNextStartedActivities(); // the splash
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Clicks the menu's row of the channel and returns the channel page's fragment. */
	private Fragment showChannel(int channel) {
		ListView menu = (ListView) home.slidingMenu.findViewById(R.id.channellist);
		// Header rows come before data rows in the menu's list, so the item position is the
		// channel index plus the header count: with one header, STATIONS is row 3.
		int row = channel + menu.getHeaderViewsCount();
		View view = menu.getAdapter().getView(row, null, menu);
		// Checking the row's name before the click makes a change in menu order fail here, not in
		// a later assertion.
		assertEquals(Ft_HomeActivityGroup.Channellist.get(channel).getChannelName(), ((TextView) view).getText());
		menu.performItemClick(view, row, menu.getAdapter().getItemId(row));
		Activity index = home.getLocalActivityManager().getActivity("Ft_IndexMainActivity");
		// The fragment swap the click commits is still pending; running it lets findFragmentById
		// return the new page at once.
		index.getFragmentManager().executePendingTransactions();
		return index.getFragmentManager().findFragmentById(R.id.index_content);
	}

	private static ListAdapter stations(Fragment page) {
		// The wrapped adapter holds only the station rows, without the PullDownView's header and
		// footer.
		PullDownView pull = (PullDownView) page.getView().findViewById(R.id.PullDownView);
		return ((HeaderViewListAdapter) pull.getListView().getAdapter()).getWrappedAdapter();
	}

	private static void waitForCount(final Adapter adapter, final int count) {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getCount() == count;
			}
		});
	}

	@Test
	public void channelRowsShowTheirPagesAndHomeRowShowsHomeAgain() throws Exception {
		// Each channel row swaps the index content for its own fragment type, and the home row
		// brings the home fragment back.
		assertTrue(showChannel(SPORTS) instanceof Ft_SportsFragment);
		assertTrue(showChannel(STATIONS) instanceof Ft_CityCatFragment);
		assertTrue(showChannel(0) instanceof Ft_IndexMainFragment);

		// a page left before its replies fail drops them, and the app stays up
		AppTestSupport.withSilentServer(new Runnable() {
			public void run() {
				showChannel(SPORTS);
				showChannel(0);
			}
		});
		// Waits on the home group's outstanding replies, so they are handled before the test ends.
		AppTestSupport.waitForTvReplies(home);
	}

	@Test
	public void stationListPagesToItsEndAndStationsOpenGuideOrLogin() {
		// The first load fills ten rows.
		waitForCount(stations(showChannel(STATIONS)), 10);
		// seen once, the list shows from the cache with the network off; the next page fails then,
		// and comes on the next try with nothing skipped
		showChannel(0);
		AppTestSupport.networkOff();
		Fragment page = showChannel(STATIONS);
		ListAdapter list = stations(page);
		waitForCount(list, 10);
		// The footer is a private field of PullDownView, read by reflection so the test can tap it
		// and read its state text.
		TextView footer = ReflectionHelpers.getField(page.getView().findViewById(R.id.PullDownView), "footerView");
		footer.performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The footer back at its load-more text shows the failed page was handled and
				// another tap will retry.
				return footer.getText().equals("点击加载更多");
			}
		});
		AppTestSupport.networkOn();
		footer.performClick();
		// The retry adds the second page's two stations, 10 then 12, and row 10 holds the eleventh
		// station, so no page was skipped.
		waitForCount(list, 12);
		assertEquals("卫视11台", text(list.getView(10, null, null), R.id.top_title).getText());
		// past the last page: nothing more comes, and the list says so
		footer.performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return footer.getText().equals("没有更多了");
			}
		});
		footer.performClick();
		// A tap after the no-more text leaves the count at 12.
		assertEquals(12, list.getCount());

		Activity index = page.getActivity();
		View row = list.getView(0, null, null);
		// The row's programme button opens the guide for the row's station guid; the row body,
		// tapped with no one logged in, opens login instead.
		row.findViewById(R.id.show).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(index).peekNextStartedActivity() != null;
			}
		});
		Intent guide = shadowOf(index).getNextStartedActivity();
		assertEquals(Ft_CityCatShowListActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("dish-1", guide.getStringExtra("channelguid"));
		row.findViewById(R.id.big_layout).performClick();
		assertEquals(Ft_LoginActivity1.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Waits until the home group has started an activity and takes that intent, so each call uses
	 * up one start.
	 */
	private Intent nextStarted() {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(home).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void sportsShowsAdsAndLeaguesWhoseScheduleOpensMatches() throws Exception {
		// five entries with the page's own first one: the last row holds two
		com.google.gson.JsonArray items = server.store().data("channels.json").getAsJsonObject()
				.getAsJsonObject("epl").getAsJsonArray("items");
		// Removing the higher index first keeps index 4 on the same item; six items become four,
		// and with the page's own first entry that makes five, three to a row: two rows, two in
		// the last.
		items.remove(5);
		items.remove(4);
		Fragment page = showChannel(SPORTS);
		final TextView adTitle = (TextView) page.getView().findViewById(R.id.ad_item_title);
		PullToRefreshListView leagues = (PullToRefreshListView) page.getView().findViewById(R.id.ptrlvHeadLineNews);
		final ListAdapter rows = ((HeaderViewListAdapter) leagues.getRefreshableView().getAdapter()).getWrappedAdapter();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for both the league rows and the ad title, as they come from separate
				// replies.
				return rows.getCount() > 0 && adTitle.getText().equals("英超精彩进球 本周集锦");
			}
		});
		View row = rows.getView(0, null, null);
		// Row 0's left cell is the page's own entry, from a resource string; its centre cell is
		// the first league from the data.
		assertEquals(home.getString(R.string.ft_yingchaosacheng), ((TextView) row.findViewById(R.id.textViewLeft)).getText());
		assertEquals("英超精彩进球", ((TextView) row.findViewById(R.id.textViewCenter)).getText());
		assertEquals(2, rows.getCount());
		TextView lastCenter = text(rows.getView(1, null, null), R.id.textViewCenter);
		assertEquals("网球大师赛", lastCenter.getText());
		// In the two-entry last row the centre cell is filled and visible.
		assertEquals(View.VISIBLE, lastCenter.getVisibility());
		row.findViewById(R.id.textViewLeft).performClick();
		Intent matches = nextStarted();
		assertEquals(Ft_ChannelContentActivity.class.getName(), matches.getComponent().getClassName());
		// Tapping the page's own entry opens the match list with the sports channel code.
		assertEquals("sports", matches.getStringExtra("channelCode"));

		// a tap on the product ad opens the product page under its title
		View pager = page.getView().findViewById(R.id.vpAdv);
		((android.support.v4.view.ViewPager) pager).setCurrentItem(2);
		View.OnTouchListener touch = shadowOf(pager).getOnTouchListener();
		// A DOWN then an UP at the same point, sent to the pager's touch listener, make a tap,
		// which opens the product of the selected ad.
		touch.onTouch(pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		touch.onTouch(pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent product = nextStarted();
		assertEquals(Ft_ContentinfoActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("pkg-sports", product.getStringExtra("productGuid"));
		assertEquals("体育赛事包", product.getStringExtra("productName"));
	}

	@Test
	public void sportsPullUpAddsLeaguesUpToALastPageOfOne() throws Exception {
		// 18 entries: 8 shown first, 9 on the first pull, the last one alone on the second
		com.google.gson.JsonArray items = server.store().data("channels.json").getAsJsonObject()
				.getAsJsonObject("epl").getAsJsonArray("items");
		// Appends twelve copies cycling through the first six items, making 18.
		for (int i = 0; i < 12; i++) {
			items.add(items.get(i % 6));
		}
		PullToRefreshListView leagues = (PullToRefreshListView) showChannel(SPORTS).getView()
				.findViewById(R.id.ptrlvHeadLineNews);
		ListAdapter rows = ((HeaderViewListAdapter) leagues.getRefreshableView().getAdapter()).getWrappedAdapter();
		waitForCount(rows, 3); // with the page's own first entry, three to a row
		// The pull listener is private to the list; calling onPullUpToRefresh directly stands for
		// a pull-up gesture.
		PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(leagues, "mOnRefreshListener2");
		pull.onPullUpToRefresh(leagues);
		// Rows hold three entries, counting the page's own: 9 entries make 3 rows, 18 make 6, and
		// 19 make 7.
		waitForCount(rows, 6);
		pull.onPullUpToRefresh(leagues);
		waitForCount(rows, 7);
	}

	@Test
	public void sportsWithoutNetworkReconnectsFromItsOwnPage() {
		// With no network when the page opens, the sports page shows its no-network panel.
		AppTestSupport.networkOff();
		Fragment page = showChannel(SPORTS);
		View noNet = page.getView().findViewById(R.id.nonet_RelativeLayout);
		final View leagues = page.getView().findViewById(R.id.ptrlvHeadLineNews);
		assertEquals(View.VISIBLE, noNet.getVisibility());
		AppTestSupport.networkOn();
		((Ft_IndexMainActivity) page.getActivity()).reconnect_click(null);
		// The panel is hidden by the time reconnect_click returns, so this check needs no wait;
		// the leagues show only after their reply.
		assertEquals(View.GONE, noNet.getVisibility());
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return leagues.isShown();
			}
		});
	}

	private static TextView text(View view, int id) {
		return (TextView) view.findViewById(id);
	}

	@Test
	public void leagueShowsMatchesByRoundAndAFavouriteToggledTwiceIsBackWhereItBegan() {
		// the platform's own selection (after layout, with the item's view), not Robolectric's shortcut
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// Built directly with the sports channel code, as a tap on the sports page would start it.
		Intent intent = new Intent(home, Ft_ChannelContentActivity.class).putExtra("channelCode", "sports");
		final Activity matches = Robolectric.buildActivity(Ft_ChannelContentActivity.class, intent).setup().get();
		final Gallery rounds = (Gallery) matches.findViewById(R.id.gallery_view);
		// The list is a private field of the activity.
		PullToRefreshListView list = ReflectionHelpers.getField(matches, "ptrlvHeadLineNews");
		final ListAdapter games = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list opens on round 2 of three, which has two matches.
				return games.getCount() == 2 && text(matches.getWindow().getDecorView(), R.id.round_number_text).getText().equals("第2轮");
			}
		});
		assertEquals(3, rounds.getCount());
		View live = games.getView(0, null, null);
		assertEquals("南港队", text(live, R.id.team1).getText());
		// A live match shows dashes in place of a score, with the live status; the second match
		// has not started.
		assertEquals("--  :  --", text(live, R.id.score_text).getText());
		assertEquals(matches.getString(R.string.ft_zhi_bo), text(live, R.id.match_Status).getText());
		assertEquals(matches.getString(R.string.ft_wei_kai_san), text(games.getView(1, null, null), R.id.match_Status).getText());

		// Selecting the first round loads its matches; the first of them has ended, with a score
		// and the replay status.
		rounds.setSelection(0);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(games.getView(0, null, null), R.id.team1).getText().equals("北城联");
			}
		});
		View ended = games.getView(0, null, null);
		assertEquals("2  :  1", text(ended, R.id.score_text).getText());
		assertEquals(matches.getString(R.string.ft_hui_kan), text(ended, R.id.match_Status).getText());
		ended.findViewById(R.id.ft_layout).performClick();
		// With no one logged in, tapping the ended match opens login.
		assertEquals(Ft_LoginActivity1.class.getName(), nextStarted().getComponent().getClassName());

		// logged in, a match favourited and then unfavourited is back where it began
		final Store.User demo = server.store().user("13800138000");
		((TCBApp) matches.getApplication()).setToken(server.store().issueToken(demo));
		ended.findViewById(R.id.collect_yc).performClick();
		// Checked both in the Store and on a newly inflated row, which must show the favourited
		// button in place of the plain one.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return demo.favorites.size() == 1
						&& games.getView(0, null, null).findViewById(R.id.collect_yc_true).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("match-1-1", demo.favorites.get(0).contentGuid);
		games.getView(0, null, null).findViewById(R.id.collect_yc_true).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return demo.favorites.isEmpty()
						&& games.getView(0, null, null).findViewById(R.id.collect_yc).getVisibility() == View.VISIBLE;
			}
		});

		// logged in, the match plays to its end and is kept in the history
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Every media source reports 3000 ms of length and no preparation delay, so the
				// match plays to its end quickly.
				return new ShadowMediaPlayer.MediaInfo(3000, 0);
			}
		});
		games.getView(0, null, null).findViewById(R.id.ft_layout).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return demo.plays.size() == 1;
			}
		});
		// The finished match is recorded as one play.
		assertEquals("match-1-1", demo.plays.get(0).contentGuid);
	}

	@Test
	public void guideShowsProgrammesByDayWithTheOneOnAirMarked() {
		Intent intent = new Intent(home, Ft_CityCatShowListActivity.class).putExtra("channelguid", "dish-1");
		Activity guide = Robolectric.buildActivity(Ft_CityCatShowListActivity.class, intent).setup().get();
		final ExpandableListView days = (ExpandableListView) guide.findViewById(R.id.lvExp);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Three day groups: the first is today, the second tomorrow.
				return days.getExpandableListAdapter().getGroupCount() == 3;
			}
		});
		android.widget.ExpandableListAdapter adapter = days.getExpandableListAdapter();
		assertEquals(guide.getString(R.string.ft_jintian), text(adapter.getGroupView(0, false, null, days), R.id.day).getText());
		assertEquals(guide.getString(R.string.ft_mingtian), text(adapter.getGroupView(1, false, null, days), R.id.day).getText());
		int onAir = 0;
		for (int i = 0; i < adapter.getChildrenCount(0); i++) {
			// The programme on air has a text colour of its own; exactly one of today's programmes
			// is expected to have it.
			if (text(adapter.getChildView(0, i, false, null, days), R.id.time_title).getCurrentTextColor() == 0xffeb3460) {
				onAir++;
			}
		}
		assertEquals(1, onAir);
		// Tomorrow's first programme is not on air and has the plain colour.
		assertEquals(0xff606060, text(adapter.getChildView(1, 0, false, null, days), R.id.time_title).getCurrentTextColor());
		// the station's own programmes
		assertEquals("新闻联播", text(adapter.getChildView(1, 2, false, null, days), R.id.time_title).getText());
	}

	private boolean homeShown() {
		TextView tile = (TextView) home.getLocalActivityManager().getActivity("Ft_IndexMainActivity")
				.findViewById(R.id.yym_text1);
		// The home page counts as shown once its first tile has text.
		return tile != null && tile.length() > 0;
	}

	@Test
	public void pagesSeenOnceShowFromTheCacheWithTheNetworkOff() {
		// an account is known: its name goes into the keys of its own replies, not of shared pages
		ShareTool.setLogininfo("13800138000", "", home);
		// Clears the JSON cache so the test starts with nothing kept.
		CacheTool.clearJsonCache(home);
		AppTestSupport.networkOff();
		final Fragment page = showChannel(STATIONS);
		// nothing kept yet: the no-network page, and reconnecting loads the list
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Fragment shown = page.getFragmentManager().findFragmentById(R.id.index_content);
				return shown instanceof NetNotConnectFragment && shown.isVisible();
			}
		});
		AppTestSupport.networkOn();
		((Ft_IndexMainActivity) page.getActivity()).reconnect_click(null);
		// With the network back, reconnecting loads the ten stations, which are then kept.
		waitForCount(stations(page), 10);
		showChannel(0);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return homeShown();
			}
		});

		AppTestSupport.networkOff();
		// Offline again, the stations page and then the home page come from what was kept.
		waitForCount(stations(showChannel(STATIONS)), 10);
		showChannel(0);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return homeShown();
			}
		});
		// Clears the login info set at the start.
		ShareTool.setLogininfo("", "", home);
	}

	@Test
	public void addChannelListsStoredChannelsTwoARowAndKeepsTheCheckedOnes() {
		// Three stored channels, each with a stored value of name and type.
		LocalChannelTool.setAllChannels(home, "epl,dish_s,nettv");
		LocalChannelTool.setChannel(home, "epl", "英超,event_match");
		LocalChannelTool.setChannel(home, "dish_s", "卫视,live");
		LocalChannelTool.setChannel(home, "nettv", "网络电视,live");
		Ft_AddChannelActivity add = Robolectric.buildActivity(Ft_AddChannelActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) add.findViewById(R.id.listview_add_channel);
		ListAdapter rows = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
		// Two to a row, the three channels make two rows, the last holding only the third.
		assertEquals(2, rows.getCount());
		View last = rows.getView(1, null, null);
		assertEquals("网络电视", text(last, R.id.channel_name_left).getText());
		last.findViewById(R.id.channel_name_left).performClick();
		// Checking the third channel and completing appends it to the local channels with its name
		// and type.
		add.complete_click(null);
		assertTrue(LocalChannelTool.getLocalChannels(home).endsWith("nettv"));
		assertEquals("网络电视,live", LocalChannelTool.getLocalChannel(home, "nettv"));
	}
}
