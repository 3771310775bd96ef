package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the SMS code request.
 */
public class SmsResult extends JsonResult<SmsData> {
	private static final long serialVersionUID = 1L;
}
