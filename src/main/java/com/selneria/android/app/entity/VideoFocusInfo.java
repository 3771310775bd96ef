/*
 * A page of videos together with the counts value the server sends.
 */
package com.selneria.android.app.entity;

import java.util.List;

public class VideoFocusInfo {
	private int counts;
	private List<VideoFocusItem> list;

	public int getCounts() {
		return counts;
	}

	public List<VideoFocusItem> getList() {
		return list;
	}
}
