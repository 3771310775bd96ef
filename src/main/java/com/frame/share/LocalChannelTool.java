/*
 * Stores channel strings in two preference files, localchannel and allchannel. Each file holds one
 * aggregate string under a key equal to its file name, plus per-channel strings keyed by channel
 * name, and allchannel also keeps a hasAddAll flag. Every getter returns "" when its key is unset,
 * except getHasAddAll, which returns false. Writes commit synchronously.
 */
package com.frame.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

@SuppressLint("WorldReadableFiles")
public class LocalChannelTool {

	public static String getLocalChannels(Context c) {
		SharedPreferences sp = c.getSharedPreferences("localchannel",
				c.MODE_WORLD_READABLE);
		String localChannels = "";
		if (sp != null) {
			// The aggregate shares its file with the per-channel entries, so setLocalChannel with
			// channelName "localchannel" overwrites it.
			localChannels = sp.getString("localchannel", "");
		}
		return localChannels;
	}

	public static void setLocalChannels(Context c, String localChannels) {
		SharedPreferences sp = c.getSharedPreferences("localchannel",
				c.MODE_WORLD_WRITEABLE);
		Editor editor = sp.edit();
		editor.putString("localchannel", localChannels);
		editor.commit();
	}

	/**
	 * Aggregate and per-channel entries are separate keys, so updating one does not change the
	 * other.
	 */
	public static String getLocalChannel(Context c, String channelName) {
		SharedPreferences sp = c.getSharedPreferences("localchannel",
				c.MODE_WORLD_READABLE);
		String localChannel = "";
		if (sp != null) {
			localChannel = sp.getString(channelName, "");
		}
		return localChannel;
	}

	public static void setLocalChannel(Context c, String channelName,
			String channel) {
		SharedPreferences sp = c.getSharedPreferences("localchannel",
				c.MODE_WORLD_WRITEABLE);
		Editor editor = sp.edit();
		editor.putString(channelName, channel);
		editor.commit();
	}

	public static String getAllChannels(Context c) {
		SharedPreferences sp = c.getSharedPreferences("allchannel",
				c.MODE_WORLD_READABLE);
		String Channels = "";
		if (sp != null) {
			Channels = sp.getString("allchannel", "");
		}
		return Channels;
	}

	public static void setAllChannels(Context c, String Channels) {
		SharedPreferences sp = c.getSharedPreferences("allchannel",
				c.MODE_WORLD_WRITEABLE);
		Editor editor = sp.edit();
		editor.putString("allchannel", Channels);
		editor.commit();
	}

	public static String getChannel(Context c, String channelName) {
		SharedPreferences sp = c.getSharedPreferences("allchannel",
				c.MODE_WORLD_READABLE);
		String Channel = "";
		if (sp != null) {
			// In allchannel, channel names "allchannel" and "hasAddAll" resolve to the aggregate
			// string and the flag.
			Channel = sp.getString(channelName, "");
		}
		return Channel;
	}

	public static void setChannel(Context c, String channelName, String channel) {
		SharedPreferences sp = c.getSharedPreferences("allchannel",
				c.MODE_WORLD_WRITEABLE);
		Editor editor = sp.edit();
		editor.putString(channelName, channel);
		editor.commit();
	}

	// 是否添加全部
	public static boolean getHasAddAll(Context c) {
		SharedPreferences sp = c.getSharedPreferences("allchannel",
				c.MODE_WORLD_READABLE);
		String hasAdd = "";
		if (sp != null) {
			// The flag is kept as a string; Boolean.valueOf gives true only for "true", ignoring
			// case, so the default "false" or any other text gives false.
			hasAdd = sp.getString("hasAddAll", "false");
		}
		return Boolean.valueOf(hasAdd);
	}

	/**
	 * Only ever writes "true"; nothing in this class clears the flag once it is set.
	 */
	public static void setHasAddAll(Context c) {
		SharedPreferences sp = c.getSharedPreferences("allchannel",
				c.MODE_WORLD_WRITEABLE);
		Editor editor = sp.edit();
		editor.putString("hasAddAll", "true");
		editor.commit();
	}

}
