package com.json.index;

import com.json.JsonResult;

/**
 * Reply of the ad list request.
 */
public class AdResult extends JsonResult<Object> {
	private static final long serialVersionUID = 1L;
}
