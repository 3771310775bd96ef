package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the password reset.
 */
public class ForgetResult extends JsonResult<ForgetData> {
	private static final long serialVersionUID = 1L;
}
