/*
 * Tests the Mine tab of MainFragmentActivity and the BaseActivity pages it leads to, with a fresh
 * StubServer and a logged-in app in each test. The mine helper builds a new hub with no intent,
 * selects the Mine tab and waits until the points and message counts are filled in. The page
 * helper builds BaseActivity with an int name extra that selects the page. The post helper sends
 * requests straight to the server as another client would, so the server changes without any open
 * screen knowing. Several hubs may be open in one test, and each shows what the server held when
 * it loaded.
 */
package com.selneria.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneria.android.app.fragment.MineFragment;
import com.selneria.android.app.player.FreePlayingActivity;
import com.selneria.android.app.textureview.VideoSuperPlayer;
import com.selneria.android.app.views.refresh.RefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The Mine tab (check-in, points, unread messages), its menu pages (BaseActivity) and the
 * notifications, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KidsMineTest {
	/**
	 * Started per test in setUp and stopped in tearDown; tests also edit its accounts directly.
	 */
	private StubServer server;
	private KidsMindApplication app;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		app = (KidsMindApplication) RuntimeEnvironment.getApplication();
		// Every test needs an account, so the app is logged in before any screen is built.
		AppTestSupport.logIn(app);
	}

	@After
	public void tearDown() {
		AppTestSupport.stopServer(server);
	}

	@Test
	public void checkInEarnsPointsOnceADay() {
		// Both hubs load before any check-in, so the second one still offers it.
		MainFragmentActivity first = mine();
		MainFragmentActivity second = mine();
		// A second tap while the first one's check-in is on its way sends nothing more.
		first.findViewById(R.id.qian_dao_layout).performClick();
		first.findViewById(R.id.qian_dao_layout).performClick();
		AppTestSupport.waitFor(() -> text(first, R.id.qian_dao_text).equals("已连续签到1天"));

		// A screen that has not heard of it checks in again: the server refuses.
		second.findViewById(R.id.qian_dao_layout).performClick();
		// The refused check-in still hides the second hub's check-in action, and the refusal shows
		// as the timeout toast.
		AppTestSupport.waitFor(() -> second.findViewById(R.id.qian_action).getVisibility() == View.GONE);
		assertEquals("访问超时，请稍后重试！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount()); // the only refusal: the double tap sent one request
		// A hub built after the check-in loads the server's state: one day and 5 points.
		MainFragmentActivity third = mine();
		assertEquals("已连续签到1天", text(third, R.id.qian_dao_text));
		assertEquals("5", text(third, R.id.ji_fen_count));
	}

	@Test
	public void vipPageAnswersUnpaidAndNameEditShows() {
		BaseActivity vip = page(1);
		// The package list is the second child of page 1's form and is filled from a server reply.
		ListView packages = (ListView) ((LinearLayout) vip.findViewById(R.id.base_form)).getChildAt(1);
		AppTestSupport.waitFor(() -> packages.getAdapter().getCount() == 2);
		// The billing reply is unpaid, so choosing a package shows the unfinished toast and the
		// app never becomes VIP.
		shadowOf(packages).performItemClick(0);
		AppTestSupport.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(app.isVip());

		// On page 12 the form holds the name field first and the save button second; saving
		// finishes the page.
		BaseActivity edit = page(12);
		LinearLayout form = (LinearLayout) edit.findViewById(R.id.base_form);
		((EditText) form.getChildAt(0)).setText("小明");
		((Button) form.getChildAt(1)).performClick();
		AppTestSupport.waitFor(edit::isFinishing);
		assertEquals("小明", app.getUserName());
		assertEquals("小明", text(mine(), R.id.tv_head));
	}

	@Test
	public void boughtSeriesIsListedAndItsEpisodesPlay() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Billing answers unpaid: the purchase is the test's own.
		server.kids().account(app.getToken()).bought.put(3, "2099-12-31 23:59:59");
		BaseActivity bought = page(13);
		RecyclerView list = (RecyclerView) bought.findViewById(R.id.base_list);
		AppTestSupport.waitFor(() -> list.getChildCount() == 1);
		assertEquals("恐龙大冒险", text(list.getChildAt(0), R.id.single_name));
		assertEquals("到期时间:2099-12-31", text(list.getChildAt(0), R.id.single_time));

		list.getChildAt(0).performClick();
		Intent play = shadowOf(bought).getNextStartedActivity();
		FreePlayingActivity player = Robolectric.buildActivity(FreePlayingActivity.class, play).setup().get();
		ViewGroup episodes = (ViewGroup) player.findViewById(R.id.free_episodes);
		AppTestSupport.waitFor(() -> episodes.getChildCount() == 3);
		// The series was bought, so the second episode plays its own video instead of offering a
		// purchase.
		episodes.getChildAt(1).performClick();
		VideoSuperPlayer video = (VideoSuperPlayer) player.findViewById(R.id.video);
		AppTestSupport.waitFor(() -> video.isPlaying()
				&& "http://video.kids.example/kids/video/serie-302.mp4".equals(video.getVideourl()));
	}

	@Test
	public void replyIsNotifiedAndMarkedRead() throws Exception {
		post("/video/comment.do", "{\"token\":\"" + app.getToken() + "\",\"videoId\":\"1001\",\"content\":\"好听\"}");
		// The list is asked for one comment from index 0, which is the comment just posted.
		int commentId = post("/user/videoComment/list.do", "{\"videoId\":\"1001\",\"startIndex\":0,\"offset\":1}")
				.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("commentId").getAsInt();
		// Registering again yields a second user's token, so the next comment is a reply from
		// someone else.
		String other = post("/user/autoRegister.do", "{}").get("token").getAsString();
		post("/video/comment.do", "{\"token\":\"" + other + "\",\"videoId\":\"1001\",\"content\":\"谢谢\",\"commentId\":"
				+ commentId + "}");
		MainFragmentActivity hub = mine();
		// The reply shows as one unread notification and lights the notify remind view.
		assertEquals("1", text(hub, R.id.notify_type_count));
		assertEquals(View.VISIBLE, hub.findViewById(R.id.notify_remind).getVisibility());

		BaseActivity notify = page(18);
		RefreshRecyclerView list = (RefreshRecyclerView) notify.findViewById(R.id.list);
		// Also waits for a laid-out row, since the adapter can count the item before it is drawn.
		AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getRecyclerView().getChildCount() > 0);
		View row = list.getRecyclerView().getChildAt(0);
		assertEquals("谢谢", ((TextView) row.findViewById(R.id.notify_content)).getText().toString());
		row.performClick();
		Intent detail = shadowOf(notify).getNextStartedActivity();
		assertEquals(UploadVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("videoId"));
		// NOTIFY_MSG_COUNT is static, so a later hub reads the cleared count even though it was
		// never told.
		AppTestSupport.waitFor(() -> MineFragment.NOTIFY_MSG_COUNT == 0);
		assertEquals("0", text(mine(), R.id.notify_type_count));

		// tabs left before their lists fail show no tip, and the app stays up; a reply turns the
		// tab's pull off
		View[] lists = new View[2];
		// The page is opened and its tabs switched while the server stays silent, keeping each
		// tab's list view before the next switch.
		AppTestSupport.withSilentServer(() -> {
			BaseActivity again = page(18);
			lists[0] = again.findViewById(R.id.list);
			again.findViewById(R.id.base_tab_penalty).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			lists[1] = again.findViewById(R.id.list);
			again.findViewById(R.id.base_tab_msg).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		});
		AppTestSupport.waitFor(() -> !lists[0].isEnabled() && !lists[1].isEnabled());
	}

	/** A hub showing its Mine tab, once the counts have come. */
	private static MainFragmentActivity mine() {
		// Built without an intent, so it relies on the login done in setUp.
		MainFragmentActivity hub = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		hub.findViewById(R.id.tab_mine).performClick();
		// Both counts come from server replies; an empty text means they have not arrived.
		AppTestSupport.waitFor(() -> !text(hub, R.id.ji_fen_count).isEmpty() && !text(hub, R.id.notify_type_count).isEmpty());
		return hub;
	}

	private static BaseActivity page(int name) {
		// The int name extra picks which BaseActivity page is built.
		return Robolectric.buildActivity(BaseActivity.class, new Intent().putExtra("name", name)).setup().get();
	}

	private static String text(android.app.Activity act, int id) {
		// Searches from the decor view so the activity and row overloads share one lookup.
		return text(act.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** What another device asks of the server stand-in. */
	private static JsonObject post(String path, String json) {
		// Parses the reply as a JSON object; the callers read its fields directly.
		return JsonParser.parseString(AppTestSupport.post("http://api.kids.example" + path, json)).getAsJsonObject();
	}
}
