package com.json.content;

import com.json.JsonResult;

/**
 * Reply of the episode list request.
 */
public class EpisodeListResult extends JsonResult<Object> {
	private static final long serialVersionUID = 1L;
}
