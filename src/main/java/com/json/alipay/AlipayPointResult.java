package com.json.alipay;

import com.json.JsonResult;

import java.util.List;

/**
 * Reply of app/points.action: the top-up amounts offered.
 */
public class AlipayPointResult extends JsonResult<List<AlipayPointList>> {
	private static final long serialVersionUID = 1L;
}
