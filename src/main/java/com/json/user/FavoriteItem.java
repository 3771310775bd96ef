/*
 * Holds one favourite as a serializable bean, with a getter and setter pair per field and no logic
 * between them. It keeps both its own id and the guid of the content it points at, so a row can be
 * told apart from the content it refers to.
 */
package com.json.user;

import java.io.Serializable;

/**
 * One favourite.
 */
public class FavoriteItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The favourite's own id, which the delete request takes.
	 */
	private String id;
	/**
	 * Points at the favourited content, apart from the favourite's own id above.
	 */
	private String contentGuid;
	private String contentTitle;
	private String contentImg;
	private String collectTime;
	private String contentType;
	/**
	 * Kept as an int rather than a boolean, so the reply's value is stored as it stands; it is 0
	 * until set.
	 */
	private int isEpisode;
	private String contentFrom;
	/**
	 * Client-only: the row is checked for delete in edit mode.
	 */
	private boolean ischeck;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getContentImg() {
		return contentImg;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public String getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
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

	public String getContentFrom() {
		return contentFrom;
	}

	public void setContentFrom(String contentFrom) {
		this.contentFrom = contentFrom;
	}

	/**
	 * The getter is named getIscheck rather than isIscheck. The field starts false, so every item
	 * read from a reply is unchecked until edit mode sets it.
	 */
	public boolean getIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
