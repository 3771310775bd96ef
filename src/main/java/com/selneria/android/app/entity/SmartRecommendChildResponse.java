/*
 * Server reply carrying RecommendChildInfo data in public fields; isSucess is true only for code
 * 200.
 */
package com.selneria.android.app.entity;

public class SmartRecommendChildResponse {
	public int code;
	public String message;
	public RecommendChildInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public RecommendChildInfo getData() {
		return data;
	}
}
