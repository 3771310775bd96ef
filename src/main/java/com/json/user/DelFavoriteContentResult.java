package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the favourite delete by content guid.
 */
public class DelFavoriteContentResult extends JsonResult<DelFavoriteContentData> {
	private static final long serialVersionUID = 1L;
}
