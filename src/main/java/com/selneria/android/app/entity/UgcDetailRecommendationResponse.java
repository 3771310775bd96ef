/*
 * Reply wrapping the recommended videos page; isSucess is true only for code 200.
 */
package com.selneria.android.app.entity;

public class UgcDetailRecommendationResponse {
	private int code;
	private UgcDetailRecommendationInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public UgcDetailRecommendationInfo getData() {
		return data;
	}
}
