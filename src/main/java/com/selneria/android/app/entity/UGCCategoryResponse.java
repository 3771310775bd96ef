/*
 * Reply listing video categories directly as data, with no wrapper or count; success only at code
 * 200.
 */
package com.selneria.android.app.entity;

import java.util.List;

public class UGCCategoryResponse {
	private int code;
	private String message;
	private List<UGCCategoryItem> data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public List<UGCCategoryItem> getData() {
		return data;
	}
}
