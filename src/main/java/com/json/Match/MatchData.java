/*
 * Serializable wrapper that holds a list of match entries, starting with an empty list so a fresh
 * instance never returns null before a setter runs.
 */
package com.json.Match;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchData implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<MatchList> teamList = new ArrayList<MatchList>();

	public List<MatchList> getTeamList() {
		return teamList;
	}

	public void setTeamList(List<MatchList> teamList) {
		this.teamList = teamList;
	}
}
