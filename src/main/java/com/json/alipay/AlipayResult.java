/*
 * Fixes the envelope's data type to AlipayData; adds no fields.
 */
package com.json.alipay;

import com.json.JsonResult;

/**
 * Reply of alipay/prepareSecurePay.action.
 */
public class AlipayResult extends JsonResult<AlipayData> {
	private static final long serialVersionUID = 1L;
}
