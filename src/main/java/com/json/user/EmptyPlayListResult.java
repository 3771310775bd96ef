package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the play history clear.
 */
public class EmptyPlayListResult extends JsonResult<EmptyPlayListData> {
	private static final long serialVersionUID = 1L;
}
