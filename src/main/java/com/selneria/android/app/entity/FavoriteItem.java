package com.selneria.android.app.entity;

/**
 * A favourite or a played item: a series episode (type "episode") or an uploaded video
 * ("video", its id in episodeId).
 */
public class FavoriteItem {
	private String type;
	private int serieId;
	private int episodeId;
	private String episodeName;
	private String imgUrl;
	private String imgguid;

	public String getType() {
		return type;
	}

	public int getSerieId() {
		return serieId;
	}

	public int getEpisodeId() {
		return episodeId;
	}

	public String getEpisodeName() {
		return episodeName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getImgguid() {
		return imgguid;
	}
}
