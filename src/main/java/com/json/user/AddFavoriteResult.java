/*
 * Fixes the envelope's data type to AddFavoriteData; adds no fields.
 */
package com.json.user;

import com.json.JsonResult;

/**
 * Reply of favorite/add.
 */
public class AddFavoriteResult extends JsonResult<AddFavoriteData> {
	private static final long serialVersionUID = 1L;
}
