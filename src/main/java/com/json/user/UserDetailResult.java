package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the user detail request.
 */
public class UserDetailResult extends JsonResult<UserDetailData> {
	private static final long serialVersionUID = 1L;
}
