/*
 * Fixes the envelope's data type to BuyData; adds no fields.
 */
package com.json.user;

import com.json.JsonResult;

/**
 * Reply of buy/add.action.
 */
public class BuyResult extends JsonResult<BuyData> {
	private static final long serialVersionUID = 1L;
}
