package com.json.content;

import com.json.JsonResult;

/**
 * Reply of the episode item list.
 */
public class EpisodeItemListResult extends JsonResult<EpisodeItemListDtata> {
	private static final long serialVersionUID = 1L;
}
