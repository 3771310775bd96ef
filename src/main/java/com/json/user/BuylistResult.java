package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the purchase log.
 */
public class BuylistResult extends JsonResult<BuylistData> {
	private static final long serialVersionUID = 1L;
}
