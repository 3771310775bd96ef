package com.json.user;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of play history, with the play times as in PlayTimeData.
 */
public class PlaylistData extends PlayTimeData {
	private static final long serialVersionUID = 1L;
	private List<PlaylistItem> list;

	public PlaylistData() {
		list = new ArrayList<PlaylistItem>();
	}

	public List<PlaylistItem> getList() {
		return list;
	}

	public void setList(List<PlaylistItem> list) {
		this.list = list;
	}
}
