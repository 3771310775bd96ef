package com.selneria.android.app.entity;

/** A user's points, released videos, bought series, users followed and fans. */
public class VideoAllCountInfo {
	private int integrationCount;
	private int releaseCount;
	private int buyserieCount;
	private int attentionCount;
	private int fansCount;

	public int getIntegrationCount() {
		return integrationCount;
	}

	public int getReleaseCount() {
		return releaseCount;
	}

	public int getBuyserieCount() {
		return buyserieCount;
	}

	public int getAttentionCount() {
		return attentionCount;
	}

	public int getFansCount() {
		return fansCount;
	}
}
