package com.selneria.android.app.entity;

/**
 * An operation on a video (play, collect, uncollect, share) or on a user (attention,
 * unattention).
 */
public class VideoFavoriteRequest extends ProtocolRequest {
	private String token;
	private String videoId;
	private String userId;
	private String type;

	public void setToken(String token) {
		this.token = token;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
