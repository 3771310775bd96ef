/*
 * A page of users from a list, with the server's counts value.
 */
package com.selneria.android.app.entity;

import java.util.List;

public class VideoFansInfo {
	private int counts;
	private List<VideoFansItem> list;

	public int getCounts() {
		return counts;
	}

	public List<VideoFansItem> getList() {
		return list;
	}
}
