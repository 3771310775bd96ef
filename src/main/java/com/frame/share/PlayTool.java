/*
 * Keeps playback state in the PLAY preferences file: per-video resume values, a bind flag, and
 * free key/value play entries. Resume keys are "LastPlaytime" followed by the URL's String
 * hashCode in decimal, so two URLs with equal hashes share one entry.
 */
package com.frame.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

@SuppressLint("WorldReadableFiles")
public class PlayTool {
	
	/**
	 * 存上次播放的进度，播放完成则清空
	 */
	public static void setLastPlaytime(Context c, String video_url,String video_time_left, boolean video_isCompleted) {
		SharedPreferences sp = c.getSharedPreferences("PLAY",
				c.MODE_WORLD_WRITEABLE);
		Editor editor = sp.edit();
		// Putting null removes the key on commit, so a completed video has no stored resume value.
		if (video_isCompleted) {
			editor.putString("LastPlaytime" + String.valueOf(video_url.hashCode()), null);
		} else {
			editor.putString("LastPlaytime" + String.valueOf(video_url.hashCode()),video_time_left);
		}
		editor.commit();
	}
	
	/**
	 * 取上次播放的进度
	 */
	public static  String getLastPlaytime(Context c, String video_url) {
		SharedPreferences sp = c.getSharedPreferences("PLAY",
				c.MODE_WORLD_READABLE);
		String playurl = "";
		if (sp != null) {
			// For example, the URL "a" has hashCode 97, giving key LastPlaytime97; a null
			// video_url throws NullPointerException.
			playurl = sp.getString("LastPlaytime"+ String.valueOf(video_url.hashCode()), null);
		}
		// An empty stored string is reported as null, the same as a missing entry.
		return playurl!=null&&playurl.equals("")?null:playurl;
	}
	
	public static void setBind(Context c, boolean bind) {
		SharedPreferences sp = c.getSharedPreferences("PLAY",
				c.MODE_WORLD_WRITEABLE);
		Editor editor = sp.edit();
		editor.putBoolean("bind", bind);
		editor.commit();
	}
	
	public static  boolean getBind(Context c) {
		SharedPreferences sp = c.getSharedPreferences("PLAY",
				c.MODE_WORLD_READABLE);
		boolean bind = false;
		if (sp != null) {
			bind = sp.getBoolean("bind", false);
		}
		return bind;
	}
	
	/**
	 * 存上次播放实体信息
	 */
	public static void setLastPlayMsg(Context c, String key,String msg) {
		SharedPreferences sp = c.getSharedPreferences("PLAY",
				c.MODE_WORLD_WRITEABLE);
		Editor editor = sp.edit();
		// These keys share the PLAY file, so a key equal to bind or to a LastPlaytime key
		// overwrites that entry.
		editor.putString(key, msg);
		editor.commit();
	}
	
	/**
	 * 取上次播放的实体信息
	 */
	public static  String getLastPlayMsg(Context c,String key) {
		SharedPreferences sp = c.getSharedPreferences("PLAY",
				c.MODE_WORLD_READABLE);
		return  sp.getString(key, null);
	}

}
