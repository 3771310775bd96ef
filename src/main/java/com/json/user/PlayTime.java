/*
 * Holds four play times, for the total, the day, the week and the month, each kept as the string
 * the reply sends, with no parsing here.
 */
package com.json.user;

import java.io.Serializable;

/**
 * Play times in seconds, as strings that may hold thousands commas ("12,345").
 */
public class PlayTime implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Left as a string because of the commas: reading "12,345" as a number needs the comma removed
	 * first, which gives 12345 seconds.
	 */
	private String total;
	private String day;
	private String week;
	private String month;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}
}
