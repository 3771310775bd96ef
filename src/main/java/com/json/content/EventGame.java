/*
 * Describes one match: its content id, title, the two sides' names, images and scores, its status,
 * its kick-off time and a collect flag. Plain fields with getters and setters; nothing here checks
 * or derives any value.
 */
package com.json.content;

import java.io.Serializable;

/**
 * One match; matchStatus 1 not started, 2 live, 3 over.
 */
public class EventGame implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Identifies the match's content; a string kept exactly as set.
	 */
	private String contentGuid;
	private String matchTitle;
	/**
	 * Team 1 and team 2 fields pair by number: team1Name, team1Img and team1Score all describe the
	 * same side.
	 */
	private String team1Name;
	private String team2Name;
	private String team1Img;
	private String team2Img;
	/**
	 * Scores are ints that are 0 until set, so an unset score and a real zero look the same.
	 */
	private int team1Score;
	private int team2Score;
	private int matchStatus;
	/**
	 * "yyyy-MM-dd HH:mm..."
	 */
	private String kickStartTime;
	/**
	 * Collect flag held as an int rather than a boolean, 0 until set.
	 */
	private int isCollect;

	public String getContentGuid() {
		return contentGuid;
	}

	public void setContentGuid(String contentGuid) {
		this.contentGuid = contentGuid;
	}

	public String getMatchTitle() {
		return matchTitle;
	}

	public void setMatchTitle(String matchTitle) {
		this.matchTitle = matchTitle;
	}

	public String getTeam1Name() {
		return team1Name;
	}

	public void setTeam1Name(String team1Name) {
		this.team1Name = team1Name;
	}

	public String getTeam2Name() {
		return team2Name;
	}

	public void setTeam2Name(String team2Name) {
		this.team2Name = team2Name;
	}

	public String getTeam1Img() {
		return team1Img;
	}

	public void setTeam1Img(String team1Img) {
		this.team1Img = team1Img;
	}

	public String getTeam2Img() {
		return team2Img;
	}

	public void setTeam2Img(String team2Img) {
		this.team2Img = team2Img;
	}

	public int getTeam1Score() {
		return team1Score;
	}

	public void setTeam1Score(int team1Score) {
		this.team1Score = team1Score;
	}

	public int getTeam2Score() {
		return team2Score;
	}

	public void setTeam2Score(int team2Score) {
		this.team2Score = team2Score;
	}

	public int getMatchStatus() {
		return matchStatus;
	}

	/**
	 * Stores any int; values outside 1 to 3 are not rejected here.
	 */
	public void setMatchStatus(int matchStatus) {
		this.matchStatus = matchStatus;
	}

	public String getKickStartTime() {
		return kickStartTime;
	}

	public void setKickStartTime(String kickStartTime) {
		this.kickStartTime = kickStartTime;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}
}
