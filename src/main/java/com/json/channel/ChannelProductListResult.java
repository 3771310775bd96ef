/*
 * Leaves the envelope's data untyped as Object; adds no fields.
 */
package com.json.channel;

import com.json.JsonResult;

/**
 * Reply of channel/productList.action.
 */
public class ChannelProductListResult extends JsonResult<Object> {
	private static final long serialVersionUID = 1L;
}
