package com.json.user;

import com.json.JsonResult;

/**
 * Reply of the play history add.
 */
public class AddPlayResult extends JsonResult<AddPlayData> {
	private static final long serialVersionUID = 1L;
}
