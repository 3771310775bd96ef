package com.selneria.android.app.entity;

/** One comment on a video; content is HTML (a reply quotes the comment that it answers). */
public class VideoCommentsItem {
	private int commentId;
	private String userId;
	private String userName;
	private String userHeadImgUrl;
	private String commentTime;
	private String content;

	public VideoCommentsItem() {
	}

	public VideoCommentsItem(int commentId, String userName, String content) {
		this.commentId = commentId;
		this.userName = userName;
		this.content = content;
	}

	public int getCommentId() {
		return commentId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserHeadImgUrl() {
		return userHeadImgUrl;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public String getContent() {
		return content;
	}
}
