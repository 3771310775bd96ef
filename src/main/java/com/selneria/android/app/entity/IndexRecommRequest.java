package com.selneria.android.app.entity;

/** A page of a home list: {token, startIndex, offset[, category]} -> IndexRecommResponse. */
public class IndexRecommRequest extends ProtocolRequest {
	private String token;
	private int startIndex;
	private int offset;
	private String category;

	public void setToken(String token) {
		this.token = token;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
