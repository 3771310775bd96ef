/*
 * Delete reply: only the code is read, and success means 200.
 */
package com.selneria.android.app.entity;

public class DeleteCommentResponse {
	private int code;

	public boolean isSucess() {
		return (code == 200);
	}
}
