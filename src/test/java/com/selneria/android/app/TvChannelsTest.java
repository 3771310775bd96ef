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

import com.frame.views.PullDownView;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TV front-end's channels: the menu's channel rows, stations, sports, matches, guide, cache. */
@RunWith(RobolectricTestRunner.class)
public class TvChannelsTest {

	private static final int SPORTS = 1, STATIONS = 2;

	private StubServer server;
	private Ft_HomeActivityGroup home;

	@Before
	public void startHome() throws Exception {
		server = AppTestSupport.startServer();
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
		int row = channel + menu.getHeaderViewsCount();
		View view = menu.getAdapter().getView(row, null, menu);
		assertEquals(Ft_HomeActivityGroup.Channellist.get(channel).getChannelName(), ((TextView) view).getText());
		menu.performItemClick(view, row, menu.getAdapter().getItemId(row));
		Activity index = home.getLocalActivityManager().getActivity("Ft_IndexMainActivity");
		index.getFragmentManager().executePendingTransactions();
		return index.getFragmentManager().findFragmentById(R.id.index_content);
	}

	private static ListAdapter stations(Fragment page) {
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
	public void channelRowsShowTheirPagesAndHomeRowShowsHomeAgain() {
		assertTrue(showChannel(SPORTS) instanceof Ft_SportsFragment);
		assertTrue(showChannel(STATIONS) instanceof Ft_CityCatFragment);
		assertTrue(showChannel(0) instanceof Ft_IndexMainFragment);
	}

	@Test
	public void stationListPagesToItsEndAndStationsOpenGuideOrLogin() {
		Fragment page = showChannel(STATIONS);
		ListAdapter list = stations(page);
		waitForCount(list, 10);
		TextView footer = ReflectionHelpers.getField(page.getView().findViewById(R.id.PullDownView), "footerView");
		footer.performClick();
		waitForCount(list, 12);
		// past the last page: nothing more comes, and the list says so
		footer.performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return footer.getText().equals("没有更多了");
			}
		});
		footer.performClick();
		assertEquals(12, list.getCount());

		Activity index = page.getActivity();
		View row = list.getView(0, null, null);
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
}
