package com.selneria.android.app.entity;

/** A user's lists and counts: the token (me), or a userId (someone else), with paging. */
public class UserFocusRequest extends ProtocolRequest {
	private String token;
	private String userId;
	private String type;
	private int startIndex;
	private int offset;

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
