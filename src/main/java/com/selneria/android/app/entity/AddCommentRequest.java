package com.selneria.android.app.entity;

/** A comment on a video; commentId is the comment replied to (0: none). */
public class AddCommentRequest extends ProtocolRequest {
	private String token;
	private String videoId;
	private String content;
	private int commentId;

	public void setToken(String token) {
		this.token = token;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}
}
