/*
 * Fixes the envelope's data type to PlayData; adds no fields.
 */
package com.json.product;

import com.json.JsonResult;

/**
 * Reply of product/play.action.
 */
public class PlayResult extends JsonResult<PlayData> {
	private static final long serialVersionUID = 1L;
}
