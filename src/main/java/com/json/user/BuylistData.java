/*
 * Keeps bought products and bought VIP plans in two separate lists, with the VIP entries typed as
 * VipBuyList.
 */
package com.json.user;

import com.json.common.VipBuyList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bought products and bought VIP plans.
 */
public class BuylistData implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<BuylistItem> list;
	private List<VipBuyList> vipList;

	public BuylistData() {
		// Both lists start empty, so either getter returns a non-null list unless its setter is
		// given null.
		list = new ArrayList<BuylistItem>();
		vipList = new ArrayList<VipBuyList>();
	}

	public List<BuylistItem> getList() {
		return list;
	}

	public void setList(List<BuylistItem> list) {
		this.list = list;
	}

	public List<VipBuyList> getVipList() {
		return vipList;
	}

	public void setVipList(List<VipBuyList> vipList) {
		this.vipList = vipList;
	}
}
