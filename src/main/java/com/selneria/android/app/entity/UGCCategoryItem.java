package com.selneria.android.app.entity;

import java.io.Serializable;

/**
 * A category of users' videos; kept in the preferences as the home tabs that the user chose.
 */
public class UGCCategoryItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
