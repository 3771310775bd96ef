package com.selneria.android.app.entity;

/**
 * A category of series (pad home tabs): its name and its key.
 */
public class CategoryItem {
	private String name;
	private String category;

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}
}
