package com.json.content;

import java.io.Serializable;

/**
 * Reply of the match list of one round.
 */
public class EventGameListResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private EventGameListData data;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public EventGameListData getData() {
		return data;
	}

	public void setData(EventGameListData data) {
		this.data = data;
	}
}
