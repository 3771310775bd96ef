/*
 * Serializable page of results: pages and counts ints, a list of ContentParentProduct, and a
 * separate list of VipBuyList entries. Both lists start empty, so only an explicit setter call
 * with null can make a getter return null.
 */
package com.json.product;

import com.json.common.VipBuyList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentParentListData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The class never checks pages or counts against the list size; both read 0 until set.
	 */
	private int pages;
	private int counts;
	private List<ContentParentProduct> list;
	/**
	 * Initialised at its declaration rather than in the constructor, which has the same effect:
	 * the list is empty before any setter runs.
	 */
	private List<VipBuyList> vipList = new ArrayList<VipBuyList>();
	public List<VipBuyList> getVipList() {
		return vipList;
	}
	public void setVipList(List<VipBuyList> vipList) {
		this.vipList = vipList;
	}
	
	public int getPages() {
		return pages;
	}
	public void setPages(int pages) {
		this.pages = pages;
	}
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	public List<ContentParentProduct> getList() {
		return list;
	}
	public void setList(List<ContentParentProduct> list) {
		this.list = list;
	}
	public ContentParentListData() {
		list = new ArrayList<ContentParentProduct>();
	}
}
