package com.json.content;

import com.json.JsonResult;

/**
 * Reply of the product contents request.
 */
public class ProductListContentsResult extends JsonResult<Object> {
	private static final long serialVersionUID = 1L;
}
