package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the mobile number check.
 */
public class MobilecheckResult extends JsonResult<MobilecheckData> {
	private static final long serialVersionUID = 1L;
}
