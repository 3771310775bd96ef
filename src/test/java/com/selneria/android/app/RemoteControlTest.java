/*
 * Tests the remote control of a video played on a network device found by the app's search. Before
 * each test a MediaInfoProvider records every DataSource the shadowed MediaPlayer opens and
 * reports each one as 600000 ms long. Then the server starts, the file named by DONGLE_STATE is
 * deleted and the phone joins HomeNet. Time moves only when the tests idle the main looper for set
 * spans, so status polls and playback progress happen at known points. The first test goes from an
 * episode through the device picker to the remote and back to local play; the second hands a
 * two-video list straight to the remote in an intent.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.vellatro.android.selneria.videoplayer.activities.RemoteControllerActivity;
import com.vellatro.android.selneria.videoplayer.beans.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The remote control of a video that plays on the dongle (DLNA stand-in middleware.dlna.DMC). */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

	private static final String URL = "http://media.example/bear/1.m3u8";

	private StubServer server;
	/**
	 * This list is filled by the provider on the media thread's calls and read by the second test
	 * to see which URLs reached a player.
	 */
	private final List<DataSource> opened = new ArrayList<DataSource>();

	/** Ten-minute videos; the phone is on HomeNet, where the stand-in dongle IVM-4F21 answers a search. */
	@Before
	public void phoneOnDonglesNetwork() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				opened.add(source);
				// A duration of 600000 ms is ten minutes, and the total-time label shows it as
				// 00:10:00.
				return new ShadowMediaPlayer.MediaInfo(600000, 0);
			}
		});
		server = AppTestSupport.startServer();
		// System.getenv returns null when DONGLE_STATE is unset, and new File(null) then throws
		// NullPointerException, which fails setup.
		new File(System.getenv("DONGLE_STATE")).delete();
		AppTestSupport.joinWifi("HomeNet");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static RemoteControllerActivity open(Intent intent) {
		return Robolectric.buildActivity(RemoteControllerActivity.class, intent).setup().get();
	}

	private static RemoteControllerActivity openFromDongleButton(Ft_HomeActivityGroup home) {
		// The index screen lives inside the home group, so it is looked up by its id in the
		// group's LocalActivityManager.
		Activity index = home.getLocalActivityManager().getActivity("Ft_IndexMainActivity");
		index.findViewById(R.id.ft_index_dongle_btn).performClick();
		// The dongle button starts RemoteControllerActivity, and this method builds that activity
		// from the intent.
		return open(shadowOf(index).getNextStartedActivity());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void episodeHandedToDongleIsPausedSeekedAndHandedBack() {
		Store.User user = server.store().user("13800138000");
		Ft_HomeActivityGroup home = AppTestSupport.startLoggedIn(server);
		// This image opens a series page, which the next line builds from the intent it started.
		home.getLocalActivityManager().getActivity("Ft_IndexMainActivity").findViewById(R.id.yym_img1).performClick();
		final Ft_XuanJiActivity series = Robolectric.buildActivity(Ft_XuanJiActivity.class,
				AppTestSupport.nextStarted(Ft_XuanJiActivity.class)).setup().get();
		final GridView episodes = (GridView) series.findViewById(R.id.gridview);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return episodes.getAdapter().getCount() > 0;
			}
		});
		// The adapter builds a fresh view for episode 0, and the click goes through that view's
		// own listener.
		episodes.getAdapter().getView(0, null, episodes).performClick();

		// while the episode plays here, the player offers the dongle that its search finds
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		ShadowAlertDialog dongles = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new CharSequence[] {"IVM-4F21"}, dongles.getItems());
		dongles.clickOnItem(0);
		RemoteControllerActivity remote = open(AppTestSupport.nextStarted(RemoteControllerActivity.class));
		String title = text(remote, R.id.rc_title);
		// Three seconds of looper time let the remote poll the device for its status and length.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("正在IVM-4F21上播放", text(remote, R.id.rc_playing_status));
		assertEquals("00:10:00", text(remote, R.id.rc_video_total_time));

		// pause pauses the dongle's transport, which the next poll shows
		remote.findViewById(R.id.rc_pad_mid_mid).performClick();
		// The five-second idle covers the next poll, after which the middle pad shows the play
		// icon.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(R.drawable.ivmvp_rc_play_btn_selector,
				shadowOf(remote.findViewById(R.id.rc_pad_mid_mid).getBackground()).getCreatedFromResId());
		String pausedAt = text(remote, R.id.rc_video_cur_time);
		// Five more seconds pass with no change in the current time, which shows that playback
		// really stopped.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(pausedAt, text(remote, R.id.rc_video_cur_time));

		// home leaves the dongle as it is and shows the dongle buttons
		remote.findViewById(R.id.rc_home).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, series.findViewById(R.id.ft_xuanji_dongle_btn).getVisibility());

		// reopened with the dongle and the title, a drag to 5:00 seeks the dongle there and plays on
		remote = openFromDongleButton(home);
		assertEquals(title, text(remote, R.id.rc_title));
		SeekBar progress = (SeekBar) remote.findViewById(R.id.rc_video_progress);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("正在连接IVM-4F21…", text(remote, R.id.rc_playing_status));
		// These three calls stand in for a user's drag: touch starts, progress moves to 300
		// seconds (5:00), and touch ends.
		shadowOf(progress).getOnSeekBarChangeListener().onStartTrackingTouch(progress);
		shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 300, true);
		shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		// 300 seconds plus the 4 idled seconds gives 00:05:04, which shows the device seeked and
		// kept playing.
		assertEquals("00:05:04", text(remote, R.id.rc_video_cur_time));

		// close stops the dongle and plays the video here from where the dongle was, to its end
		remote.findViewById(R.id.rc_close).performClick();
		ShadowLooper.idleMainLooper();
		// Unlike home, close hides the series page's dongle button.
		assertEquals(View.GONE, series.findViewById(R.id.ft_xuanji_dongle_btn).getVisibility());
		// 300 seconds covers the local player from about 5:04 to the 10:00 end of the video.
		ShadowLooper.idleMainLooper(300, TimeUnit.SECONDS);
		// on in steps of a second: the local player may have started only after that
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1.600".equals(user.preferences.get("episode.children-1"));
			}
		}, 1000);
	}

	@Test
	public void playerHandOverWithListGetsLocoVideosAuthorisedForTheDongle() {
		// The player is set up with a DRM server and a callback that does nothing before the list
		// with a loco video is handed over.
		SelneRiaPlayer.getInstance().init(RuntimeEnvironment.getApplication(), "drm-server.example",
				new SelneRiaPlayer.PlayerInitCompletionListener() {
					public void callback(int actionType, int errorCode) {
					}
				});
		final String loco = "http://media.example/bear/2.m3u8?drmType=loco&extUserId=u7";
		SparseArray<Video> videos = new SparseArray<Video>();
		videos.put(0, new Video("第1集", URL));
		videos.put(1, new Video("第2集", loco));
		Bundle list = new Bundle();
		// The video list travels as a SparseArray under ivmp_video_list, and keys 0 and 1 give the
		// play order.
		list.putSparseParcelableArray("ivmp_video_list", videos);
		Intent handOver = new Intent(RuntimeEnvironment.getApplication(), RemoteControllerActivity.class)
				.putExtra("from_player", "yes").putExtra("video_title", "第1集")
				.putExtra("device_name", "IVM-4F21").putExtra("device_uuid", "uuid:IVM-4F21")
				.putExtra("video_url", URL).putExtras(list);
		RemoteControllerActivity remote = open(handOver);
		// The first video is playing, so there is no previous one and the left pad is disabled.
		assertFalse(remote.findViewById(R.id.rc_pad_left_mid).isEnabled());

		remote.findViewById(R.id.rc_pad_right_mid).performClick();
		// The title shows in quotes, and the right pad turns disabled at the last video.
		assertEquals("\"第2集\"", text(remote, R.id.rc_title));
		assertFalse(remote.findViewById(R.id.rc_pad_right_mid).isEnabled());
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The source the test waits for is the loco URL with another extUserId appended,
				// which is the form in which it reaches the player.
				return opened.contains(DataSource.toDataSource(loco + "&extUserId=u7"));
			}
		}, 0);
	}
}
