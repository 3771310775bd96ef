/*
 * Shared static strings, initially empty, holding an account, token and password.
 */
package com.frame.appconfig;

public class Agreement {
	//保存账号
	public static String account = "";
	//保存token
	public static String token = "";
	//保存密码
	public static String pwd = "";
}
