package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the favourite list clear.
 */
public class EmptyFavoriteResult extends JsonResult<EmptyFavoriteData> {
	private static final long serialVersionUID = 1L;
}
