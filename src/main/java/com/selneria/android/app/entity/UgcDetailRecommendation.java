/*
 * Summary of one recommended video for display: id, cover address and guid, description and play
 * count. Only playCount has a setter, so it alone can change after construction.
 */
package com.selneria.android.app.entity;

/** A video recommended beside the one shown; videoDescription is URL-encoded. */
public class UgcDetailRecommendation {
	private String videoId;
	private String imgUrl;
	private String imgguid;
	private String videoDescription;
	private int playCount;

	public String getVideoId() {
		return videoId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getImgguid() {
		return imgguid;
	}

	public String getVideoDescription() {
		return videoDescription;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}
}
