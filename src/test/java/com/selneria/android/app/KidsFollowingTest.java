package com.selneria.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneria.android.app.textureview.VideoSuperPlayer;
import com.selneria.android.app.views.refresh.RefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The following feed (NoticeFragments) and the personal space (PersonalQzoneActivity) against the
 * server stand-in: follows, the feed's users strip and the following list.
 */
@RunWith(RobolectricTestRunner.class)
public class KidsFollowingTest {
	private StubServer server;
	private KidsMindApplication app;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		app = (KidsMindApplication) RuntimeEnvironment.getApplication();
		// logIn runs the silent Kids start and then the phone login, and it asserts that the app
		// ends in mobileLogin.
		AppTestSupport.logIn(app);
	}

	@After
	public void tearDown() {
		AppTestSupport.stopServer(server);
	}

	@Test
	public void followPutsUserInFeedAndFollowingListUnfollowRemoves() {
		MainFragmentActivity hub = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		hub.findViewById(R.id.tab_notice).performClick();
		RefreshRecyclerView strip = (RefreshRecyclerView) hub.findViewById(R.id.listview_notice_user);
		RefreshRecyclerView videos = (RefreshRecyclerView) hub.findViewById(R.id.notice_video_list);
		// Nobody followed: the authors of public videos are recommended; the first one's videos show.
		AppTestSupport.waitFor(() -> users(strip).equals(Arrays.asList("朵朵+", "乐乐+", "豆豆+")) && videos.getAdapter().getItemCount() == 7);

		// The first video's author is 朵朵. Following changes the button from "加关注" to "已关注", and
		// the strip drops the "+" for that user only.
		follow(hub, videos, "加关注", "已关注");
		AppTestSupport.waitFor(() -> users(strip).equals(Arrays.asList("朵朵", "乐乐+", "豆豆+")));
		// The following list now holds exactly the user just followed.
		assertEquals(Arrays.asList("朵朵"), following());

		// Unfollowing goes through the confirmation dialog that follow answers, and it restores
		// the all-recommended strip.
		follow(hub, videos, "已关注", "加关注");
		AppTestSupport.waitFor(() -> users(strip).equals(Arrays.asList("朵朵+", "乐乐+", "豆豆+")));
		// An empty list is expected: following returns once the empty view shows.
		assertEquals(Arrays.asList(), following());
	}

	@Test
	public void likeAndPlayInFeedFillFavouritesAndHistory() {
		// Every media source reports a 60 s duration, long enough that playback is still running
		// after the full-screen round trip.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		MainFragmentActivity hub = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		hub.findViewById(R.id.tab_notice).performClick();
		RefreshRecyclerView videos = (RefreshRecyclerView) hub.findViewById(R.id.notice_video_list);
		AppTestSupport.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 7);
		// The first row is captured before any clicks, and its like, play and player views are
		// used below.
		View row = videos.getRecyclerView().getChildAt(0);
		hub.findViewById(R.id.poster_action_img).performClick();
		assertEquals(MallActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		ImageView like = (ImageView) row.findViewById(R.id.do_fav);
		like.performClick();
		// The icon switches to praise_ok only once the like reply has come back.
		AppTestSupport.waitFor(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.praise_ok);
		row.findViewById(R.id.play_btn).performClick();
		VideoSuperPlayer player = (VideoSuperPlayer) row.findViewById(R.id.video);
		AppTestSupport.waitFor(player::isPlaying);
		assertEquals("http://video.kids.example/kids/video/1001.mp4", player.getVideourl());

		// Full screen and back (665): the small player goes on from where the big one stopped.
		((ViewGroup) ((ViewGroup) player).getChildAt(1)).getChildAt(3).performClick();
		// The full-screen player is started for a result, and its recorded intent is used to build
		// that activity.
		Intent full = shadowOf(hub).getNextStartedActivityForResult().intent;
		UgcVideoFullSingleMediaPlayerActivity big = Robolectric.buildActivity(UgcVideoFullSingleMediaPlayerActivity.class,
				full).setup().get();
		big.findViewById(R.id.go_exit).performClick();
		// Robolectric only records an activity started for a result, so the big player's result is
		// handed back to the hub by hand.
		shadowOf(hub).receiveResult(full, Activity.RESULT_OK, shadowOf(big).getResultIntent());
		assertTrue(player.isPlaying());

		// Favourites (page 17) and play history (page 3) each list only the video that was liked
		// and played.
		assertEquals(Arrays.asList("唱一首小星星"), items(17));
		assertEquals(Arrays.asList("唱一首小星星"), items(3));
	}

	/** The names of a list page of BaseActivity (3 play history, 17 favourites). */
	private static List<String> items(int page) {
		// The "name" extra chooses which list page BaseActivity shows.
		Activity act = Robolectric.buildActivity(BaseActivity.class, new Intent().putExtra("name", page)).setup().get();
		android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) act.findViewById(R.id.base_list);
		// Only rows already laid out are read, so this waits until at least one exists.
		AppTestSupport.waitFor(() -> list.getChildCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.favorite_item_name)).getText().toString());
		}
		return names;
	}

	/** Opens the space of the first video's author from the feed, switches the follow, goes back. */
	private void follow(MainFragmentActivity hub, RefreshRecyclerView videos, String before, String after) {
		// The user icon of the feed's first row opens that author's personal space for a result.
		videos.getRecyclerView().getChildAt(0).findViewById(R.id.user_icon).performClick();
		Intent intent = shadowOf(hub).getNextStartedActivityForResult().intent;
		PersonalQzoneActivity space = Robolectric.buildActivity(PersonalQzoneActivity.class, intent).setup().get();
		TextView attention = (TextView) space.findViewById(R.id.attention_title);
		TextView fans = (TextView) space.findViewById(R.id.fensi_sum);
		// The follow button becomes visible only after the space's data has loaded.
		AppTestSupport.waitFor(() -> attention.getVisibility() == View.VISIBLE);
		assertEquals(before, attention.getText().toString());
		String fansBefore = fans.getText().toString();
		attention.performClick();
		// Unfollowing asks for confirmation, and the positive button confirms it.
		if ("已关注".equals(before)) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		AppTestSupport.waitFor(() -> attention.getText().toString().equals(after));
		// The fan count moves by exactly one: "3" before a follow must read 4 after it, and 4
		// before an unfollow must read 3.
		assertEquals(Integer.parseInt(fansBefore) + ("已关注".equals(after) ? 1 : -1), Integer.parseInt(fans.getText().toString()));
		space.findViewById(R.id.exit_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(space).getResultCode());
		// Delivers the space's OK result to the hub, as the system would on return.
		shadowOf(hub).receiveResult(intent, Activity.RESULT_OK, shadowOf(space).getResultIntent());
	}

	/** The users that my following list (VideoFocusListActivity) shows. */
	private List<String> following() {
		Activity focus = Robolectric.buildActivity(VideoFocusListActivity.class).setup().get();
		View empty = focus.findViewById(R.id.base_empty);
		android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) focus.findViewById(R.id.base_list);
		// An empty following list never gets rows, so the wait also ends when the empty view
		// shows.
		AppTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE || list.getChildCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.user_name)).getText().toString());
		}
		return names;
	}

	/** The users strip's names, "+" marking a recommended user. */
	private static List<String> users(RefreshRecyclerView strip) {
		List<String> names = new ArrayList<String>();
		android.support.v7.widget.RecyclerView rv = strip.getRecyclerView();
		for (int i = 0; i < rv.getChildCount(); i++) {
			TextView name = (TextView) rv.getChildAt(i).findViewById(R.id.user_name);
			// Rows without a user_name view are skipped.
			if (name != null) {
				// A visible recommend logo appends "+", so "朵朵+" means the user is recommended
				// rather than followed.
				boolean recomm = rv.getChildAt(i).findViewById(R.id.user_recomm_logo).getVisibility() == View.VISIBLE;
				names.add(name.getText() + (recomm ? "+" : ""));
			}
		}
		return names;
	}
}
