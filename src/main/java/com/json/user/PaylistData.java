/*
 * Holds one page of top-ups. The constructor starts the list empty, so getList gives an empty list
 * rather than null until setList replaces it.
 */
package com.json.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the top-up log.
 */
public class PaylistData implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<PaylistItem> list;

	public PaylistData() {
		list = new ArrayList<PaylistItem>();
	}

	public List<PaylistItem> getList() {
		return list;
	}

	public void setList(List<PaylistItem> list) {
		this.list = list;
	}
}
