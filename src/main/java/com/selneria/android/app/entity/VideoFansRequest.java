package com.selneria.android.app.entity;

/** A page of users: the token's account, or userId's when it is set. */
public class VideoFansRequest extends ProtocolRequest {
	private String token;
	private String userId;
	private int startIndex;
	private int offset;

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
