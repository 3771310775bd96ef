/*
 * Reply for the app settings. data is a plain list of items with no wrapper, and success means
 * code 200.
 */
package com.selneria.android.app.entity;

import java.util.List;

public class ConfigResponse {
	private int code;
	private String message;
	private List<ConfigItem> data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public List<ConfigItem> getData() {
		return data;
	}
}
