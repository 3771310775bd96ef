/*
 * Carries one round's EventGame list, the season's start and end times, and the round counters.
 * The counters are plain ints with no link to the list's contents.
 */
package com.json.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The matches of one round, with the season's dates and rounds.
 */
public class EventGameListData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Start and end times are raw strings; nothing here parses or compares them.
	 */
	private String startTime;
	private String endTime;
	/**
	 * totalRounds and currentRound are 0 until set; nothing keeps currentRound within totalRounds.
	 */
	private int totalRounds;
	private int currentRound;
	private List<EventGame> list;

	public EventGameListData() {
		// Starts empty, so getList is non-null unless setList is given null.
		list = new ArrayList<EventGame>();
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getTotalRounds() {
		return totalRounds;
	}

	public void setTotalRounds(int totalRounds) {
		this.totalRounds = totalRounds;
	}

	public int getCurrentRound() {
		return currentRound;
	}

	public void setCurrentRound(int currentRound) {
		this.currentRound = currentRound;
	}

	public List<EventGame> getList() {
		return list;
	}

	public void setList(List<EventGame> list) {
		this.list = list;
	}
}
