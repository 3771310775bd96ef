package com.selneria.android.app.config;

/**
 * Back-end addresses.
 */
public class AppConfig {
	public static final String SERVER = "https://api.service.example";

	/** The current child profile: {token} -> ProfileResponse. */
	public static final String USER_PROFILE = SERVER + "/user/profile.do";
	/** The account: {token} -> UserInfoResponse. */
	public static final String USER_INFO = SERVER + "/user/info.do";
	/** The app's settings (page addresses, posters): -> ConfigResponse. */
	public static final String APP_CONFIG = SERVER + "/app/config.do";
	/** The current campaign: {token} -> PrizesInfoResponse. */
	public static final String ACTION_INFO = SERVER + "/action/info.do";
	/** Joins the current campaign: {token} -> JoinActionResponse. */
	public static final String ACTION_JOIN = SERVER + "/action/join.do";
}
