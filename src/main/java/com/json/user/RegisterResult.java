package com.json.user;

import com.json.JsonResult;

/**
 * Reply of user/register.action; data carries the new account's token, as on login.
 */
public class RegisterResult extends JsonResult<LoginData> {
	private static final long serialVersionUID = 1L;
}
