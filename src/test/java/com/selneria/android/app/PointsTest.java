/*
 * Drives the points screens under Robolectric against a StubServer that is started before each
 * test and stopped after it. Most tests call start(), which runs the app's launch and then empties
 * the queue of started activities, so each later getNextStartedActivity returns only what a test
 * step caused. centre() also posts a check-in to the server before it builds IntegrationActivity,
 * which gives the account points to spend. Server answers arrive asynchronously, so the tests poll
 * with AppTestSupport.waitFor. Web-page hooks are passed straight to the WebView's client, as if
 * the page had navigated to them.
 */
package com.selneria.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.selneria.android.app.dialog.BuySingleSerDialog;
import com.selneria.android.app.dialog.LoginDialog;
import com.selneria.android.app.dialog.PaymentDialog;
import com.selneria.android.app.parent.IntegrationExchangeFragment;
import com.selneria.android.app.parent.IntegrationRankFragment;
import com.selneria.android.app.parent.MyIntegrationFragment;
import com.selneria.android.app.player.FreePlayingActivity;
import com.selneria.android.app.views.refresh.RefreshRecyclerView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The points centre against the server stand-in (packages, exchanges, my points, the
 * ranking), the points web pages and their hooks, and buying one series from the player.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
	private StubServer server;
	private KidsMindApplication app;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		app = (KidsMindApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		AppTestSupport.stopServer(server);
	}

	@Test
	public void checkInPointsBuyVipAndTooFewPointsAreRefused() {
		IntegrationActivity centre = centre();
		final RefreshRecyclerView list = packages(centre);
		// Scrolling far past the end makes the list fetch its next page, and the wait expects 12
		// packages in all after the first 10 that packages() waited for.
		list.getRecyclerView().scrollBy(0, 10000);
		AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);

		// "VIP会员1天" costs the 5 points of one check-in.
		assertEquals("兑换成功，VIP有效期至：" + java.time.LocalDate.now().plusDays(1), exchangeFirst(list));
		assertTrue(app.isVip());
		// The balance is now 5 earned minus 5 spent, which is 0, so a second exchange of the same
		// package is refused.
		assertEquals("兑换失败：积分不足", exchangeFirst(list));

		// Switching to this tab shows MyIntegrationFragment, and fragment() finds it among the
		// activity's fragments.
		centre.findViewById(R.id.my_integration_layout).performClick();
		View mine = fragment(centre, MyIntegrationFragment.class).getView();
		// The two records are the exchange and the check-in, and the row asserts below expect the
		// exchange first.
		AppTestSupport.waitFor(() -> ((ListView) mine.findViewById(R.id.list)).getCount() == 2);
		assertEquals("我的积分：0", text(mine, R.id.my_integration_count));
		assertEquals("VIP会员1天", row(mine, 0).get("line1"));
		// Only the prefix of the second line is checked.
		assertTrue(row(mine, 0).get("line2").startsWith("-5积分"));
		assertEquals("每日签到", row(mine, 1).get("line1"));
	}

	@Test
	public void toyOpensItsDetailAndRankingShowsPoints() {
		IntegrationActivity centre = centre();
		final RefreshRecyclerView list = packages(centre);
		// Row 3 is the fourth package, a toy, and its button reads the detail label instead of
		// offering an exchange.
		View toy = VideoDetailTest.row(list, 3);
		assertEquals(centre.getString(R.string.detail), text(toy, R.id.exchange_btn));
		toy.findViewById(R.id.exchange_btn).performClick();
		Intent detail = shadowOf(centre).getNextStartedActivity();
		assertEquals(4, detail.getIntExtra("packageId", 0));
		ExchangeToyDetailActivity page = Robolectric.buildActivity(ExchangeToyDetailActivity.class, detail).setup().get();
		// The wait covers the detail page's own server load; the price line appears only once that
		// load has answered.
		AppTestSupport.waitFor(() -> text(page.getWindow().getDecorView(), R.id.toy_price).equals("所需积分 300    市场价¥ 59"));
		assertEquals("柔软的小熊，陪宝贝入睡", text(page.getWindow().getDecorView(), R.id.toy_desc));

		centre.findViewById(R.id.integration_score_layout).performClick();
		View rank = fragment(centre, IntegrationRankFragment.class).getView();
		AppTestSupport.waitFor(() -> ((ListView) rank.findViewById(R.id.list)).getCount() == 1);
		// The only ranked user is this account, with the 5 points from the check-in.
		assertEquals("1. " + app.getUserName(), row(rank, 0).get("line1"));
		assertEquals("5积分", row(rank, 0).get("line2"));

		centre.findViewById(R.id.integration_help_layout).performClick();
		// The default of 1 means the assert fails if the help page's intent lacks the type extra.
		assertEquals(0, shadowOf(centre).getNextStartedActivity().getIntExtra("type", 1));
	}

	@Test
	public void pointsPagesCarryTheAccountAndAnswerTheirHooks() {
		// Only the launch runs here, with no check-in, because this test needs just a token.
		start();
		IntegrationStoreActivity store = Robolectric.buildActivity(IntegrationStoreActivity.class,
				new Intent().putExtra("title", "积分商城")).setup().get();
		WebView web = (WebView) store.findViewById(R.id.webview);
		// The store page's URL carries the token after the fixed ?1=1 parameter, and the trailing
		// & shows that more parameters follow it.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(
				"http://m.kids.example/kids/pages/scores_mall.html?1=1&token=" + app.getToken() + "&"));

		hook(web, "login://?");
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login instanceof LoginDialog);
		((TextView) login.findViewById(R.id.login_mobile)).setText("13800138000");
		((TextView) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// The login runs against the server, so the test waits for the dialog to close before it
		// checks the login state.
		AppTestSupport.waitFor(() -> !login.isShowing());
		assertTrue(app.isLogin());
		// After logging in, the page is told of the new token through the isPhoneLogin JavaScript
		// call.
		assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:isPhoneLogin(\"" + app.getToken()));

		hook(web, "share://?title=优惠券");
		// The share hook starts an activity whose wx_url points at the coupon page with the token.
		Intent share = shadowOf(store).getNextStartedActivity();
		assertTrue(share.getStringExtra("wx_url").startsWith(
				"http://m.kids.example/kids/pages/coupon.html?token=" + app.getToken()));

		hook(web, "pay://promotion?vipPrice=9.9&vipGuid=reward-card&partnerProductId=1&vipName=奖励卡");
		Intent pay = shadowOf(store).getNextStartedActivity();
		// The pay hook routes through BaseActivity with name 1 and the promotion's price and guid,
		// and the store page then finishes itself.
		assertEquals(BaseActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(1, pay.getIntExtra("name", 0));
		assertEquals(9.9, pay.getDoubleExtra("vipPrice", 0), 0);
		assertEquals("reward-card", pay.getStringExtra("vipGuid"));
		assertTrue(store.isFinishing());
	}

	@Test
	public void buyingOneSeriesFromThePlayerStaysUnpaid() {
		start();
		// Episode 302 of series 3 is locked, so the player opens the single-series purchase
		// dialog.
		Intent locked = new Intent().putExtra("serieId", 3).putExtra("episodeId", 302);
		FreePlayingActivity player = Robolectric.buildActivity(FreePlayingActivity.class, locked).setup().get();
		// The dialog can show before its price has arrived, so the wait also requires the cost
		// text to be filled.
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BuySingleSerDialog
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.serice_cost).length() > 0);
		Dialog buy = ShadowDialog.getLatestDialog();
		assertEquals("恐龙大冒险", text(buy.getWindow().getDecorView(), R.id.serice_name));
		assertEquals("¥9.9 永久观看本剧", text(buy.getWindow().getDecorView(), R.id.serice_cost));
		// Not signed in with a phone: the log-in page.
		buy.findViewById(R.id.single_buy).performClick();
		// The default of 0 means a missing name extra fails the assert.
		assertEquals(2, shadowOf(player).getNextStartedActivity().getIntExtra("name", 0));

		// Once signed in with a phone, the same buy button opens PaymentDialog instead of the
		// log-in page.
		AppTestSupport.logIn(app);
		buy.findViewById(R.id.single_buy).performClick();
		Dialog payment = ShadowDialog.getLatestDialog();
		assertTrue(payment instanceof PaymentDialog);
		// The price shows with two decimals, so 9.9 is shown as ¥9.90.
		assertEquals("价格：¥9.90", text(payment.getWindow().getDecorView(), R.id.pay_price));
		payment.findViewById(R.id.pay_btn).performClick();
		AppTestSupport.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		// An unfinished payment leaves the dialog open and its pay button enabled, so the user can
		// try again.
		assertTrue(payment.isShowing());
		assertTrue(payment.findViewById(R.id.pay_btn).isEnabled());
	}

	/** The points centre after the start and the day's check-in. */
	private IntegrationActivity centre() {
		start();
		// The check-in comes before the centre is built, so the centre's first load already sees
		// the points.
		checkIn();
		return Robolectric.buildActivity(IntegrationActivity.class).setup().get();
	}

	/** The centre's packages, once their first page has come. */
	private static RefreshRecyclerView packages(IntegrationActivity centre) {
		final RefreshRecyclerView list = (RefreshRecyclerView) fragment(centre, IntegrationExchangeFragment.class)
				.getView().findViewById(R.id.list);
		// The adapter is set only once data has come, so the null check must come before
		// getItemCount; the first page holds 10 packages.
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
		return list;
	}

	/** The app's start: the silent sign-up and the hub. */
	private void start() {
		AppTestSupport.startKids();
		// Without this, getNextStartedActivity would return the hub and other activities from the
		// launch.
		shadowOf(app).clearNextStartedActivities();
	}

	/** The day's check-in (the Mine tab's), which earns points. */
	private void checkIn() {
		// The check-in is posted straight to the server with the account's token as JSON, and it
		// earns the points the tests spend and rank.
		AppTestSupport.post("http://api.service.example/myHomepage/sign.do",
				new KidsMindApplication.TokenRequest(app.getToken()).toJsonString());
	}

	/** Exchanges the first package through its confirm dialog; the message of the answer. */
	private static String exchangeFirst(RefreshRecyclerView list) {
		VideoDetailTest.row(list, 0).findViewById(R.id.exchange_btn).performClick();
		// Clicking exchange opens a confirm AlertDialog, which is the latest dialog until the
		// answer comes.
		final AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The answer shows as a new dialog, so the wait ends once the latest dialog is no longer
		// the confirm.
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
	}

	private static void hook(WebView web, String url) {
		// This calls the client's shouldOverrideUrlLoading directly; nothing is loaded and the
		// return value is ignored.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	private static Fragment fragment(IntegrationActivity centre, Class<? extends Fragment> type) {
		for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
			// The class must match exactly, so a subclass of type does not count, and a missing
			// fragment fails the test with AssertionError.
			if (f.getClass() == type) {
				return f;
			}
		}
		throw new AssertionError(type + " not shown");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> row(View page, int position) {
		// The list rows are cast to string maps unchecked, so a row of another type fails only
		// when a value is read.
		return (Map<String, String>) ((ListView) page.findViewById(R.id.list)).getItemAtPosition(position);
	}

	private static String text(View v, int id) {
		// An id missing from v makes findViewById return null, and the call then throws
		// NullPointerException.
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
