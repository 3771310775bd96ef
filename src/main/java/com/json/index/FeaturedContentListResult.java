package com.json.index;

import com.json.JsonResult;

/**
 * Reply of the featured content request.
 */
public class FeaturedContentListResult extends JsonResult<FeaturedContentListData> {
	private static final long serialVersionUID = 1L;
}
