package com.selneria.android.app.entity;

/** The current campaign: its poster, its prizes and rules, and whether this user has joined it. */
public class PrizesInfo {
	private String title;
	private String imgUrl;
	private String description;
	private boolean joined;

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getDescription() {
		return description;
	}

	public boolean isJoined() {
		return joined;
	}
}
