/*
 * Carries the session token and one video's string id, plus every common field that
 * ProtocolRequest fills.
 */
package com.selneria.android.app.entity;

/** One video's data: {token, videoId} -> UserUploadItemResponse. */
public class UserUploadItemRequest extends ProtocolRequest {
	private String token;
	private String videoId;

	public void setToken(String token) {
		this.token = token;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
}
