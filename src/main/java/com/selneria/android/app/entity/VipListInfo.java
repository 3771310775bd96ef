/*
 * Holds the purchasable packages; unlike other pages it has no count.
 */
package com.selneria.android.app.entity;

import java.util.List;

public class VipListInfo {
	private List<VipListItem> list;

	public List<VipListItem> getList() {
		return list;
	}
}
