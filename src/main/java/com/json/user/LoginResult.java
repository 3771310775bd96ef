/*
 * Types the reply wrapper's data as LoginData; the register reply reuses the same data type.
 */
package com.json.user;

import com.json.JsonResult;

/**
 * Reply of user/login.action.
 */
public class LoginResult extends JsonResult<LoginData> {
	private static final long serialVersionUID = 1L;
}
