/*
 * Robolectric tests that drive the video detail screens, the full-screen players and the web video
 * page against a StubServer. Before each test, setUp starts the server, makes every simulated
 * MediaPlayer report a VIDEO_MS length, and starts the Kids side of the app; after each test,
 * tearDown stops the server. The open, row and text helpers hide the waiting the screens need,
 * because their data and playback arrive asynchronously. The helpers poll with
 * AppTestSupport.waitFor until the player has started, the adapter exists or the row is bound.
 */
package com.selneria.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selneria.android.app.entity.AddCommentRequest;
import com.selneria.android.app.entity.DeleteCommentRequest;
import com.selneria.android.app.entity.DeleteCommentResponse;
import com.selneria.android.app.textureview.VideoSuperPlayer;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.views.refresh.RefreshRecyclerView;
import com.selneria.android.app.widget.VideoSuperNewPlayer;
import com.selneria.android.app.wxapi.TXEntryActivity;
import com.selneria.android.app.wxapi.WXEntryActivity;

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

import java.time.Duration;

import stubserver.StubServer;

/**
 * The Kids video detail against the server stand-in: UploadVideoDetailActivity on a phone and
 * UploadVideoDetailActivityHD on a pad (the author's videos played in turn, comments, likes,
 * follows, sharing, the buy link), the full-screen players and the web video page
 * (CommentsWebViewActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
	/** The detail's list shows the 19 other catalogue videos first, then the comments. */
	private static final int FIRST_COMMENT = 19;
	/** The length of every video: longer than the tests wait, so that none ends by itself. */
	private static final int VIDEO_MS = 3600000;
	/**
	 * Started before each test and stopped after it, so comments posted or likes given in one test
	 * do not carry into the next.
	 */
	private StubServer server;
	/**
	 * The running Robolectric application; its token signs the requests posted straight to the
	 * API, and the web page's address and log-in answer are checked against it.
	 */
	private KidsMindApplication app;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		app = (KidsMindApplication) RuntimeEnvironment.getApplication();
		// Every data source gets a duration of VIDEO_MS and a preparation delay of 0, so players
		// prepare at once and play to a known end.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0));
		// The media provider is set first, so that it already applies to any player the app
		// creates from here on.
		AppTestSupport.startKids();
	}

	@After
	public void tearDown() {
		AppTestSupport.stopServer(server);
	}

	@Test
	public void playsTheAuthorsVideosInTurnOpensTheBuyLinkAndReturnsTheFirst() {
		UploadVideoDetailActivity detail = open(UploadVideoDetailActivity.class, "1004");
		VideoSuperPlayer player = (VideoSuperPlayer) detail.findViewById(R.id.video);
		assertEquals("http://video.kids.example/kids/video/1004.mp4", player.getVideourl());
		// The detail's inner list is expected to hold 7 entries for video 1004, as the server
		// serves them.
		assertEquals(7, ((RecyclerView) detail.findViewById(R.id.listview_inpage)).getAdapter().getItemCount());
		// Video 1004 has no buy link, so its button stays hidden; it appears only once video 1001
		// plays.
		assertEquals(View.GONE, detail.findViewById(R.id.taobao_button).getVisibility());

		// At its end the next one of the author's videos (the server's list, reversed) plays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VIDEO_MS));
		// Idling VIDEO_MS plays the current video to its end. Both conditions are awaited because
		// the description can change before the next player has started.
		AppTestSupport.waitFor(() -> text(detail, R.id.video_desc).equals("唱一首小星星") && player.isPlayStart());
		assertEquals("http://video.kids.example/kids/video/1001.mp4", player.getVideourl());

		// Video 1001 has a buy link, so the now visible button opens it as an ACTION_VIEW intent.
		detail.findViewById(R.id.taobao_button).performClick();
		Intent browser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://item.toys.example/1001.html", browser.getDataString());

		detail.findViewById(R.id.exit_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// The result names 1004, the video the detail was opened with, even though 1001 is playing
		// now.
		assertEquals("1004", shadowOf(detail).getResultIntent().getStringExtra("videoId"));
	}

	@Test
	public void replyPostedShowsAtTheTopOfTheCommentsAndGoesWhenDeleted() {
		UploadVideoDetailActivity detail = open(UploadVideoDetailActivity.class, "1001");
		RefreshRecyclerView list = (RefreshRecyclerView) detail.findViewById(R.id.list);
		// Video 1001 starts with two comments on the server; the row at FIRST_COMMENT is the
		// newest one.
		assertEquals("2", text(detail, R.id.do_comments));
		View top = row(list, FIRST_COMMENT);
		assertEquals("唱得真好听", text(top, R.id.comment_content));

		// A tap on another user's comment answers it; sending asks for the phone log-in first.
		top.performClick();
		((EditText) detail.findViewById(R.id.comment_input)).setText("谢谢");
		// No user is signed in, so sending opens the log-in dialog first; the reply is posted only
		// after the log-in succeeds.
		detail.findViewById(R.id.comment_send).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.login_mobile)).setText("13800138000");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// The count is awaited rather than read, because the log-in and the post both go to the
		// server first.
		AppTestSupport.waitFor(() -> text(detail, R.id.do_comments).equals("3"));

		top = row(list, FIRST_COMMENT);
		// A reply is stored as the typed text, then " //@", the replied user's name, ":" and the
		// replied comment.
		assertEquals("谢谢 //@豆豆:唱得真好听", text(top, R.id.comment_content));
		// The user's own comment offers delete where another user's comment offers reply.
		assertEquals(detail.getString(R.string.delete), text(top, R.id.comment_current));
		top.findViewById(R.id.comment_current).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> text(detail, R.id.do_comments).equals("2"));
		// After the deletion the original comment is back at the top, so the list was reloaded
		// from the server.
		assertEquals("唱得真好听", text(row(list, FIRST_COMMENT), R.id.comment_content));
	}

	@Test
	public void commentsComeAPageAtATime() {
		// Twelve comments are posted straight to the API, with the app's token, before the detail
		// opens. They are shown newest first: 第12条 at FIRST_COMMENT down to 第1条 at FIRST_COMMENT +
		// 11.
		for (int i = 1; i <= 12; i++) {
			AddCommentRequest request = new AddCommentRequest();
			request.setToken(app.getToken());
			request.setVideoId("1003");
			request.setContent("第" + i + "条");
			AppTestSupport.post("http://api.videoshare.example/video/comment.do", request.toJsonString());
		}
		UploadVideoDetailActivity detail = open(UploadVideoDetailActivity.class, "1003");
		RefreshRecyclerView list = (RefreshRecyclerView) detail.findViewById(R.id.list);
		assertEquals("12", text(detail, R.id.do_comments));
		// The first page holds ten comments, 12 down to 3, so the last one loaded is 第3条 at
		// FIRST_COMMENT + 9.
		assertEquals("第3条", text(row(list, FIRST_COMMENT + 9), R.id.comment_content));

		// Scrolled to its end, the list asks for the next page.
		list.getRecyclerView().scrollBy(0, 100000);
		// More than FIRST_COMMENT + 11 items means the second page, with comments 2 and 1, has
		// arrived.
		AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > FIRST_COMMENT + 11);
		assertEquals("第2条", text(row(list, FIRST_COMMENT + 10), R.id.comment_content));
		assertEquals("第1条", text(row(list, FIRST_COMMENT + 11), R.id.comment_content));
		// 19 videos plus 12 comments make 31 items; the adapter holds one row more than that.
		assertEquals(FIRST_COMMENT + 13, list.getAdapter().getItemCount());
	}

	@Test
	public void anotherUsersCommentOffersReplyAndItsDeletionIsRefused() {
		UploadVideoDetailActivity detail = open(UploadVideoDetailActivity.class, "1001");
		View top = row((RefreshRecyclerView) detail.findViewById(R.id.list), FIRST_COMMENT);
		// Someone else's comment offers reply, not delete.
		assertEquals(detail.getString(R.string.reply), text(top, R.id.comment_current));

		DeleteCommentRequest request = new DeleteCommentRequest();
		request.setToken(app.getToken());
		// The delete is posted straight to the API for comment 3 with this app's token; the server
		// refuses it, so isSucess is false.
		request.setCommentId(3);
		String reply = AppTestSupport.post("http://api.videoshare.example/user/video/comment/delete.do", request.toJsonString());
		assertFalse(GsonUtil.parse(reply, DeleteCommentResponse.class).isSucess());
	}

	@Test
	public void signedInUserLikesTheVideoAndFollowsItsAuthor() {
		// Signed in beforehand, so the like and the follow go to the server without the log-in
		// dialog.
		AppTestSupport.logIn(app);
		UploadVideoDetailActivity detail = open(UploadVideoDetailActivity.class, "1002");
		detail.findViewById(R.id.do_fav).performClick();
		// The praise_ok drawable is how the screen shows a video as liked.
		AppTestSupport.waitFor(() -> shadowOf(((ImageView) detail.findViewById(R.id.do_fav))
				.getDrawable()).getCreatedFromResId() == R.drawable.praise_ok);
		detail.findViewById(R.id.attention_title).performClick();
		AppTestSupport.waitFor(() -> text(detail, R.id.attention_title).equals("已关注"));

		// Opened again, the detail shows both from the server.
		UploadVideoDetailActivity again = open(UploadVideoDetailActivity.class, "1002");
		assertEquals("已关注", text(again, R.id.attention_title));
		assertEquals(R.drawable.praise_ok, shadowOf(((ImageView) again.findViewById(R.id.do_fav))
				.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void shareHandsThePageOfTheVideoToTheChosenTarget() {
		UploadVideoDetailActivity detail = open(UploadVideoDetailActivity.class, "1001");
		// getNextStartedActivity removes each intent it returns, so this loop empties the queue
		// and later checks see only the share's intents.
		while (shadowOf(detail).getNextStartedActivity() != null) {
			// the hub that the start opened
		}
		detail.findViewById(R.id.do_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_friend).performClick();
		// The share starts its activity asynchronously, so the test polls with peek, which leaves
		// the intent queued.
		AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent wx = shadowOf(detail).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
		assertTrue(wx.getStringExtra("wx_url").startsWith(
				"http://m.kids.example/kids/pages/video.html?videoId=1001&appVersion="));
		assertEquals("唱一首小星星 | " + detail.getString(R.string.app_name), wx.getStringExtra("wx_title"));
		// The thumbnail handed to the share must stay under 16 KiB.
		assertTrue(wx.getByteArrayExtra("wx_thumb_data").length < 16 * 1024);

		// A second target tapped before the first share has opened: the share goes to the last one.
		detail.findViewById(R.id.do_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.share_wx).performClick();
		// The QQ target is tapped last, so the only activity expected is TXEntryActivity.
		share.findViewById(R.id.share_qq).performClick();
		AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent qq = shadowOf(detail).getNextStartedActivity();
		assertEquals(TXEntryActivity.class.getName(), qq.getComponent().getClassName());
		assertEquals("http://img.kids.example/kids/img/video.png", qq.getStringExtra("wx_img_url"));
		assertTrue(qq.getBooleanExtra("isSceneSession", false));
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land")
	public void padDetailSwitchesToFullWindowAndFullScreen() {
		UploadVideoDetailActivityHD detail = open(UploadVideoDetailActivityHD.class, "1001");
		VideoSuperPlayer player = (VideoSuperPlayer) detail.findViewById(R.id.video);
		View comments = detail.findViewById(R.id.right_big);
		assertEquals("2", text(detail, R.id.do_comments));

		// A double click on the video gives it the whole window; the exit button gives it back.
		player.changeWindowByUser();
		// A weight of 0 collapses the comments panel and the video fills the window; the exit
		// button restores weight 1 instead of finishing.
		assertEquals(0f, ((LinearLayout.LayoutParams) comments.getLayoutParams()).weight, 0);
		detail.findViewById(R.id.exit_btn).performClick();
		assertEquals(1f, ((LinearLayout.LayoutParams) comments.getLayoutParams()).weight, 0);
		assertFalse(detail.isFinishing());

		// Turning the page opens the dynamic full-screen player with the current address as
		// playUrl.
		player.onPageTurn();
		Intent full = shadowOf(detail).getNextStartedActivity();
		assertEquals(UgcVideoFullDynamicMediaPlayerActivity.class.getName(), full.getComponent().getClassName());
		assertEquals("http://video.kids.example/kids/video/1001.mp4", full.getStringExtra("playUrl"));
		// The full screen's answer is fed back by hand: position 30000 with isPlaying true; idling
		// the main looper lets the detail seek to that position and resume playback.
		shadowOf(detail).receiveResult(full, Activity.RESULT_OK,
				new Intent().putExtra("position", 30000).putExtra("isPlaying", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isPlaying());
		assertTrue(player.getCurrentPosition() >= 30000);

		// Out of the full window, the exit button now finishes the detail with its video id.
		detail.findViewById(R.id.exit_btn).performClick();
		assertEquals("1001", shadowOf(detail).getResultIntent().getStringExtra("videoId"));
	}

	@Test
	public void fullScreenPlayersGoOnFromThePositionGivenAndReturnWhereTheyStopped() {
		// Without an address the dynamic player asks the server for the video's; after a pause
		// and a resume it goes on from where it was.
		ActivityController<UgcVideoFullDynamicMediaPlayerActivity> dynamicRun = Robolectric.buildActivity(
				UgcVideoFullDynamicMediaPlayerActivity.class, new Intent().putExtra("videoId", "1002")
						.putExtra("title", "折纸小飞机").putExtra("position", 3000)).setup();
		// Given only a video id, the player first asks the server for the address, so the test
		// waits for playback.
		VideoSuperPlayer video = (VideoSuperPlayer) dynamicRun.get().findViewById(R.id.video);
		AppTestSupport.waitFor(video::isPlaying);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		int watched = video.getCurrentPosition();
		// The player started at 3000 ms and the looper was idled for 2 s, so it is at 5000 ms or
		// later.
		assertTrue(watched >= 5000);
		// After pause and resume, the player must go on from the watched position, not from the
		// original 3000.
		dynamicRun.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertPlaysFrom(dynamicRun.get(), "http://video.kids.example/kids/video/1002.mp4", watched);

		// The single player gets its address and start position straight from the intent, with
		// nothing fetched.
		Activity single = Robolectric.buildActivity(UgcVideoFullSingleMediaPlayerActivity.class, new Intent()
				.putExtra("playUrl", "http://video.kids.example/kids/video/1003.mp4").putExtra("position", 5000)
				.putExtra("isPlaying", true)).setup().get();
		assertPlaysFrom(single, "http://video.kids.example/kids/video/1003.mp4", 5000);
	}


	@Test
	public void webPageLinksReachTheAppAndItsAnswersReachThePage() {
		// Drains the intents the start left queued on the application, so that later checks see
		// only this page's intents.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the hub that the start opened
		}
		CommentsWebViewActivity web = Robolectric.buildActivity(CommentsWebViewActivity.class,
				new Intent().putExtra("videoId", "1002")).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		String page = shadowOf(view).getLastLoadedUrl();
		// The loaded page carries the app's token, mLogin=false, osVersion=35 and the video id as
		// query parameters.
		assertTrue(page, page.startsWith("http://m.kids.example/kids/pages/video.html?1=1&token=" + app.getToken() + "&"));
		assertTrue(page, page.endsWith("&mLogin=false&osVersion=35&videoId=1002"));
		WebViewClient client = shadowOf(view).getWebViewClient();

		// Full screen from the page's time, and back to the page at the player's.
		assertTrue(client.shouldOverrideUrlLoading(view, "full://?currentTime=12.5"));
		assertEquals("javascript:enterFullScreen();", shadowOf(view).getLastEvaluatedJavascript());
		Intent fullIntent = shadowOf(web).getNextStartedActivity();
		assertEquals(12500, fullIntent.getIntExtra("position", 0));
		// Robolectric does not launch the started intent, so the test builds the full-screen
		// activity from it.
		SuperVideoFullNewActivity full = Robolectric.buildActivity(SuperVideoFullNewActivity.class, fullIntent)
				.setup().get();
		VideoSuperNewPlayer player = (VideoSuperNewPlayer) full.findViewById(R.id.video);
		AppTestSupport.waitFor(() -> player.isPlaying());
		assertEquals("http://video.kids.example/kids/video/1002.mp4", player.getVideourl());
		// Turning the page back sets the full screen's result, with isPlaying true.
		player.onPageTurn();
		assertTrue(shadowOf(full).getResultIntent().getBooleanExtra("isPlaying", false));
		// The result is handed to the web activity by hand; the page hears the player's position
		// in whole seconds, here 12.
		shadowOf(web).receiveResult(fullIntent, Activity.RESULT_OK, shadowOf(full).getResultIntent());
		assertEquals("javascript:exitFullScreen(12);", shadowOf(view).getLastEvaluatedJavascript());

		// The page's log-in: the phone log-in, then the page hears of it.
		assertTrue(client.shouldOverrideUrlLoading(view, "login://?"));
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.login_mobile)).setText("13800138000");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		AppTestSupport.waitFor(() -> shadowOf(view).getLastEvaluatedJavascript().startsWith("javascript:isPhoneLogin("));
		assertEquals("javascript:isPhoneLogin(\"" + app.getToken() + "\",13800138000,true);",
				shadowOf(view).getLastEvaluatedJavascript());

		// A share without an address is refused; sharing needs the WeChat client.
		assertTrue(client.shouldOverrideUrlLoading(view, "share://?imgUrl=&desc=小飞机&shareUrl="));
		// With an empty shareUrl, the share is refused with a toast before any other check.
		assertEquals("分享地址不能为空！", ShadowToast.getTextOfLatestToast());
		String share = "share://?imgUrl=http://img.kids.example/kids/img/video.png&desc=小飞机"
				+ "&shareUrl=http://m.kids.example/kids/pages/video.html&videoId=1002";
		assertTrue(client.shouldOverrideUrlLoading(view, share));
		// Without a package named com.tencent.mm installed, the share stops at a toast.
		assertEquals("未发现有安装微信客户端", ShadowToast.getTextOfLatestToast());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Registering the package in the shadow package manager lets the same share go through.
		shadowOf(web.getPackageManager()).installPackage(weChat);
		assertTrue(client.shouldOverrideUrlLoading(view, share));
		AppTestSupport.waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
		Intent wx = shadowOf(web).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
		// The share address is rebuilt from the page's values with each parameter URL-encoded, so
		// desc arrives as the UTF-8 percent form of the text.
		assertTrue(wx.getStringExtra("wx_url"), wx.getStringExtra("wx_url").startsWith(
				"http://m.kids.example/kids/pages/video.html?videoCDN=&videoUrl=&imgUrl=http%3A%2F%2Fimg.kids.example"));
		assertTrue(wx.getStringExtra("wx_url").contains("&videoId=1002&desc=%E5%B0%8F%E9%A3%9E%E6%9C%BA&appVersion="));

		assertTrue(client.shouldOverrideUrlLoading(view, "close://?videoId=1002"));
		// The close scheme finishes the page and returns the video id from its query.
		assertTrue(web.isFinishing());
		assertEquals("1002", shadowOf(web).getResultIntent().getStringExtra("videoId"));
	}

	/** Waits until the player plays url from position on, then leaves and checks the result. */
	static void assertPlaysFrom(Activity full, String url, int position) {
		VideoSuperPlayer player = (VideoSuperPlayer) full.findViewById(R.id.video);
		AppTestSupport.waitFor(() -> player.isPlaying());
		assertEquals(url, player.getVideourl());
		assertTrue(player.getCurrentPosition() >= position);
		// The go_exit button must finish the player with RESULT_OK and report where it stopped.
		full.findViewById(R.id.go_exit).performClick();
		assertTrue(full.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
		// Playback only moves forward from the start position, so the reported position is at
		// least that position.
		assertTrue(shadowOf(full).getResultIntent().getIntExtra("position", 0) >= position);
		assertTrue(shadowOf(full).getResultIntent().getBooleanExtra("isPlaying", false));
	}

	/** Opens the detail of the video and waits until it plays and shows its comments. */
	static <T extends Activity> T open(Class<T> type, String videoId) {
		// setup() runs the activity through create, start and resume; the player and the comments
		// then arrive asynchronously.
		T detail = Robolectric.buildActivity(type, new Intent().putExtra("videoId", videoId)).setup().get();
		VideoSuperPlayer player = (VideoSuperPlayer) detail.findViewById(R.id.video);
		RefreshRecyclerView list = (RefreshRecyclerView) detail.findViewById(R.id.list);
		// The adapter is set only once the server's data is in, so a null adapter means the list
		// is not ready yet.
		AppTestSupport.waitFor(() -> player.isPlayStart() && list.getAdapter() != null);
		return detail;
	}

	/** The row of the detail's list at this position, scrolled into view. */
	static View row(RefreshRecyclerView list, int position) {
		// A RecyclerView binds only rows near the visible area, so the row is scrolled to first.
		// findViewHolderForAdapterPosition stays null until layout has placed it.
		list.scrollToPosition(position);
		AppTestSupport.waitFor(() -> list.getRecyclerView().findViewHolderForAdapterPosition(position) != null);
		return list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
	}

	static String text(Activity a, int id) {
		// The view must be a TextView; any other kind fails here with a ClassCastException.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
