/*
 * Types the reply wrapper's data as PlayTimeData, the same type that PlaylistData extends.
 */
package com.json.user;

import com.json.JsonResult;

/**
 * Reply of user/playTime.action.
 */
public class PlayTimeResult extends JsonResult<PlayTimeData> {
	private static final long serialVersionUID = 1L;
}
