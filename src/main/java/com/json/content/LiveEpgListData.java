/*
 * Holds the LiveEpg day entries and the server time string.
 */
package com.json.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The programme days and the server time, "yyyy-MM-dd'T'HH:mm:ss".
 */
public class LiveEpgListData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a raw string; nothing here parses it into a date.
	 */
	private String currentTime;
	private List<LiveEpg> list;

	public LiveEpgListData() {
		// Starts empty, so getList is non-null unless setList is given null.
		list = new ArrayList<LiveEpg>();
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public List<LiveEpg> getList() {
		return list;
	}

	public void setList(List<LiveEpg> list) {
		this.list = list;
	}
}
