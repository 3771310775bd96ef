/*
 * Holds one notification as the server sends it, for either message type. It names the video it
 * concerns (id, cover, description), the user who acted (id, name, avatar) and the time. It then
 * carries either the comment text, with its id and whether it is a reply, or the reward or penalty
 * kind with its scores and a message text. Every field has a getter, and readStatus is the only
 * one with a setter, so it alone can change after the object is built.
 */
package com.selneria.android.app.entity;

/**
 * A message to the account: a comment or reply on a video (type 1), or a reward, penalty
 * ("punish") or failed review ("audit") of a video (type 7). readStatus 1 is read.
 */
public class NotifyTypeItem {
	private int id;
	private String videoId;
	private int commentId;
	private String videoImgUrl;
	private String videoDesc;
	private String operateUserId;
	private String operateUserName;
	private String operateUserHeadImg;
	private String createTime;
	private String commentContent;
	private boolean reply;
	private int readStatus;
	private String rewardPunishType;
	private int scores;
	private String messageDesc;

	public int getId() {
		return id;
	}

	public String getVideoId() {
		return videoId;
	}

	public int getCommentId() {
		return commentId;
	}

	public String getVideoImgUrl() {
		return videoImgUrl;
	}

	public String getVideoDesc() {
		return videoDesc;
	}

	public String getOperateUserId() {
		return operateUserId;
	}

	public String getOperateUserName() {
		return operateUserName;
	}

	public String getOperateUserHeadImg() {
		return operateUserHeadImg;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public boolean isReply() {
		return reply;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public String getRewardPunishType() {
		return rewardPunishType;
	}

	public int getScores() {
		return scores;
	}

	public String getMessageDesc() {
		return messageDesc;
	}
}
