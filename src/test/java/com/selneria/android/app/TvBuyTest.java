/*
 * Drives the logged-in app against a stub server and checks purchases, the balance, top-ups and
 * VIP packs both on the screens and in the server's Store records. Each test gets a fresh server
 * and logged-in home group from logIn, sets the user's balance or payments directly on the
 * Store.User, then clicks through the screens. A screen started by another is built from the
 * intent that screen started, through open. Replies come asynchronously, so checks first wait on
 * screen text, toasts, adapter counts or Store lists, and the server is stopped after every test.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.views.PullDownView;
import com.selneria.android.util.ErrorUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import cn.com.tcb.smit.utils.TCBApp;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Buying with the balance, the purchase log, the balance, top-ups and their log, the VIP packs. */
@RunWith(RobolectricTestRunner.class)
public class TvBuyTest {

	/**
	 * Made anew in logIn for each test, so no state carries from one test to the next.
	 */
	private StubServer server;
	private Ft_HomeActivityGroup home;
	private Store.User user;

	@Before
	public void logIn() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.threeSecondVideos();
		// The Store record of the account the app logs in as; tests set its balance and lists
		// directly and read back what the server did.
		user = server.store().user("13800138000");
		home = AppTestSupport.startLoggedIn(server);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Builds the screen from the intent the previous screen started and takes it through setup, so
	 * its opening requests go out; a matching start must already have happened.
	 */
	private static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type, AppTestSupport.nextStarted(type)).setup().get();
	}

	/**
	 * Compares the whole text, so a label built from several resources must be rebuilt the same
	 * way by the caller.
	 */
	private static void waitForText(final Activity screen, final int id, final String text) {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) screen.findViewById(id)).getText().toString());
			}
		});
	}

	/**
	 * Only the latest toast is compared, so a later, different toast hides an earlier match.
	 */
	private static void waitForToast(final String text) {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The buy screen after its balance shows: pays, and returns the result screen. */
	private static Ft_BuyResultActivity pay(String balance) {
		Ft_Buy1Activity buy = open(Ft_Buy1Activity.class);
		// Waiting for the balance line means the screen has its account reply before the pay tap;
		// the label is two spaces, the balance prefix, the amount and the currency resource.
		waitForText(buy, R.id.Textbalance, "  " + buy.getString(R.string.ft_yue) + balance + buy.getString(R.string.ft_maobi));
		buy.findViewById(R.id.zhuxiaoTextview).performClick();
		return open(Ft_BuyResultActivity.class);
	}

	/** The rows of a purchase log tab (R.id.PullDownView: VIP, R.id.PullDownView_product) once there are count. */
	private static BaseAdapter rows(Activity log, int tab, final int count) {
		// The PullDownView's list wraps its rows for its header and footer, so the wrapped adapter
		// is unwrapped to count data rows only.
		ListView list = ((PullDownView) log.findViewById(tab)).getListView();
		final BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getCount() == count;
			}
		});
		return rows;
	}

	private static String title(BaseAdapter rows, int position, int id) {
		// Each call inflates a fresh row view for that position, which the tests then read or
		// click.
		return ((TextView) rows.getView(position, null, null).findViewById(id)).getText().toString();
	}

	/**
	 * Waits for at least one item so callers can click into the product's first entry.
	 */
	private static Ft_ContentinfoActivity productPage(Intent intent) {
		final Ft_ContentinfoActivity product = Robolectric.buildActivity(Ft_ContentinfoActivity.class, intent).setup().get();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return product.adapter.getCount() > 0;
			}
		});
		return product;
	}

	@Test
	public void buyingAProductLowersTheBalanceListsThePurchaseAndItsVideosPlay() {
		// The product costs 20: the balance starts at 50, and the result screen and the Store both
		// show 30 after paying.
		user.balance = 50;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ft_ContentinfoActivity.class);
		productPage(intent.putExtra("productGuid", "pkg-children")).buy_button.performClick();
		Ft_BuyResultActivity result = pay("50.0");
		assertEquals(result.getString(R.string.ft_account_yue) + "30.0" + result.getString(R.string.ft_mao_bi),
				((TextView) result.findViewById(R.id.yueTextview)).getText().toString());
		assertEquals(30, user.balance, 0);

		// Next the purchase log's product tab must list the bought pack, and its first entry must
		// play, which the server records as one play.
		home.buylog_click(null);
		Activity log = home.getLocalActivityManager().getCurrentActivity();
		log.findViewById(R.id.jiemu_taocan).performClick();
		BaseAdapter rows = rows(log, R.id.PullDownView_product, 1);
		assertEquals("少儿精选包", title(rows, 0, R.id.TextViewRight1));
		rows.getView(0, null, null).performClick();
		Ft_ContentinfoActivity product = productPage(AppTestSupport.nextStarted(Ft_ContentinfoActivity.class));
		product.adapter.getView(0, null, null).findViewById(R.id.watchrelative).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return user.plays.size() == 1;
			}
		});
		assertEquals("children-2-1", user.plays.get(0).contentGuid);
	}

	@Test
	public void openingVipFromTheProfileBuysOrRenewsThePackForThirtyDaysAndTheLogListsIt() {
		// Two VIP buys at 30 each take 70 to 40, then to 10; the second adds 30 days to the
		// first's end, so the expiry is today plus 60.
		user.balance = 70;
		home.account_click(null);
		Activity profile = home.getLocalActivityManager().getCurrentActivity();
		waitForText(profile, R.id.nickname, "演示用户");
		profile.findViewById(R.id.openvip_click).performClick();
		final Ft_OpenVipListActivity vips = open(Ft_OpenVipListActivity.class);
		final ListView list = (ListView) vips.findViewById(R.id.vip_list);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		// The row is inflated with the list as parent; its button starts the buy screen that pay
		// then opens.
		list.getAdapter().getView(0, null, list).findViewById(R.id.watch_btn).performClick();
		Ft_BuyResultActivity result = pay("70.0");
		assertEquals(result.getString(R.string.ft_xiaofeile) + "30.0" + result.getString(R.string.ft_mao_bi),
				((TextView) result.findViewById(R.id.moneyTextview)).getText().toString());
		// Only the date part of the expiry string is compared, so the time of day the server
		// writes does not matter.
		assertEquals(LocalDate.now().plusDays(30).toString(), user.vipExpiryTime.substring(0, 10));
		// renewing adds 30 days to the pack's end
		list.getAdapter().getView(0, null, list).findViewById(R.id.watch_btn).performClick();
		pay("40.0");
		assertEquals(LocalDate.now().plusDays(60).toString(), user.vipExpiryTime.substring(0, 10));
		assertEquals(10, user.balance, 0);

		home.buylog_click(null);
		// Both VIP buys show as two rows on the VIP tab.
		BaseAdapter rows = rows(home.getLocalActivityManager().getCurrentActivity(), R.id.PullDownView, 2);
		assertEquals("月度会员", title(rows, 0, R.id.TextViewRight1));
	}

	@Test
	public void buyingWithTooLowABalanceOpensTheFailureScreenAndAfterTheSessionEndedTheLogin() {
		// A balance of 10 is below the 20 points asked, so the payment fails and nothing is
		// charged.
		user.balance = 10;
		Intent buy = new Intent(RuntimeEnvironment.getApplication(), Ft_Buy1Activity.class)
				.putExtra("productGuid", "pkg-children").putExtra("points", 20.0).putExtra("fromVipOrProduct", "PRO");
		Ft_Buy1Activity screen = Robolectric.buildActivity(Ft_Buy1Activity.class, buy).setup().get();
		screen.findViewById(R.id.zhuxiaoTextview).performClick();
		// On the failure screen, the top-up button opens the top-up screen with from_result set to
		// 1.
		open(Ft_ChongzhiFailActivity.class).chongzhi_click(null);
		assertEquals(1, AppTestSupport.nextStarted(Ft_ChongzhiMain.class).getIntExtra("from_result", 0));
		assertEquals(10, user.balance, 0);

		// With the session token revoked on the server, the same pay tap leads to the login screen
		// with from set to 4.
		server.store().revokeToken(((TCBApp) home.getApplication()).getToken());
		screen.findViewById(R.id.zhuxiaoTextview).performClick();
		assertEquals(4, AppTestSupport.nextStarted(Ft_LoginActivity1.class).getIntExtra("from", 0));
	}

	@Test
	public void balanceShowsAndTopUpOpensTheTopUpScreen() {
		user.balance = 12.5;
		home.checkmoney_click(null);
		Ft_CheckBalanceActivity balance = (Ft_CheckBalanceActivity) home.getLocalActivityManager().getCurrentActivity();
		// The amount shows as stored, with one decimal.
		waitForText(balance, R.id.balance, "12.5");
		// opening asks twice (onCreate and onResume): both answers are in before the balance changes
		AppTestSupport.waitForTvReplies(balance);
		user.balance = 10000.5;
		balance.refresh(null);
		// A larger balance is shown with a thousands separator: 10000.5 reads 10,000.5.
		waitForText(balance, R.id.balance, "10,000.5");
		balance.chongzhi_click(null);
		// the top-up screen on its own (not in the menu's content area): its card page pays
		Ft_ChongzhiMain topUp = open(Ft_ChongzhiMain.class);
		voucher(topUp);
		// The refused voucher leaves the balance unchanged.
		assertEquals(10000.5, user.balance, 0);
	}

	/** Tops up by a card voucher on the top-up screen's card page: unpaid. */
	private static void voucher(Ft_ChongzhiMain topUp) {
		// The card page is a child activity of the top-up screen, looked up by its local activity
		// id.
		Activity card = topUp.getLocalActivityManager().getActivity("Ft_ChongzhiActivity");
		// typed key by key: a space goes in after every 4 digits
		EditText field = (EditText) card.findViewById(R.id.diankaEditText);
		for (char digit : "12345678".toCharArray()) {
			// Appending one char at a time lets the field react to each key as typing would.
			field.getText().append(digit);
		}
		assertEquals("1234 5678", field.getText().toString());
		((Ft_ChongzhiActivity) card).chongzhi_click(null);
		// The toast with ErrorUtil's message for this code is the sign that the voucher was
		// refused.
		waitForToast(ErrorUtil.getErrorMessage("164", topUp));
	}

	@Test
	public void topUpByVoucherOrAlipayAnswersUnpaidAndLeavesTheBalance() {
		user.balance = 5;
		home.chongzhi_click(null);
		Ft_ChongzhiMain topUp = (Ft_ChongzhiMain) home.getLocalActivityManager().getCurrentActivity();
		voucher(topUp);
		// The amounts come from a reply, so the grid is awaited until it has an adapter with four
		// items.
		final GridView amounts = (GridView) topUp.findViewById(R.id.price_gridview);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return amounts.getAdapter() != null && amounts.getAdapter().getCount() == 4;
			}
		});
		// Position 1 is the 30-point amount; paying by Alipay records one unpaid payment of 30
		// while the balance stays 5.
		amounts.performItemClick(null, 1, 1);
		topUp.alipay_click(null);
		waitForToast(topUp.getString(R.string.ft_alipay_unpaid));
		assertEquals(30, user.payments.get(0).points, 0);
		assertEquals(5, user.balance, 0);
	}

	@Test
	public void topUpLogListsThePaidTopUps() {
		// One paid voucher plus a payment left at its default fields; the log is expected to show
		// a single row, the paid voucher.
		Store.Payment voucher = new Store.Payment();
		voucher.type = "voucher";
		voucher.points = 50;
		voucher.createTime = "2026-03-04 05:06:07";
		voucher.paid = true;
		user.payments.add(voucher);
		user.payments.add(new Store.Payment());
		home.chongzhilog_click(null);
		Activity log = home.getLocalActivityManager().getCurrentActivity();
		BaseAdapter rows = rows(log, R.id.PullDownView, 1);
		assertEquals("点卡充值", title(rows, 0, R.id.TextView2));
		// The stored create time is shown with dots in the date, two spaces, and no seconds.
		assertEquals("2026.03.04  05:06", title(rows, 0, R.id.TextView1));
		assertEquals("50.0" + log.getString(R.string.ft_mao_bi), title(rows, 0, R.id.TextView3));
	}
}
