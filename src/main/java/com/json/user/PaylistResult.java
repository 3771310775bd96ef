package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the top-up log.
 */
public class PaylistResult extends JsonResult<PaylistData> {
	private static final long serialVersionUID = 1L;
}
