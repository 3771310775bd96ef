/*
 * Reply to an edit or delete carrying only its status code.
 */
package com.selneria.android.app.entity;

public class VideoEditResponse {
	private int code;

	public boolean isSucess() {
		return (code == 200);
	}
}
