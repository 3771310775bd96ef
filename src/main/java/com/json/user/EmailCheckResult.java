package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the e-mail check.
 */
public class EmailCheckResult extends JsonResult<EmailCheckData> {
	private static final long serialVersionUID = 1L;
}
