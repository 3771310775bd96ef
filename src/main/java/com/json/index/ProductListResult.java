package com.json.index;

import com.json.JsonResult;

/**
 * Reply of the product list request.
 */
public class ProductListResult extends JsonResult<Object> {
	private static final long serialVersionUID = 1L;
}
