/*
 * Describes one programme with a title and start and end times.
 */
package com.json.content;

import java.io.Serializable;

/**
 * One programme of a day.
 */
public class LiveEpgListItems implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	/**
	 * "yyyy-MM-dd HH:mm..."
	 */
	private String epgStartTime;
	/**
	 * Kept as a raw string like epgStartTime; nothing here checks that the end falls after the
	 * start.
	 */
	private String epgEndTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEpgStartTime() {
		return epgStartTime;
	}

	public void setEpgStartTime(String epgStartTime) {
		this.epgStartTime = epgStartTime;
	}

	public String getEpgEndTime() {
		return epgEndTime;
	}

	public void setEpgEndTime(String epgEndTime) {
		this.epgEndTime = epgEndTime;
	}
}
