package com.json.content;

import java.io.Serializable;

/**
 * Reply of the episode list request.
 */
public class EpisodeListResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
