/*
 * Stores login data and app flags, mostly in the private SHARE preferences file, with authcode in
 * persondata and watched-episode strings in HasPlayEpisodes. Account and password are also held in
 * the static Agreement.account and Agreement.pwd fields. setLogininfo writes both the fields and
 * the file, while getLoginAccount and getPwd read the file only when the field is null or empty
 * and otherwise reuse the field. Each setter commits synchronously before returning.
 */
package com.frame.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.frame.appconfig.Agreement;

@SuppressLint("WorldReadableFiles")
public class ShareTool {

	/**
	 * 获取know标记
	 */
	public static Boolean getKnow(Context c) {
		Boolean know = false;

		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		if (sp != null) {
			know = (sp.getBoolean("know", false));
		}
		return know;
	}

	/**
	 * 设置know标记
	 */
	public static void setKnow(Context c, Boolean know) {
		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		Editor editor = sp.edit();
		// putBoolean takes a primitive, so passing a null Boolean here throws NullPointerException
		// during unboxing; setInstall behaves the same way.
		editor.putBoolean("know", know);
		editor.commit();
	}

	/**
	 * 判断是否已安装
	 */
	public static Boolean getInstall(Context c) {
		Boolean hasInstall = false;

		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		if (sp != null) {
			hasInstall = (sp.getBoolean("hasInstall", false));
		}
		return hasInstall;
	}

	/**
	 * 设置是否已安装
	 */
	public static void setInstall(Context c, Boolean hasInstall) {
		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("hasInstall", hasInstall);
		editor.commit();
	}

	/**
	 * 获取整个应用的登陆名
	 */
	public static String getLoginAccount(Context c) {
		// Lazy load: for example, with the field "" and nothing stored, getAccount returns "", so
		// this check repeats the file read on every call until a non-empty account is set.
		if (Agreement.account == null || Agreement.account.equals("")) {
			Agreement.account = getAccount(c);
		}
		return Agreement.account;
	}

	/**
	 * 获取整个应用的登陆密码
	 */
	public static String getPwd(Context c) {
		// Same caching as getLoginAccount, backed by the "pwd" entry.
		if (Agreement.pwd == null || Agreement.pwd.equals("")) {
			Agreement.pwd = getSharepwd(c);
		}
		return Agreement.pwd;
	}

	/**
	 * 获取当前登陆名
	 */
	private static String getAccount(Context c) {
		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		String account = "";
		if (sp != null) {
			account = sp.getString("account", "");
		}
		return account;
	}

	/**
	 * 获取当前token
	 */
	private static String getShareToken(Context c) {
		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		String atoken = "";
		if (sp != null) {
			atoken = sp.getString("token", "");
		}
		return atoken;
	}

	/**
	 * 获取当前密码
	 */
	private static String getSharepwd(Context c) {
		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		String sp_pwd = "";
		if (sp != null) {
			sp_pwd = sp.getString("pwd", "");
		}
		return sp_pwd;
	}

	/**
	 * 删除Share存的token
	 */
	public static void delShareToken(Context c) {
		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		Editor spEditor = sp.edit();

		// The token is overwritten with "" rather than removed, and getShareToken reports that the
		// same as an unset token.
		spEditor.putString("token", "");
		spEditor.commit();

	}

	/**
	 * 保存登陆名和密码
	 */
	public static void setLogininfo(String account, String pwd, Context c) {
		// The static fields change before the commit, so in-memory login data updates even if the
		// commit returns false.
		Agreement.account = account;
		Agreement.pwd = pwd;
		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		Editor spEditor = sp.edit();
		// Account and password are written through one editor, so a single commit stores both
		// together.
		spEditor.putString("account", account);
		spEditor.putString("pwd", pwd);
		spEditor.commit();
	}

	public static void setDefaultHeadpath(Context c, String path) {
		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("defaultheadpath", path);
		editor.commit();
	}

	public static String getDefaultHeadpath(Context c) {
		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		String path = "";
		if (sp != null) {
			// The default is null, so this returns null, not "", when no path was stored.
			path = sp.getString("defaultheadpath", null);
		}
		return path;
	}

	/**
	 * 获取authcode
	 */
	public static int getAuthcode(Context c) {
		// authcode lives in the separate persondata file, not in SHARE, and reads 0 when unset.
		SharedPreferences sp = c.getSharedPreferences("persondata",
				c.MODE_PRIVATE);
		int haspwd = 0;
		if (sp != null) {
			haspwd = sp.getInt("authcode", 0);
		}
		return haspwd;
	}

	/**
	 * 设置authcode
	 */
	public static void setAuthcode(Context c, int code) {
		SharedPreferences sp = c.getSharedPreferences("persondata",
				c.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("authcode", code);
		editor.commit();
	}

	/**
	 * 获取loginfrom标记
	 */
	public static boolean getLoginfrom(Context c) {
		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		boolean loginfrom = false;
		if (sp != null) {
			// An unset loginfrom reads as false, the same as an explicit false, so callers cannot
			// tell the two apart.
			loginfrom = sp.getBoolean("loginfrom", false);
		}
		return loginfrom;
	}

	/**
	 * 设置loginfrom标记
	 */
	public static void setLoginfrom(Context c, boolean loginfrom) {
		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("loginfrom", loginfrom);
		editor.commit();
	}

	public static int getNewversion(Context c) {
		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		int Version = 0;
		if (sp != null) {
			// getNewversion and setNewverson both use the key "newverson", so values round-trip; 0
			// means unset.
			Version = sp.getInt("newverson", 0);
		}
		return Version;
	}

	public static void setNewverson(Context c, int Version) {
		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("newverson", Version);
		editor.commit();
	}

	public static int getIsCloseOpenVip(Context c) {
		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		int haspwd = 0;
		if (sp != null) {
			// Kept as an int flag that reads 0 when never set.
			haspwd = sp.getInt("CloseOpenVip", 0);
		}
		return haspwd;
	}

	public static void setIsCloseOpenVip(Context c, int haspwd) {
		SharedPreferences sp = c.getSharedPreferences("SHARE",
				c.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("CloseOpenVip", haspwd);
		editor.commit();
	}

	public static String getHasPlayEpisodes(Context c, String key) {
		SharedPreferences sp = c.getSharedPreferences("HasPlayEpisodes",
				c.MODE_WORLD_READABLE);
		String haspwd = null;
		if (sp != null) {
			// Entries are keyed by the caller's key and come back null when absent, so callers
			// must null-check the result.
			haspwd = sp.getString(key, null);
		}
		return haspwd;
	}

	public static void setHasPlayEpisodes(Context c, String key, String haspwd) {
		SharedPreferences sp = c.getSharedPreferences("HasPlayEpisodes",
				c.MODE_WORLD_WRITEABLE);
		Editor editor = sp.edit();
		editor.putString(key, haspwd);
		editor.commit();
	}

}
