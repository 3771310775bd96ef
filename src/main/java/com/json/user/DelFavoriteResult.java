package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the favourite delete by id.
 */
public class DelFavoriteResult extends JsonResult<DelFavoriteData> {
	private static final long serialVersionUID = 1L;
}
