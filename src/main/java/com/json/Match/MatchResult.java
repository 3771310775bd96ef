package com.json.Match;

import java.io.Serializable;

/**
 * Reply of the match calendar request.
 */
public class MatchResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private MatchData data;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public MatchData getData() {
		return data;
	}

	public void setData(MatchData data) {
		this.data = data;
	}
}
