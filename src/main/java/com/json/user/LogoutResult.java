/*
 * Types the reply wrapper's data as LogoutData, so the parser reads the logout reply's data.
 */
package com.json.user;

import com.json.JsonResult;

/**
 * Reply of user/logout.action.
 */
public class LogoutResult extends JsonResult<LogoutData> {
	private static final long serialVersionUID = 1L;
}
