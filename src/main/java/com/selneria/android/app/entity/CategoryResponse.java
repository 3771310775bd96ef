/*
 * Reply for the category list. isSucess compares code with 200 and nothing else.
 */
package com.selneria.android.app.entity;

public class CategoryResponse {
	private int code;
	private String message;
	private CategoryInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public CategoryInfo getData() {
		return data;
	}
}
