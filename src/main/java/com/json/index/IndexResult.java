package com.json.index;

import com.json.JsonResult;

/**
 * Reply of the index request.
 */
public class IndexResult extends JsonResult<IndexData> {
	private static final long serialVersionUID = 1L;
}
