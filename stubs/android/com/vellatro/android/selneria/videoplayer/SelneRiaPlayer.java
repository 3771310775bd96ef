package com.vellatro.android.selneria.videoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.vellatro.android.selneria.jni.Device;
import com.vellatro.android.selneria.util.UtilsMethods;
import com.vellatro.android.selneria.videoplayer.beans.DeviceInfo;
import com.vellatro.android.selneria.videoplayer.utils.Utils;

import java.io.IOException;

import middleware.media.YunPlayer;

/**
 * Stand-in for the player SDK (a renderer and DRM device that cannot be had here). init reports
 * success with device information read from the Android device; startPlay plays the URL with
 * android.media.MediaPlayer from the given position and reports the end through its listener, and
 * meanwhile offers the dongles that a search finds on the phone's network: the one chosen takes the
 * video over through the remote-control screen; startDMCPlay reopens that screen for the session
 * on a dongle that Utils records.
 * init also makes the SDK's DRM player (middleware.media.YunPlayer over the streaming stand-in),
 * which authorises URLs for the dongle.
 */
public class SelneRiaPlayer {

	public interface PlayerInitCompletionListener {
		void callback(int actionType, int errorCode);
	}

	public interface PlayerCompletionListener {
		/** actionType 0: played to the end; 1: stopped before the end. */
		void callback(int actionType, int endTimeSecond);
	}

	public interface PlayerDongleIsPlayingListener {
		/** actionType 1: playing on the dongle; 0: stopped there. */
		void callback(int actionType);
	}

	private static SelneRiaPlayer instance;
	private static DeviceInfo deviceInfo;

	private MediaPlayer mediaPlayer;
	private String title = "";
	private PlayerCompletionListener completionListener;

	public static synchronized SelneRiaPlayer getInstance() {
		if (instance == null) {
			instance = new SelneRiaPlayer();
		}
		return instance;
	}

	public static DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void init(Context context, String drmServer, PlayerInitCompletionListener listener) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String drmId = androidId == null ? "00000000000000000000" : androidId;
		String mac = "00:00:00:00:00:00";
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		if (wifi != null) {
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				mac = info.getMacAddress();
			}
		}
		deviceInfo = new DeviceInfo(drmId, drmId, Build.MODEL, mac, Build.VERSION.RELEASE,
				UtilsMethods.getVersionDetials(context), "hls", "android", "loco",
				Build.VERSION.INCREMENTAL);
		if (Utils.getYunPlayer() == null) {
			Utils.setYunPlayer(new YunPlayer(context, YunPlayer.DRM_TYPE_IS_LOCODRM, drmServer));
		}
		listener.callback(0, 0);
	}

	public void startPlay(Activity activity, String title, String url, int lastTimeSecond,
			String playType, final PlayerCompletionListener listener) {
		this.title = title;
		completionListener = listener;
		Utils.setVideoPlayUrl(url);
		release();
		if (url == null) {
			listener.callback(1, lastTimeSecond);
			return;
		}
		final MediaPlayer player = new MediaPlayer();
		mediaPlayer = player;
		try {
			player.setDataSource(url);
			player.prepare();
		} catch (IOException e) {
			release();
			listener.callback(1, lastTimeSecond);
			return;
		}
		player.seekTo(lastTimeSecond * 1000);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				int end = mp.getDuration() / 1000;
				release();
				listener.callback(0, end);
			}
		});
		player.start();
		offerDongles(activity, player);
	}

	/**
	 * Searches for dongles off the UI thread and lists those found over the activity while the
	 * player still plays.
	 */
	private void offerDongles(final Activity activity, final MediaPlayer player) {
		if (activity == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Device device = new Device();
				device.searchDevice(3);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mediaPlayer == player && !activity.isFinishing()
								&& !device.getDeviceInfo().isEmpty()) {
							listDongles(activity, player, device);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * A choice stops the play here and hands the video, at its position in ms, to the remote
	 * control of the chosen dongle; cancel leaves the play going.
	 */
	private void listDongles(final Activity activity, final MediaPlayer player, Device search) {
		final String[] names = new String[search.getDeviceInfo().size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = search.getDeviceInfo().get(i).getDevicename();
		}
		new AlertDialog.Builder(activity).setTitle(R.string.ivmvp_choose_dongle)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mediaPlayer != player) {
							return;
						}
						long position = player.getCurrentPosition();
						release();
						Utils.setDongleDeviceName(names[which]);
						Utils.setDonglePlayTitle(title);
						activity.startActivity(remoteControl(activity, "yes")
								.putExtra("device_uuid", "uuid:" + names[which])
								.putExtra("video_url", Utils.getCurPlayUrl())
								.putExtra("video_position", position));
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/** Resumes local play of the last listener's video at a position given as "HH:MM:SS". */
	public void startPlay(Activity activity, String title, String url, String position) {
		String[] parts = position.split(":");
		startPlay(activity, title, url, Integer.parseInt(parts[0]) * 3600
				+ Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]), "", completionListener);
	}

	public void startDMCPlay(Activity activity) {
		activity.startActivity(remoteControl(activity, "no"));
	}

	/** The remote control of the dongle that Utils records, playing its title. */
	private static Intent remoteControl(Activity activity, String fromPlayer) {
		Intent intent = new Intent();
		intent.setClassName(activity,
				"com.vellatro.android.selneria.videoplayer.activities.RemoteControllerActivity");
		intent.putExtra("from_player", fromPlayer);
		intent.putExtra("video_title", Utils.getDonglePlayTitle());
		intent.putExtra("device_name", Utils.getDongleDeviceName());
		return intent;
	}

	/** The remote control calls the listener back: 1 when it leaves the dongle playing, 0 when it stops it. */
	public void setDongleIsPlayingListener(PlayerDongleIsPlayingListener listener) {
		Utils.setPlayerDongleIsPlayingListener(listener);
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
