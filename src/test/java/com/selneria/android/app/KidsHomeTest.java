/*
 * Drives the Kids home tab of MainFragmentActivity under Robolectric against a StubServer that is
 * started before each test and stopped after it. Most tests reach the hub through openHub. It runs
 * the app's start with AppTestSupport.startKids and builds the hub from the intent that start
 * returns. The tests then poll with AppTestSupport.waitFor until the asynchronous replies have
 * reached the views. The list and find helpers locate a home page by walking each top-level
 * fragment's child fragments, so a page only counts once it has a view. Stored preferences outlive
 * a finished activity within one test, and the restart test relies on that.
 */
package com.selneria.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selneria.android.app.dialog.BuySingleSerDialog;
import com.selneria.android.app.dialog.UpdateDialog;
import com.selneria.android.app.fragment.IndexPadVipFragments;
import com.selneria.android.app.fragment.IndexRecommendationFragments;
import com.selneria.android.app.fragment.IndexVipFragments;
import com.selneria.android.app.fragment.UGCIndexCategoryFragments;
import com.selneria.android.app.player.FreePlayingActivity;
import com.selneria.android.app.uitls.AppUtils;
import com.selneria.android.app.uitls.FileAsyncTaskDownload;
import com.selneria.android.app.views.refresh.RefreshRecyclerView;
import com.selneria.android.app.zxing.MipcaActivityCapture;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The Kids home tab (phone IndexFragments, pad IndexPadFragments) in the hub that the app's start
 * opens, against the server stand-in: category tabs and their editor, the header's buttons, the
 * series and video lists, playing a series, the self-update and the redeem code.
 */
