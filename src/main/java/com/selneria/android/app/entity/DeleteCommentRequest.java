/*
 * Request to delete one comment, identified by commentId and sent with the user's token.
 */
package com.selneria.android.app.entity;

public class DeleteCommentRequest extends ProtocolRequest {
	private String token;
	private int commentId;

	public void setToken(String token) {
		this.token = token;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}
}
