/*
 * Serializable bean describing one content entry: text fields for id, title, description, image
 * and type, plus int fields for episode state, collection state, episode count and a live subhead
 * string. Every field is read and written only through its own getter and setter, and no setter
 * validates or converts its input.
 */
package com.json.index;

import java.io.Serializable;

public class FeaturedContentListContent2 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String contentGuid;
	private String contentTitle;
	private String contentDescription;
	private String contentImg;
	private String contentType;
	/**
	 * Kept as an int, not a boolean, so any number passes through; the setter does no range check
	 * and the field reads 0 until set.
	 */
	private int isEpisode;
	private int isCollect;
	/**
	 * Primitive int, so an entry that never had its count set reports 0 rather than null.
	 */
	private int episodeCount;
	/**
	 * Reference field, so it reads null until setLiveSubhead is called.
	 */
	private String liveSubhead;
	public int getEpisodeCount() {
		return episodeCount;
	}
	public void setEpisodeCount(int episodeCount) {
		this.episodeCount = episodeCount;
	}
	public String getLiveSubhead() {
		return liveSubhead;
	}
	public void setLiveSubhead(String liveSubhead) {
		this.liveSubhead = liveSubhead;
	}
	public String getContentGuid() {
		return contentGuid;
	}
	public void setContentGuid(String contentGuid) {
		this.contentGuid = contentGuid;
	}
	public String getContentTitle() {
		return contentTitle;
	}
	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}
	public String getContentDescription() {
		return contentDescription;
	}
	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}
	public String getContentImg() {
		return contentImg;
	}
	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public int getIsEpisode() {
		return isEpisode;
	}
	public void setIsEpisode(int isEpisode) {
		this.isEpisode = isEpisode;
	}
	public int getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}
	
}
