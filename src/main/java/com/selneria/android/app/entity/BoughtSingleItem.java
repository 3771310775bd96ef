package com.selneria.android.app.entity;

/** A series that the account bought, until expirationTime ("yyyy-MM-dd HH:mm:ss"). */
public class BoughtSingleItem {
	private int serieId;
	private String serieName;
	private String expirationTime;
	private String imgUrl;

	public int getSerieId() {
		return serieId;
	}

	public String getSerieName() {
		return serieName;
	}

	public String getExpirationTime() {
		return expirationTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
