package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the card voucher top-up.
 */
public class AddPayResult extends JsonResult<BalanceData> {
	private static final long serialVersionUID = 1L;
}
