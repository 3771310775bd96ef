package com.vellatro.android.selneria.videoplayer.utils;

import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

import middleware.media.YunPlayer;

/**
 * Stand-in for the player SDK's helper class (the SDK is a renderer and DRM device that cannot be
 * had here): what the SDK keeps about its current play and its session on a dongle, over the
 * project's own middleware.media.Utils.
 */
public class Utils extends middleware.media.Utils {

	private static SelneRiaPlayer.PlayerDongleIsPlayingListener dongleIsPlayingListener;
	private static YunPlayer yunPlayer;
	private static String dongleDeviceName;
	private static String donglePlayTitle;

	public static SelneRiaPlayer.PlayerDongleIsPlayingListener getPlayerDongleIsPlayingListener() {
		return dongleIsPlayingListener;
	}

	public static void setPlayerDongleIsPlayingListener(
			SelneRiaPlayer.PlayerDongleIsPlayingListener listener) {
		dongleIsPlayingListener = listener;
	}

	/** The SDK's DRM player, which authorises URLs before they go to a dongle. */
	public static YunPlayer getYunPlayer() {
		return yunPlayer;
	}

	public static void setYunPlayer(YunPlayer player) {
		yunPlayer = player;
	}

	public static String getDongleDeviceName() {
		return dongleDeviceName;
	}

	public static void setDongleDeviceName(String name) {
		dongleDeviceName = name;
	}

	public static String getDonglePlayTitle() {
		return donglePlayTitle;
	}

	public static void setDonglePlayTitle(String title) {
		donglePlayTitle = title;
	}

	/** The URL that the SDK plays, or last played. */
	public static String getCurPlayUrl() {
		return getVideoPlayUrl();
	}

	public static String secondsToTimer(long seconds) {
		return secondsToTimer((int) seconds);
	}
}
