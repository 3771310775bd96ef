/*
 * Holds one play history entry as a serializable bean, with no logic between its getters and
 * setters. Besides the entry's own id and the played content's guid, it carries a flag that only
 * the client uses.
 */
package com.json.user;

import java.io.Serializable;

/**
 * One play history entry.
 */
public class PlaylistItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The entry's own id, which the delete request takes.
	 */
	private String id;
	/**
	 * Points at the played content, kept apart from the entry's own id.
	 */
	private String contentGuid;
	private String contentTitle;
	private String contentImg;
	/**
	 * Kept as the string the reply sends; no date parsing happens here.
	 */
	private String createTime;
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * The flag starts false, so each entry read from a reply is unchecked until edit mode sets it.
	 */
	public boolean getIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
