/*
 * Checks a logged-in user's favourites and play-history lists against a stub server, and the
 * viewing-time screen reached from history. Tests put Store.Favorite and Store.Play records
 * straight into the user, open a list from the home group, then compare its rows with the Store
 * after edits. waitForRows waits on every outstanding reply and then on the row count; deleteFirst
 * and clear end with it, so they return once the server's answer is shown.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.views.PullDownView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The menu's favourites, play history and viewing time. */
@RunWith(RobolectricTestRunner.class)
public class TvFavoritesHistoryTest {

	/**
	 * Made anew for each test in logIn.
	 */
	private StubServer server;
	private Ft_HomeActivityGroup home;
	private Store.User user;

	@Before
	public void logIn() throws Exception {
		server = AppTestSupport.startServer();
		user = server.store().user("13800138000");
		home = AppTestSupport.startLoggedIn(server);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static ListView list(Activity screen) {
		return ((PullDownView) screen.findViewById(R.id.PullDownView)).getListView();
	}

	private static BaseAdapter rows(Activity screen) {
		// Unwraps the header-and-footer adapter so counts and positions cover data rows only.
		return (BaseAdapter) ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter();
	}

	private static View row(Activity screen, int position) {
		return rows(screen).getView(position, null, list(screen));
	}

	private static String title(Activity screen, int position) {
		return ((TextView) row(screen, position).findViewById(R.id.TextViewRight1)).getText().toString();
	}

	/** The rows once every request sent so far has its answer (a list opens with two requests of page 1). */
	private static void waitForRows(final Activity screen, final int count) {
		// Outstanding replies are awaited first, so a late page-1 reply cannot change the rows
		// after the count has matched.
		AppTestSupport.waitForTvReplies(screen);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(screen).getCount() == count;
			}
		});
	}

	/** Edit, check the first of two rows, delete. */
	private static void deleteFirst(Activity screen) {
		screen.findViewById(R.id.edit_btn).performClick();
		// Checks the box on a newly inflated view of row 0.
		row(screen, 0).findViewById(R.id.item_cb).performClick();
		screen.findViewById(R.id.del_btn).performClick();
		waitForRows(screen, 1);
	}

	/** Clear all, through the confirmation. */
	private static void clear(Activity screen) {
		screen.findViewById(R.id.selall_btn).performClick();
		// The clear button opens a dialog; its confirm button sends the clear.
		ShadowDialog.getLatestDialog().findViewById(R.id.qingkong).performClick();
		waitForRows(screen, 0);
	}

	private void favorite(String guid) {
		Store.Favorite f = new Store.Favorite();
		// Each record gets a Store id of its own.
		f.id = server.store().nextId();
		f.contentGuid = guid;
		f.collectTime = "2026-01-02 10:00:00";
		user.favorites.add(f);
	}

	@Test
	public void favouritesListOpensSeriesAndDeletingOneOfTwoLeavesTheOther() {
		favorite("children-1");
		favorite("sports-1");
		home.favorite_click(null);
		Activity favorites = home.getLocalActivityManager().getCurrentActivity();
		waitForRows(favorites, 2);
		// The later-added favourite is row 0; row 1 is the first one added.
		assertEquals("英超精彩进球", title(favorites, 0));
		assertEquals(favorites.getString(R.string.ft_favorite_time) + "2026.01.02",
				((TextView) row(favorites, 1).findViewById(R.id.TextView1)).getText().toString());

		// Tapping the series favourite opens the episode screen with its guid.
		row(favorites, 1).performClick();
		Intent series = AppTestSupport.nextStarted(Ft_XuanJiActivity.class);
		assertEquals("children-1", series.getStringExtra("contentGuid"));

		// Deleting row 0 removes the later favourite, leaving the first in both the list and the
		// Store.
		deleteFirst(favorites);
		assertEquals("小熊故事", title(favorites, 0));
		assertEquals(1, user.favorites.size());
		assertEquals("children-1", user.favorites.get(0).contentGuid);
		clear(favorites);
		assertTrue(user.favorites.isEmpty());
	}

	private void play(String guid, int seconds, long daysAgo) {
		Store.Play p = new Store.Play();
		p.id = server.store().nextId();
		p.contentGuid = guid;
		p.seconds = seconds;
		// daysAgo is long, so the millisecond product is long: 40 days is 3,456,000,000 ms, past
		// the int range.
		p.time = System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000;
		user.plays.add(p);
	}

	@Test
	public void historyListsPlaysWithViewingTimeDeletesAndClears() {
		// 3000 s is 50 min, 40 days back; 1200 s is 20 min, today; 70 min in all.
		play("sports-1", 3000, 40);
		play("children-1-2", 1200, 0);
		home.history_click(null);
		Activity history = home.getLocalActivityManager().getCurrentActivity();
		waitForRows(history, 2);
		assertEquals("小熊故事 第2集", title(history, 0));
		// The history header shows that total as 1 hour and 10 minutes.
		assertEquals("1", ((TextView) history.findViewById(R.id.text_count_of_play_time2)).getText().toString());
		assertEquals("10", ((TextView) history.findViewById(R.id.text_count_of_play_time4)).getText().toString());

		// the viewing-time entry: 1 h 10 min in all, 20 min of it today, this week and month
		history.findViewById(R.id.detail_icon).performClick();
		final Activity time = Robolectric.buildActivity(TimeCountActivity.class,
				AppTestSupport.nextStarted(TimeCountActivity.class)).setup().get();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "20".equals(text(time, R.id.text_time1_minutes));
			}
		});
		assertEquals("01:10 00:20 00:20 00:20", text(time, R.id.text_time0_hours) + ":" + text(time, R.id.text_time0_minutes)
				+ " " + text(time, R.id.text_time1_hours) + ":" + text(time, R.id.text_time1_minutes)
				+ " " + text(time, R.id.text_time2_hours) + ":" + text(time, R.id.text_time2_minutes)
				+ " " + text(time, R.id.text_time3_hours) + ":" + text(time, R.id.text_time3_minutes));

		// Row 0 is today's play, so deleting it leaves the sports play.
		deleteFirst(history);
		assertEquals("sports-1", user.plays.get(0).contentGuid);
		clear(history);
		assertTrue(user.plays.isEmpty());
	}

	@Test
	public void historyPageThatFailedToLoadComesOnTheNextTry() {
		// 25 one-minute plays today; pages of 10 give 10, 20, then 25 rows.
		for (int i = 1; i <= 25; i++) {
			play("children-1-" + i, 60, 0);
		}
		home.history_click(null);
		Activity history = home.getLocalActivityManager().getCurrentActivity();
		// every row fits on the test's screen, where the list would load more by itself: here the
		// footer is tapped, as at the end of a longer list
		PullDownView pull = (PullDownView) history.findViewById(R.id.PullDownView);
		pull.enableAutoFetchMore(false, 0);
		final TextView more = ReflectionHelpers.getField(pull, "footerView");
		waitForRows(history, 10);
		Callable<Boolean> loaded = new Callable<Boolean>() {
			public Boolean call() {
				// The footer leaves its loading text once a request ends, whether it worked or
				// failed.
				return !more.getText().equals("正在加载...");
			}
		};
		more.performClick();
		waitForRows(history, 20);
		AppTestSupport.networkOff();
		// With the network off, this third page fails.
		more.performClick();
		AppTestSupport.waitFor(loaded);
		AppTestSupport.networkOn();
		more.performClick();
		AppTestSupport.waitFor(loaded);
		// The retry brings the last five rows; row 20 holding the fifth episode shows the list
		// runs from the last-added play down, with the failed page loaded in full.
		assertEquals(25, rows(history).getCount());
		assertEquals("小熊故事 第5集", title(history, 20));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
