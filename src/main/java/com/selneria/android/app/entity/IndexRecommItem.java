package com.selneria.android.app.entity;

/**
 * A row of a home list: a series (serieId, serieName, title, epoimgUrl) or a user's video
 * (episodeId = its videoId, description, userName, userHeadImgUrl, episodeImgUrl(A)). serieName, title,
 * description and userName are URL-encoded.
 */
public class IndexRecommItem {
	private int episodeId;
	private int serieId;
	private String serieName;
	private String title;
	private String description;
	private String userName;
	private String userHeadImgUrl;
	private String imgUrl;
	private String imgguid;
	private String epoimgUrl;
	private String episodeImgUrl;
	private String episodeImgUrlA;
	private int playCount;

	public int getEpisodeId() {
		return episodeId;
	}

	public int getSerieId() {
		return serieId;
	}

	public String getSerieName() {
		return serieName;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserHeadImgUrl() {
		return userHeadImgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getImgguid() {
		return imgguid;
	}

	public String getEpoimgUrl() {
		return epoimgUrl;
	}

	public String getEpisodeImgUrl() {
		return episodeImgUrl;
	}

	public String getEpisodeImgUrlA() {
		return episodeImgUrlA;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}
}
