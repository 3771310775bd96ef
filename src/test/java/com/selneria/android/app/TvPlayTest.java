/*
 * Robolectric tests of a series' episode picker, a product page and playback, run against the stub
 * server with a user already logged in. Before each test, the server starts with three-second
 * videos, the store's user record is kept, and a logged-in home group is started. Tests then read
 * that record's favourites, plays, preferences, purchases and devices to see which requests the
 * app sent, or edit it before opening a screen to steer the replies. Robolectric only records a
 * start, so each next screen is built from the intent its caller recorded, taken through
 * AppTestSupport.nextStarted.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.share.PlayTool;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.Store.Purchase;
import stubserver.Store.User;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Episodes of a series (Ft_XuanJiActivity), the product page and playing through PlayBean and the player. */
@RunWith(RobolectricTestRunner.class)
public class TvPlayTest {

	private StubServer server;
	private Ft_HomeActivityGroup home;
	/**
	 * The store's live record: changes the app makes through requests show up here, and tests edit
	 * it directly.
	 */
	private User user;

	@Before
	public void logIn() throws Exception {
		server = AppTestSupport.startServer();
		// Short videos let an episode play to its end within a wait.
		AppTestSupport.threeSecondVideos();
		user = server.store().user("13800138000");
		home = AppTestSupport.startLoggedIn(server);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the episode picker of the home page's children tile (yym_img1...6). */
	private Ft_XuanJiActivity startSeries(int tile) {
		Activity index = home.getLocalActivityManager().getActivity("Ft_IndexMainActivity");
		index.findViewById(tile).performClick();
		Intent intent = AppTestSupport.nextStarted(Ft_XuanJiActivity.class);
		return Robolectric.buildActivity(Ft_XuanJiActivity.class, intent).setup().get();
	}

	/** Opens the episode picker of the tile and waits for its episodes. */
	private Ft_XuanJiActivity openSeries(int tile) {
		final Ft_XuanJiActivity series = startSeries(tile);
		// Episodes arrive in a later reply, so the grid is empty until then.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return episodes(series).getAdapter().getCount() > 0;
			}
		});
		return series;
	}

	private static GridView episodes(Activity series) {
		return (GridView) series.findViewById(R.id.gridview);
	}

	/**
	 * Builds a fresh row straight from the adapter with no recycled view, so clicks reach whatever
	 * listeners the adapter sets on it.
	 */
	private static View episode(Activity series, int position) {
		GridView grid = episodes(series);
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void seriesShowsEpisodesLastPlayedAndTogglesFavourite() {
		// The stored value "3.125" reads as episode 3 at 125 seconds. The banner checked below
		// shows it as 3, "02" minutes and "05" seconds (125 = 2 × 60 + 5).
		user.preferences.put("episode.children-1", "3.125");
		final Ft_XuanJiActivity series = openSeries(R.id.yym_img1);
		assertEquals(26, episodes(series).getAdapter().getCount());
		assertEquals("1-26", ((TextView) series.findViewById(R.id.one)).getText().toString());
		// The last-played banner comes after its own reply, later than the episode list.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return series.findViewById(R.id.tips_last_play_msg_layout).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(series.getString(R.string.you_last_watch_to) + "3" + series.getString(R.string.ft_jiji) + "02"
				+ series.getString(R.string.ft_minute) + "05" + series.getString(R.string.ft_second),
				((TextView) series.findViewById(R.id.text_last_play_msg)).getText().toString());

		// One click adds the favourite and a second click removes it. Each click waits for
		// collect1's visibility before the store is checked.
		series.findViewById(R.id.collect).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return series.findViewById(R.id.collect1).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("children-1", user.favorites.get(0).contentGuid);
		assertEquals("1", ((TextView) series.findViewById(R.id.favoritecount)).getText().toString());
		series.findViewById(R.id.collect).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return series.findViewById(R.id.collect1).getVisibility() == View.GONE;
			}
		});
		assertTrue(user.favorites.isEmpty());
	}

	@Test
	public void seriesWithoutEpisodesShowsAnEmptyPicker() throws Exception {
		// Sets episodeCount to 0 on the children-1 entry in contents.json, so the picker opens
		// with nothing to list.
		for (JsonElement content : server.store().array("contents.json")) {
			if (content.getAsJsonObject().get("contentGuid").getAsString().equals("children-1")) {
				content.getAsJsonObject().addProperty("episodeCount", 0);
			}
		}
		final Ft_XuanJiActivity series = startSeries(R.id.yym_img1);
		// An empty grid cannot be waited on, so the loaded title is the sign that the details
		// reply arrived.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) series.findViewById(R.id.videotitle)).getText().toString().equals("小熊故事");
			}
		});
		assertEquals(0, episodes(series).getAdapter().getCount());
	}

	@Test
	public void finishedEpisodeIsSavedInHistoryAndNextPlays() {
		Ft_XuanJiActivity series = openSeries(R.id.yym_img1);
		episode(series, 0).performClick();
		// the 3 s episode ends, is saved, and the next one plays to its end too
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// the play and the episode progress are two requests: wait for both
				return user.plays.size() == 2 && "2.3".equals(user.preferences.get("episode.children-1"));
			}
		});
		// Plays are stored in the order they ended: episode 1 first, with its full 3 seconds.
		assertEquals("children-1-2", user.plays.get(1).contentGuid);
		assertEquals("children-1-1", user.plays.get(0).contentGuid);
		assertEquals(3, user.plays.get(0).seconds);
		// back on the picker, the first episode is marked as played
		series = openSeries(R.id.yym_img1);
		assertTrue(((com.json.content.EpisodeItemContent) episodes(series).getAdapter().getItem(0)).isHasPlayed());
	}

	@Test
	public void paidEpisodeWithoutPurchaseLeadsToWhatUnlocksIt() {
		// The second tile's series is paid and not bought, so tapping an episode opens the buy-now
		// prompt instead of playing.
		Ft_XuanJiActivity series = openSeries(R.id.yym_img2);
		episode(series, 0).performClick();
		Intent prompt = AppTestSupport.nextStarted(Ft_FavoriteParentlistActivity.class);
		Activity buyNow = Robolectric.buildActivity(Ft_FavoriteParentlistActivity.class, prompt).setup().get();
		buyNow.findViewById(R.id.xianzaigo).performClick();
		Intent unlock = AppTestSupport.nextStarted(Ft_ContentParentListActivity.class);
		final Ft_ContentParentListActivity parents = Robolectric.buildActivity(Ft_ContentParentListActivity.class,
				unlock).setup().get();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both rows come in one reply, and the test waits for exactly 2.
				return parents.adapter.getCount() == 2;
			}
		});
		// the VIP pack, then the product that hold the episode
		assertEquals("月度会员", rowTitle(parents, 0));
		assertEquals("少儿精选包", rowTitle(parents, 1));
	}

	private static String rowTitle(Ft_ContentParentListActivity parents, int position) {
		View row = parents.adapter.getView(position, null, parents.listView);
		return ((TextView) row.findViewById(R.id.product_title)).getText().toString();
	}

	/**
	 * Returns the controller rather than the activity, so a test can drive the page's lifecycle
	 * later.
	 */
	private static ActivityController<Ft_ContentinfoActivity> openProduct(String guid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ft_ContentinfoActivity.class);
		intent.putExtra("productGuid", guid);
		ActivityController<Ft_ContentinfoActivity> page = Robolectric.buildActivity(Ft_ContentinfoActivity.class, intent).setup();
		final Ft_ContentinfoActivity product = page.get();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return product.adapter.getCount() > 0;
			}
		});
		return page;
	}

	private static View video(Ft_ContentinfoActivity product, int position) {
		// The list is a pull-to-refresh wrapper, so the inner ListView is passed as the row's
		// parent.
		return product.adapter.getView(position, null, product.listView.getRefreshableView());
	}

	@Test
	public void productPageShowsPriceVideosInPagesFavouritesAVideoAndOpensBuying() throws Exception {
		ActivityController<Ft_ContentinfoActivity> page = openProduct("pkg-children");
		final Ft_ContentinfoActivity product = page.get();
		// loaded: the loading dialog is gone
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertFalse(loading.isShowing());
		// The price is shown as the product's points followed by the unit string. The buy intent
		// below carries the same 20.0.
		assertEquals("20.0" + product.getString(R.string.ft_mao_bi), product.leftTextview2.getText().toString());
		assertEquals(View.VISIBLE, product.buy_button.getVisibility());
		assertTrue(product.yibuy.getVisibility() != View.VISIBLE);
		// The first page holds 10 videos, and the pull-up below brings a second page for 20 in
		// all.
		assertEquals(10, product.adapter.getCount());
		product.left4_click(null);
		assertEquals("恐龙探险队、数字王国全集，购买后永久观看", product.TextviewRemark.getText().toString());

		// The private listener is read by reflection and called as a real pull-up would call it.
		PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(product.listView,
				"mOnRefreshListener2");
		pull.onPullUpToRefresh(product.listView);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return product.adapter.getCount() == 20;
			}
		});
		// back on the page from another screen: the pages loaded so far are still shown
		page.pause().stop().restart().start().resume();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != loading && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(20, product.adapter.getCount());
		assertEquals("恐龙探险队 第1集", ((TextView) video(product, 0).findViewById(R.id.TextViewRight1)).getText().toString());

		// Rows are rebuilt from the adapter on each call, so the wait reads the favourite count
		// from fresh rows.
		video(product, 0).findViewById(R.id.favouriteImageView).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(((TextView) video(product, 0).findViewById(R.id.favorite_count)).getText().toString());
			}
		});
		assertEquals("children-2-1", user.favorites.get(0).contentGuid);

		// not bought: a video does not play, and buying opens the buy screen
		video(product, 0).findViewById(R.id.watchrelative).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return product.getString(R.string.ft_nochase).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		product.buy_button.performClick();
		Intent buy = AppTestSupport.nextStarted(Ft_Buy1Activity.class);
		assertEquals("pkg-children", buy.getStringExtra("productGuid"));
		assertEquals(20.0, buy.getDoubleExtra("points", 0), 0);
	}

	@Test
	public void boughtProductShowsBoughtAndItsVideosPlayOnADeviceBoundFirst() {
		// The purchase is added before the page opens, so its first load already shows the product
		// as bought.
		Purchase bought = new Purchase();
		bought.guid = "pkg-sports";
		user.purchases.add(bought);
		Ft_ContentinfoActivity product = openProduct("pkg-sports").get();
		assertEquals(View.VISIBLE, product.yibuy.getVisibility());
		// With no devices stored and the local bind flag cleared, playing must bind a device
		// first. The assertions show one play (sports-5, the second row) and one bound device.
		user.devices.clear();
		PlayTool.setBind(product, false);
		video(product, 1).findViewById(R.id.watchrelative).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return user.plays.size() == 1;
			}
		});
		assertEquals("sports-5", user.plays.get(0).contentGuid);
		assertEquals(1, user.devices.size());
	}
}
