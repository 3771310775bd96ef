/*
 * Serializable wrapper around one PlayTime reference, which stays null until setPlayTime is
 * called.
 */
package com.json.user;

import java.io.Serializable;

public class PlayTimeData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private PlayTime playTime;

	public PlayTime getPlayTime() {
		return playTime;
	}

	public void setPlayTime(PlayTime playTime) {
		this.playTime = playTime;
	}
}
