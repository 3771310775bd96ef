/*
 * Fixes the envelope's data type to AlipayPayTradeReData; adds no fields.
 */
package com.json.alipay;

import com.json.JsonResult;

/**
 * Reply of alipay/tradeResult.action.
 */
public class AlipayPayTradeResult extends JsonResult<AlipayPayTradeReData> {
	private static final long serialVersionUID = 1L;
}
