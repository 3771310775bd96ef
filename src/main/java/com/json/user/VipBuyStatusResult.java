/*
 * Types the reply wrapper's data as VipBuyStatusData, so the parser reads the VIP purchase reply.
 */
package com.json.user;

import com.json.JsonResult;

/**
 * Reply of buy/vip.action.
 */
public class VipBuyStatusResult extends JsonResult<VipBuyStatusData> {
	private static final long serialVersionUID = 1L;
}
