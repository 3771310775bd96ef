/*
 * One child profile: its numeric id, name and image address, each read-only.
 */
package com.selneria.android.app.entity;

/** One child's profile. */
public class ProfileItem {
	private int profileId;
	private String name;
	private String imgUrl;

	public int getProfileId() {
		return profileId;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
