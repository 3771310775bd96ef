/*
 * Fixes the envelope's data type to BindData; adds no fields.
 */
package com.json.bind;

import com.json.JsonResult;

/**
 * Reply of devices/bind.action.
 */
public class BindResult extends JsonResult<BindData> {
	private static final long serialVersionUID = 1L;
}
