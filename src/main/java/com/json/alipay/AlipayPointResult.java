package com.json.alipay;

import com.json.JsonResult;

/**
 * Reply of app/points.action.
 */
public class AlipayPointResult extends JsonResult<Object> {
	private static final long serialVersionUID = 1L;
}
