package com.selneria.android.app.entity;

/** A newer version of the app (code 200): where its package is, its MD5, what it brings. */
public class AppUpdateResponse {
	private int code;
	private String message;
	private String upgradeUrl;
	private String checksum;
	private String description;
	private String appVersion;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public String getUpgradeUrl() {
		return upgradeUrl;
	}

	public String getChecksum() {
		return checksum;
	}

	public String getDescription() {
		return description;
	}

	public String getAppVersion() {
		return appVersion;
	}
}
