package com.selneria.android.app.entity;

/** Edits ("edit") or deletes ("delete") one of the user's videos; also announces a new cover. */
public class VideoEditRequest extends ProtocolRequest {
	private String token;
	private String type;
	private int videoId;
	private String description;
	private String title;
	/** Who may see the video: 0 everyone, 2 friends, 1 only me. */
	private int encryption;

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setEncryption(int encryption) {
		this.encryption = encryption;
	}
}
