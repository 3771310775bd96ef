/*
 * A page of recommended videos alongside the counts value from the server.
 */
package com.selneria.android.app.entity;

import java.util.List;

public class UgcDetailRecommendationInfo {
	private int counts;
	private List<UgcDetailRecommendation> list;

	public int getCounts() {
		return counts;
	}

	public List<UgcDetailRecommendation> getList() {
		return list;
	}
}
