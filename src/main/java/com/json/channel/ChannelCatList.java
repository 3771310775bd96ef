/*
 * Serializable record for a single content item that carries text details, episode and round
 * progress, view and favorite counts and a collected flag. Despite the name it describes one item,
 * not a list. AllContentItemData and SportsContentItemData each place up to three of these in
 * left, center and right slots, and ProductListContentsList covers a similar set of details for
 * products.
 */
package com.json.channel;

import java.io.Serializable;

public class ChannelCatList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String contentGuid;
	private String contentTitle;
	private String contentDescription;
	private String contentType;
	private String contentImg;
	private String contentFrom;
	/**
	 * Numeric fields default to 0 when never set, so 0 cannot tell a missing value from a real
	 * zero.
	 */
	private int episodeNumber;
	/**
	 * Held as an int flag rather than a boolean, so any int value is accepted, not only 0 and 1.
	 */
	private int isEpisode;
	/**
	 * Episode totals and the latest episode are ints, while play and favorite counts below are
	 * strings; code that compares or sums them must convert the strings first.
	 */
	private int episodeCount;
	private int episodeLast;
	/**
	 * Round count and last round follow the same int pattern as the episode pair above.
	 */
	private int roundCount;
	private int roundLast;
	private String liveSubhead;
	/**
	 * Kept as strings, so these counts can hold whatever text the source supplies, including
	 * preformatted numbers.
	 */
	private String playCount;
	private String favoriteCount;
	/**
	 * Int flag like isEpisode; it stays 0 until set.
	 */
	private int isCollect;

	public int getEpisodeNumber() {
		return episodeNumber;
	}

	public void setEpisodeNumber(int episodeNumber) {
		this.episodeNumber = episodeNumber;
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

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentImg() {
		return contentImg;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public String getContentFrom() {
		return contentFrom;
	}

	public void setContentFrom(String contentFrom) {
		this.contentFrom = contentFrom;
	}

	public int getIsEpisode() {
		return isEpisode;
	}

	public void setIsEpisode(int isEpisode) {
		this.isEpisode = isEpisode;
	}

	public int getEpisodeCount() {
		return episodeCount;
	}

	public void setEpisodeCount(int episodeCount) {
		this.episodeCount = episodeCount;
	}

	public int getEpisodeLast() {
		return episodeLast;
	}

	public void setEpisodeLast(int episodeLast) {
		this.episodeLast = episodeLast;
	}

	public int getRoundCount() {
		return roundCount;
	}

	public void setRoundCount(int roundCount) {
		this.roundCount = roundCount;
	}

	public int getRoundLast() {
		return roundLast;
	}

	public void setRoundLast(int roundLast) {
		this.roundLast = roundLast;
	}

	public String getLiveSubhead() {
		return liveSubhead;
	}

	public void setLiveSubhead(String liveSubhead) {
		this.liveSubhead = liveSubhead;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public String getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(String favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

}
