/*
 * Fixes the envelope's data type to UnBindData; adds no fields.
 */
package com.json.bind;

import com.json.JsonResult;

/**
 * Reply of devices/unbind.action.
 */
public class UnBindResult extends JsonResult<UnBindData> {
	private static final long serialVersionUID = 1L;
}
