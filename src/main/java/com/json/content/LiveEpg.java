/*
 * Serializable program-guide day that pairs a date string with the list of LiveEpgListItems
 * entries for that date. The list has no initializer and is null until set, so readers must check
 * it before iterating.
 */
package com.json.content;

import java.io.Serializable;
import java.util.List;

public class LiveEpg implements Serializable {
	private static final long serialVersionUID = 1L;
	private String epgDate;
	private List<LiveEpgListItems> items;

	public String getEpgDate() {
		return epgDate;
	}

	public void setEpgDate(String epgDate) {
		this.epgDate = epgDate;
	}

	public List<LiveEpgListItems> getItems() {
		return items;
	}

	public void setItems(List<LiveEpgListItems> items) {
		this.items = items;
	}

}
