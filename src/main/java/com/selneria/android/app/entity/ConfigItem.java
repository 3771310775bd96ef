package com.selneria.android.app.entity;

/** One setting of the app: a key with its value and, for posters, an image. */
public class ConfigItem {
	private String key;
	private String imgUrl;
	private String uniqueValue;

	public String getKey() {
		return key;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getUniqueValue() {
		return uniqueValue;
	}
}
