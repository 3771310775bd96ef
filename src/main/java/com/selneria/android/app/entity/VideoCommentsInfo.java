package com.selneria.android.app.entity;

import java.util.List;

/** A page of comments, newest first, with the count of all of them. */
public class VideoCommentsInfo {
	private int counts;
	private List<VideoCommentsItem> list;

	public int getCounts() {
		return counts;
	}

	public List<VideoCommentsItem> getList() {
		return list;
	}
}
