/*
 * Serializable entry for one episode within an episode list, holding its id, title, position and
 * whether it has been played; EpisodeItemListDtata holds a list of these.
 */
package com.json.content;

import java.io.Serializable;

public class EpisodeItemContent implements Serializable {
	private static final long serialVersionUID = 1L;
	private String contentGuid;
	private String contentTitle;
	/**
	 * Position of the entry within the list, 0 when never set.
	 */
	private int contentIndex;
	/**
	 * Reads false by default, so an entry that was never updated looks unplayed.
	 */
	private boolean hasPlayed;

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

	public int getContentIndex() {
		return contentIndex;
	}

	public void setContentIndex(int contentIndex) {
		this.contentIndex = contentIndex;
	}

	public boolean isHasPlayed() {
		return hasPlayed;
	}

	public void setHasPlayed(boolean hasPlayed) {
		this.hasPlayed = hasPlayed;
	}
}
