package com.json.content;

import com.json.JsonResult;

/**
 * Reply of the match list of one round.
 */
public class EventGameListResult extends JsonResult<EventGameListData> {
	private static final long serialVersionUID = 1L;
}
