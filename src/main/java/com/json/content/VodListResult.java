package com.json.content;

import com.json.JsonResult;

/**
 * Reply of the vod list request.
 */
public class VodListResult extends JsonResult<Object> {
	private static final long serialVersionUID = 1L;
}