@RunWith(RobolectricTestRunner.class)
public class KidsHomeTest {
	/**
	 * Built anew in setUp for each test, so edits such as the update test's change to update.json
	 * do not leak into other tests.
	 */
	private StubServer server;
	/**
	 * The Robolectric application, read for config values, preferences and the profile id.
	 */
	private KidsMindApplication app;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		app = (KidsMindApplication) RuntimeEnvironment.getApplication();
		// Gives every source that Robolectric's MediaPlayer opens a 60000 ms duration and no
		// preparation delay, so the series player can prepare without real media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void tearDown() {
		AppTestSupport.stopServer(server);
	}

	/** The app's start up to the hub that it opens. */
	private MainFragmentActivity openHub() {
		// startKids returns the intent of the screen the start opens, so the hub gets the same
		// extras it would get after a real start.
		Intent next = AppTestSupport.startKids();
		return Robolectric.buildActivity(MainFragmentActivity.class, next).setup().get();
	}

	@Test
	public void chosenCategoryTabsKeepTheirOrderAfterRestart() {
		MainFragmentActivity hub = openHub();
		TabLayout tabs = (TabLayout) hub.findViewById(R.id.sliding_tabs);
		// The tabs arrive from a server reply, so the test waits for all six before reading their
		// titles.
		AppTestSupport.waitFor(() -> tabs.getTabCount() == 6);
		assertEquals(Arrays.asList("VIP", "推荐", "才艺", "手工", "运动", "萌宠"), titles(tabs));

		// Opens the category editor; idling the main looper lets its two lists lay out before
		// their rows are clicked.
		hub.findViewById(R.id.sort_category).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView chosen = (RecyclerView) hub.findViewById(R.id.selected_list);
		// The expected titles imply this trace: the chosen list starts at 才艺, so its first click
		// drops 才艺, the other list's first row puts 才艺 back at the end, and the next click drops
		// 手工.
		click(chosen, 0);
		click((RecyclerView) hub.findViewById(R.id.other_list), 0);
		click(chosen, 0);
		hub.findViewById(R.id.drag_sort_done).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> edited = Arrays.asList("VIP", "推荐", "运动", "萌宠", "才艺");
		assertEquals(edited, titles(tabs));

		// The second hub is built without the start's intent, so its five tabs can only come from
		// the order the editor saved.
		hub.finish();
		MainFragmentActivity again = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		TabLayout tabsAgain = (TabLayout) again.findViewById(R.id.sliding_tabs);
		AppTestSupport.waitFor(() -> tabsAgain.getTabCount() == 5);
		assertEquals(edited, titles(tabsAgain));
	}

	@Test
	public void headerOpensCampaignPointsMallAndAfterLoginSpaceAndScanner() {
		MainFragmentActivity hub = openHub();
		// Each open call clicks a header button and pops the activity it started, so the checks do
		// not see each other's intents.
		assertEquals(ActionActivity.class.getName(), open(hub, R.id.img_action).getComponent().getClassName());
		assertEquals(IntegrationActivity.class.getName(), open(hub, R.id.img_exchange).getComponent().getClassName());
		Intent mall = open(hub, R.id.img_mall);
		// The mall button passes the shoppingURL config value along, and MallActivity loads it
		// into the WebView that is the first child of its content view.
		String url = app.getAppConfig("shoppingURL");
		assertEquals(url, mall.getStringExtra("shopping_url"));
		MallActivity page = Robolectric.buildActivity(MallActivity.class, mall).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Before logging in, the camera button opens BaseActivity page 2 instead of the scanner.
		Intent login = open(hub, R.id.img_camera);
		assertEquals(BaseActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(2, login.getIntExtra("name", 0));

		AppTestSupport.logIn(app);
		assertEquals(PersonalQzoneActivity.class.getName(), open(hub, R.id.img_head).getComponent().getClassName());
		hub.findViewById(R.id.img_camera).performClick();
		// Robolectric records the permission request under code 610 but never answers it, so the
		// test delivers the grant itself, which starts the scanner.
		assertEquals(610, shadowOf(hub).getLastRequestedPermission().requestCode);
		hub.onRequestPermissionsResult(610, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(MipcaActivityCapture.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void vipSeriesPlaysFreeEpisodeOffersToBuyTheRestAndRefreshesPlayCount() {
		MainFragmentActivity hub = openHub();
		TabLayout tabs = (TabLayout) hub.findViewById(R.id.sliding_tabs);
		AppTestSupport.waitFor(() -> tabs.getTabCount() == 6);
		// Selecting the VIP tab makes its page create its grid.
		tabs.getTabAt(0).select();
		RecyclerView grid = list(hub, IndexVipFragments.class).getRecyclerView();
		AppTestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(2) != null);
		TextView count = (TextView) grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.play_count);
		// The count is shown with a leading space; the refreshed text checked at the end has none.
		assertEquals(" 5611", count.getText().toString());

		grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.video_icon).performClick();
		// The player is started for a result, which is why the hub can be handed that result
		// later.
		Intent play = shadowOf(hub).getNextStartedActivityForResult().intent;
		assertEquals(3, play.getIntExtra("serieId", 0));
		FreePlayingActivity player = Robolectric.buildActivity(FreePlayingActivity.class, play).setup().get();
		ViewGroup episodes = (ViewGroup) player.findViewById(R.id.free_episodes);
		AppTestSupport.waitFor(() -> episodes.getChildCount() == 3);
		// No dialog is showing before an episode is chosen; the second episode then brings up the
		// buy dialog.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		episodes.getChildAt(1).performClick();
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BuySingleSerDialog);

		player.finish();
		// Passing the player's result back to the hub is what makes the hub refresh the play count
		// from 5611 to 5612.
		shadowOf(hub).receiveResult(play, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
		AppTestSupport.waitFor(() -> count.getText().toString().equals("5612"));
	}

	@Test
	public void recommendedListLoadsMorePrependsOthersOnPullAndOpensDetail() throws Exception {
		MainFragmentActivity hub = openHub();
		RefreshRecyclerView list = list(hub, IndexRecommendationFragments.class);
		// The first page holds 10 rows; scrolling far past the end triggers loading more, which
		// adds 4 rows.
		AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
		list.getRecyclerView().scrollBy(0, 100000);
		AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 14);

		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list, "mListener")).onRefresh();
		AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 18);
		// The preference is keyed by the profile id and is expected to hold 4 after the pull.
		assertEquals(4, AppUtils.getIntSharedPreferences(app, "index_recomm_record_index&" + app.getProfileId(), 0));
		// Scrolling back and idling makes position 0 bound again so its icon can be clicked.
		list.getRecyclerView().scrollToPosition(0);
		shadowOf(Looper.getMainLooper()).idle();
		list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_icon).performClick();
		Intent detail = shadowOf(hub).getNextStartedActivityForResult().intent;
		assertEquals(UploadVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1015", detail.getStringExtra("videoId"));

		// The talent category page is a separate child fragment with its own list, found the same
		// way.
		RecyclerView talent = list(hub, UGCIndexCategoryFragments.class).getRecyclerView();
		AppTestSupport.waitFor(() -> talent.findViewHolderForAdapterPosition(0) != null);
		TextView first = (TextView) talent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_desc);
		assertEquals("唱一首小星星", first.getText().toString());
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land")
	public void padHomeShowsSeriesCategoriesAndRefusesUnknownRedeemCode() throws Exception {
		// The qualifiers give a 1280x800 dp landscape screen, so the app takes its pad layout:
		// isPhone is false and four tabs show.
		ActivityController<MainFragmentActivity> home = Robolectric.buildActivity(MainFragmentActivity.class,
				AppTestSupport.startKids()).setup();
		MainFragmentActivity hub = home.get();
		assertFalse(hub.isPhone);
		TabLayout tabs = (TabLayout) hub.findViewById(R.id.sliding_tabs);
		AppTestSupport.waitFor(() -> tabs.getTabCount() == 4);
		assertEquals(Arrays.asList("推荐", "动画", "儿歌", "故事"), titles(tabs));
		RecyclerView grid = list(hub, IndexPadVipFragments.class).getRecyclerView();
		AppTestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
		grid.findViewHolderForAdapterPosition(0).itemView.performClick();
		// On the pad, a series row starts FreePlayingActivity directly rather than for a result,
		// tagged with the source "recommendation".
		Intent play = shadowOf(hub).getNextStartedActivity();
		assertEquals(FreePlayingActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(1, play.getIntExtra("serieId", 0));
		assertEquals("recommendation", play.getStringExtra("info"));

		// On the pad, the exchange button opens a redeem dialog; an unknown code yields a toast
		// and leaves the dialog open.
		hub.findViewById(R.id.img_exchange).performClick();
		android.app.Dialog redeem = ShadowDialog.getLatestDialog();
		((EditText) redeem.findViewById(R.id.exchange_code)).setText("KIDS-0001");
		redeem.findViewById(R.id.exchange_ok).performClick();
		AppTestSupport.waitFor(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(redeem.isShowing());

		// left before a pull's list fails: the page shows no tip, and the app stays up
		RefreshRecyclerView pull = list(hub, IndexPadVipFragments.class);
		// The fragment is taken now because find skips pages without a view, and destroy removes
		// it.
		Fragment page = find(hub, IndexPadVipFragments.class);
		// The pull starts and the hub is destroyed while the server stays silent, so the pull's
		// failure arrives after the page is gone.
		AppTestSupport.withSilentServer(() -> {
			((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
			home.pause().stop().destroy();
		});
		// The test passes if the page's failure path clears isLoading without throwing.
		AppTestSupport.waitFor(() -> !(Boolean) ReflectionHelpers.getField(page, "isLoading"));
	}

	@Test
	public void newVersionDownloadsOnWifiAndInstalls() throws Exception {
		// Raising versionName in the stored update data makes the server offer a newer version on
		// the next check.
		server.store().data("update.json").getAsJsonObject().addProperty("versionName", "1.1");
		AppTestSupport.networkOn();
		MainFragmentActivity hub = openHub();
		// The update check asks for storage permission under code 611, which the test grants by
		// hand.
		AppTestSupport.waitFor(() -> shadowOf(hub).getLastRequestedPermission() != null);
		assertEquals(611, shadowOf(hub).getLastRequestedPermission().requestCode);
		hub.onRequestPermissionsResult(611, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
		Button install = (Button) dialog.findViewById(R.id.update_ok);
		assertEquals("立即安装", install.getText().toString());
		// The install button starts a package-archive view intent whose data path must name a file
		// that exists.
		install.performClick();
		Intent installer = shadowOf(hub).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(new File(installer.getData().getPath()).isFile());
	}

	@Test
	public void downloadWithWrongMd5IsRefused() {
		// A one-slot array, so the anonymous listener can record the outcome from inside.
		String[] outcome = new String[1];
		FileAsyncTaskDownload task = new FileAsyncTaskDownload();
		task.setProgressListener(new FileAsyncTaskDownload.DownLoadingListener() {
			public void onProgress(int rate) {
			}

			public void downloadSuccess(String path) {
				outcome[0] = "success";
			}

			public void downloadFail(String err) {
				outcome[0] = err;
			}
		});
		// The task is given a download address and the checksum the file is expected to have.
		task.execute("http://download.updates.example/install/app/client/selneria-update.apk",
				"00000000000000000000000000000000");
		AppTestSupport.waitFor(() -> outcome[0] != null);
		// The failure text must start with MD5; it is also the assertion message, so a wrong
		// outcome shows what came back.
		assertTrue(outcome[0], outcome[0].startsWith("MD5"));
		// A refused download must not remain in the download folder.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "kidsmind/download/selneria-update.apk").exists());
	}

	/** Starts what the button opens and returns its intent. */
	private static Intent open(MainFragmentActivity hub, int button) {
		hub.findViewById(button).performClick();
		// getNextStartedActivity removes the intent from Robolectric's queue, so each call returns
		// the start caused by this click.
		return shadowOf(hub).getNextStartedActivity();
	}

	private static void click(RecyclerView list, int position) {
		// Idling before makes pending layout bind the row; idling after runs any work the click
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> titles(TabLayout tabs) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTabAt(i).getText().toString());
		}
		return titles;
	}

	/** The list of the home tab's page of this class (the first one made). */
	private static RefreshRecyclerView list(MainFragmentActivity hub, Class<? extends Fragment> page) {
		// Waits until the page exists and has a view, then returns the view with id list as the
		// page's RefreshRecyclerView.
		AppTestSupport.waitFor(() -> find(hub, page) != null);
		return (RefreshRecyclerView) find(hub, page).getView().findViewById(R.id.list);
	}

	private static Fragment find(MainFragmentActivity hub, Class<? extends Fragment> page) {
		// Looks two levels deep: each fragment of the hub, then that fragment's children. The
		// class must match exactly, the first match with a view is returned, and null comes back
		// when none has one.
		for (Fragment home : hub.getSupportFragmentManager().getFragments()) {
			for (Fragment f : home.getChildFragmentManager().getFragments()) {
				if (f.getClass() == page && f.getView() != null) {
					return f;
				}
			}
		}
		return null;
	}
}
