package com.selneria.android.app.entity;

/** A page of a video's comments, recommendations or author's videos. */
public class VideoCommentsRequest extends ProtocolRequest {
	private String token;
	private int videoId;
	private int startIndex;
	private int offset;

	public void setToken(String token) {
		this.token = token;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
