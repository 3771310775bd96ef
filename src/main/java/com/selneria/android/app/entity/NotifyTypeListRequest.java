package com.selneria.android.app.entity;

/** A page of the account's unread messages of one type (1 comments, 7 rewards and penalties). */
public class NotifyTypeListRequest extends ProtocolRequest {
	private String token;
	private int startIndex;
	private int offset;
	private int messageType;

	public void setToken(String token) {
		this.token = token;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
}
