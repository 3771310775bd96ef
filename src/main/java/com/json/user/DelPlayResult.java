package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the play history delete.
 */
public class DelPlayResult extends JsonResult<DelPlayData> {
	private static final long serialVersionUID = 1L;
}
