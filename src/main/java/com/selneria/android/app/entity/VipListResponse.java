/*
 * Reply wrapping the packages list; only code 200 counts as success.
 */
package com.selneria.android.app.entity;

public class VipListResponse {
	private int code;
	private VipListInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public VipListInfo getData() {
		return data;
	}
}
