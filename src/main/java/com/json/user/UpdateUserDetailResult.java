package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the profile update.
 */
public class UpdateUserDetailResult extends JsonResult<UpdateUserDetailData> {
	private static final long serialVersionUID = 1L;
}
