package com.json.Match;

import com.json.JsonResult;

/**
 * Reply of the match calendar request.
 */
public class MatchResult extends JsonResult<MatchData> {
	private static final long serialVersionUID = 1L;
}
