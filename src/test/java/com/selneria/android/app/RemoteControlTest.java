package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.tcb.smit.utils.TCBApp;

import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.vellatro.android.selneria.videoplayer.activities.RemoteControllerActivity;
import com.vellatro.android.selneria.videoplayer.beans.Video;
import com.vellatro.android.selneria.videoplayer.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import middleware.dlna.DMC;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The remote control of a video that plays on the dongle (DLNA stand-in middleware.dlna.DMC). */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

	private static final String URL = "http://media.example/bear/1.m3u8";

	private StubServer server;
	private final List<Integer> dongleReports = new ArrayList<Integer>();
	private final List<Integer> localPlayEnds = new ArrayList<Integer>();
	private final List<DataSource> opened = new ArrayList<DataSource>();

	/** The player has handed the ten-minute video that it played here over to the dongle. */
	@Before
	public void videoPlaysOnDongle() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				opened.add(source);
				return new ShadowMediaPlayer.MediaInfo(600000, 0);
			}
		});
		server = AppTestSupport.startServer();
		SelneRiaPlayer player = SelneRiaPlayer.getInstance();
		player.init(RuntimeEnvironment.getApplication(), "drm-server.example",
				new SelneRiaPlayer.PlayerInitCompletionListener() {
					public void callback(int actionType, int errorCode) {
					}
				});
		player.setDongleIsPlayingListener(new SelneRiaPlayer.PlayerDongleIsPlayingListener() {
			public void callback(int actionType) {
				dongleReports.add(actionType);
			}
		});
		player.startPlay(null, "小熊故事", URL, 0, "1", new SelneRiaPlayer.PlayerCompletionListener() {
			public void callback(int actionType, int endTimeSecond) {
				localPlayEnds.add(endTimeSecond);
			}
		});
		Utils.setDongleDeviceName("IVM-4F21");
		Utils.setDonglePlayTitle("小熊故事");
		DMC.DMC_SetActive("uuid:IVM-4F21");
		DMC.DMC_OpenUrl(URL);
		DMC.DMC_Play();
		((TCBApp) RuntimeEnvironment.getApplication()).setDongleIconDislayFlag(true);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static RemoteControllerActivity openFromDongleButton(final Ft_HomeActivityGroup home) {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.getLocalActivityManager().getActivity("Ft_IndexMainActivity") != null;
			}
		});
		Activity index = home.getLocalActivityManager().getActivity("Ft_IndexMainActivity");
		index.findViewById(R.id.ft_index_dongle_btn).performClick();
		Intent open = shadowOf(index).getNextStartedActivity();
		return Robolectric.buildActivity(RemoteControllerActivity.class, open).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void dongleButtonOpensRemoteThatPausesSeeksAndHandsBack() {
		Ft_HomeActivityGroup home = Robolectric.buildActivity(Ft_HomeActivityGroup.class).setup().get();
		RemoteControllerActivity remote = openFromDongleButton(home);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("正在IVM-4F21上播放", text(remote, R.id.rc_playing_status));
		assertEquals("00:10:00", text(remote, R.id.rc_video_total_time));

		// pause pauses the dongle's transport, which the next poll shows
		remote.findViewById(R.id.rc_pad_mid_mid).performClick();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(R.drawable.ivmvp_rc_play_btn_selector,
				shadowOf(remote.findViewById(R.id.rc_pad_mid_mid).getBackground()).getCreatedFromResId());
		String pausedAt = text(remote, R.id.rc_video_cur_time);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(pausedAt, text(remote, R.id.rc_video_cur_time));

		// home leaves the dongle as it is
		remote.findViewById(R.id.rc_home).performClick();
		assertEquals(1, (int) dongleReports.get(dongleReports.size() - 1));

		// reopened, a drag to 5:00 seeks the dongle there and plays on
		remote = openFromDongleButton(home);
		SeekBar progress = (SeekBar) remote.findViewById(R.id.rc_video_progress);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		shadowOf(progress).getOnSeekBarChangeListener().onStartTrackingTouch(progress);
		shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 300, true);
		shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals("00:05:04", text(remote, R.id.rc_video_cur_time));

		// close stops the dongle and plays the video here from where the dongle was
		remote.findViewById(R.id.rc_close).performClick();
		assertEquals(0, (int) dongleReports.get(dongleReports.size() - 1));
		ShadowLooper.idleMainLooper(300, TimeUnit.SECONDS);
		assertEquals(1, localPlayEnds.size());
	}

	@Test
	public void playerHandOverWithListGetsLocoVideosAuthorisedForTheDongle() {
		final String loco = "http://media.example/bear/2.m3u8?drmType=loco&extUserId=u7";
		SparseArray<Video> videos = new SparseArray<Video>();
		videos.put(0, new Video("第1集", URL));
		videos.put(1, new Video("第2集", loco));
		Bundle list = new Bundle();
		list.putSparseParcelableArray("ivmp_video_list", videos);
		Intent handOver = new Intent(RuntimeEnvironment.getApplication(), RemoteControllerActivity.class)
				.putExtra("from_player", "yes").putExtra("video_title", "第1集")
				.putExtra("device_name", "IVM-4F21").putExtra("device_uuid", "uuid:IVM-4F21")
				.putExtra("video_url", URL).putExtras(list);
		RemoteControllerActivity remote = Robolectric.buildActivity(RemoteControllerActivity.class,
				handOver).setup().get();
		assertFalse(remote.findViewById(R.id.rc_pad_left_mid).isEnabled());

		remote.findViewById(R.id.rc_pad_right_mid).performClick();
		assertEquals("\"第2集\"", text(remote, R.id.rc_title));
		assertFalse(remote.findViewById(R.id.rc_pad_right_mid).isEnabled());
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return opened.contains(DataSource.toDataSource(loco + "&extUserId=u7"));
			}
		}, 0);
	}
}
