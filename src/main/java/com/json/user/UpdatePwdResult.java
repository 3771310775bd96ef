package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the password change.
 */
public class UpdatePwdResult extends JsonResult<Object> {
	private static final long serialVersionUID = 1L;
}
