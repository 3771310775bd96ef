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
		editor.putString(path, curl);
		editor.commit();
	}
	
	public static  String getJsonCache(Context c,String path) {
		SharedPreferences sp = c.getSharedPreferences("json_cache",
				c.MODE_WORLD_READABLE);
		String json = null;
		if (sp != null) {
			json = sp.getString(path, null);
		}
		return json;
	}
	public static void clearJsonCache(Context c) {
		SharedPreferences sp = c.getSharedPreferences("json_cache",
				c.MODE_WORLD_WRITEABLE);
		sp.edit().clear().commit();
	}

}
