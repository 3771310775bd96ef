/*
 * Holds the list of categories carried in a category reply's data.
 */
package com.selneria.android.app.entity;

import java.util.List;

public class CategoryInfo {
	private List<CategoryItem> list;

	public List<CategoryItem> getList() {
		return list;
	}
}
