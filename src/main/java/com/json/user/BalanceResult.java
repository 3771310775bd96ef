package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the balance request.
 */
public class BalanceResult extends JsonResult<BalanceData> {
	private static final long serialVersionUID = 1L;
}
