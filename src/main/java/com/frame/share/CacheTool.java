/*
 * Persists cached strings in two preference files: a single index string under indexcache, and
 * JSON text under json_cache keyed per request. Writers commit synchronously, and the JSON getter
 * and setter both pass the path through key(), so a stored entry is found only when the normalized
 * paths match.
 */
package com.frame.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

@SuppressLint("WorldReadableFiles")
public class CacheTool {

	public static String getIndexCache(Context c) {
		SharedPreferences sp = c.getSharedPreferences("indexcache",
				c.MODE_WORLD_READABLE);
		String indexcontent = "";
		if (sp != null) {
			// Returns "" when no index was stored, while getJsonCache returns null for a missing
			// entry.
			indexcontent = sp.getString("index_cache", "");
		}
		return indexcontent;
	}

	public static void setIndexCache(Context c, String string) {
		SharedPreferences sp = c.getSharedPreferences("indexcache",
				c.MODE_WORLD_WRITEABLE);
		Editor editor = sp.edit();
		editor.putString("index_cache", string);
		editor.commit();
	}
	
	public static void setJsonCache(Context c,String path,String curl) {
		SharedPreferences sp = c.getSharedPreferences("json_cache",
				c.MODE_WORLD_WRITEABLE);
		Editor editor = sp.edit();
		editor.putString(key(path), curl);
		editor.commit();
	}
	
	public static  String getJsonCache(Context c,String path) {
		SharedPreferences sp = c.getSharedPreferences("json_cache",
				c.MODE_WORLD_READABLE);
		String json = null;
		if (sp != null) {
			json = sp.getString(key(path), null);
		}
		return json;
	}

	/** 缓存键：去掉协议、主机名和token的值，同一个请求的写入和读取才是同一个键 */
	private static String key(String path) {
		return path.replaceFirst("^\\w+://[^/]*", "").replaceFirst("(\"token\":\\s*\")[^\"]*", "$1");
	}

	public static void clearJsonCache(Context c) {
		SharedPreferences sp = c.getSharedPreferences("json_cache",
				c.MODE_WORLD_WRITEABLE);
		sp.edit().clear().commit();
	}

}
