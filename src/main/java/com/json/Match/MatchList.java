/*
 * Serializable entry that holds a match count, a weekday and a match day as text, together with
 * its own list of team entries; it is the element type of the list in MatchData.
 */
package com.json.Match;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchList implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Count and day values are kept as strings, so any parsing or formatting is left to the code
	 * that reads them.
	 */
	private String matchCounts;
	private String weekDay;
	private String matchDay;
	/**
	 * Starts empty so callers can add to it at once; the setter stores the given reference rather
	 * than copying its entries.
	 */
	private List<MatchTeamList> teamList = new ArrayList<MatchTeamList>();

	public String getMatchCounts() {
		return matchCounts;
	}

	public void setMatchCounts(String matchCounts) {
		this.matchCounts = matchCounts;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public String getMatchDay() {
		return matchDay;
	}

	public void setMatchDay(String matchDay) {
		this.matchDay = matchDay;
	}

	public List<MatchTeamList> getTeamList() {
		return teamList;
	}

	public void setTeamList(List<MatchTeamList> teamList) {
		this.teamList = teamList;
	}
}
