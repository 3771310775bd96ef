package com.json.content;

import java.io.Serializable;

/**
 * Reply of the episode item list.
 */
public class EpisodeItemListResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private EpisodeItemListDtata data;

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

	public EpisodeItemListDtata getData() {
		return data;
	}

	public void setData(EpisodeItemListDtata data) {
		this.data = data;
	}
}
