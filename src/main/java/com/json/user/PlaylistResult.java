package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the play history list.
 */
public class PlaylistResult extends JsonResult<PlaylistData> {
	private static final long serialVersionUID = 1L;
}
