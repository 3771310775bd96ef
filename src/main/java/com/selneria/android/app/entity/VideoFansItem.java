package com.selneria.android.app.entity;

/** A user in a list of users; recomm marks one that the server recommends. */
public class VideoFansItem {
	private String userId;
	private String userName;
	private String userHeadImgUrl;
	private boolean recomm;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserHeadImgUrl() {
		return userHeadImgUrl;
	}

	public boolean isRecomm() {
		return recomm;
	}

	public void setRecomm(boolean recomm) {
		this.recomm = recomm;
	}
}
