/*
 * Serializable wrapper around a list of VipBuyList; unlike the other list holders, the list is not
 * created up front, so getList returns null until setList is called.
 */
package com.json.user;

import com.json.common.VipBuyList;

import java.io.Serializable;
import java.util.List;

public class VipBuylistData implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<VipBuyList> list;

	public List<VipBuyList> getList() {
		return list;
	}

	public void setList(List<VipBuyList> list) {
		this.list = list;
	}
	
}
