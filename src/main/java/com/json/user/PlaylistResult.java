package com.json.user;

import java.io.Serializable;

/**
 * Reply of the play history list.
 */
public class PlaylistResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private PlaylistData data;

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

	public PlaylistData getData() {
		return data;
	}

	public void setData(PlaylistData data) {
		this.data = data;
	}
}
