/*
 * Serializable page of episode data that combines series-level details (id, title, image,
 * description, episode totals, play and favorite counts, collected flag) with paging figures and
 * the episode entries themselves. Each entry in the list is an EpisodeItemContent. The counts and
 * flags follow the same types as ChannelCatList, with episode numbers as ints and play and
 * favorite counts as strings.
 */
package com.json.content;

import java.io.Serializable;
import java.util.List;

public class EpisodeItemListDtata implements Serializable {
	private static final long serialVersionUID = 1L;
	private String episodeGuid;
	private String episodeTitle;
	private String episodeImg;
	private String episodeDescription;
	/**
	 * Ints default to 0, so an unset total and an empty series read the same.
	 */
	private int episodeCount;
	private int episodeLast;
	/**
	 * Strings here, unlike the int episode fields, so numeric use needs explicit parsing.
	 */
	private String playCount;
	private String favoriteCount;
	/**
	 * Int flag rather than boolean, 0 when unset.
	 */
	private int isCollect;
	/**
	 * Paging figures kept beside the entries; nothing here checks that the list size agrees with
	 * them.
	 */
	private int pages;
	private int counts;
	/**
	 * Package-private with no initializer, so it is null until setList runs, unlike the pre-filled
	 * lists in MatchData and MatchList; callers must null-check before iterating.
	 */
	List<EpisodeItemContent> list;

	public String getEpisodeGuid() {
		return episodeGuid;
	}

	public void setEpisodeGuid(String episodeGuid) {
		this.episodeGuid = episodeGuid;
	}

	public String getEpisodeTitle() {
		return episodeTitle;
	}

	public void setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
	}

	public String getEpisodeImg() {
		return episodeImg;
	}

	public void setEpisodeImg(String episodeImg) {
		this.episodeImg = episodeImg;
	}

	public String getEpisodeDescription() {
		return episodeDescription;
	}

	public void setEpisodeDescription(String episodeDescription) {
		this.episodeDescription = episodeDescription;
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

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public List<EpisodeItemContent> getList() {
		return list;
	}

	public void setList(List<EpisodeItemContent> list) {
		this.list = list;
	}

}
