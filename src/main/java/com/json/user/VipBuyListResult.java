/*
 * Types the reply wrapper's data as VipBuylistData, so the parser reads the VIP purchase list.
 */
package com.json.user;

import com.json.JsonResult;

/**
 * Reply of vip/list.action.
 */
public class VipBuyListResult extends JsonResult<VipBuylistData> {
	private static final long serialVersionUID = 1L;
}
