package com.json.content;

import com.json.JsonResult;

/**
 * Reply of the live programme list.
 */
public class LiveEpgListResult extends JsonResult<LiveEpgListData> {
	private static final long serialVersionUID = 1L;
}
