/*
 * Static checks for sign-up and log-in input. The phone and e-mail checks need the whole string to
 * match, and the all-letters and all-digits checks do too. The has-a-character checks only need
 * one matching character anywhere.
 */
package com.selneria.android.app.bean;

import java.util.regex.Pattern;

/**
 * 注册、登录输入校验：手机号、邮箱及密码强度所需的字符类别判断
 */
public class RegBean {

	/** 中国大陆手机号：1开头的11位数字，第二位3-9 */
	public static boolean isChinaMobileno(String mobile) {
		// "13812345678" passes. "12812345678" fails on its second digit, and a twelve-digit number
		// fails because the whole string must match.
		return mobile != null && Pattern.matches("1[3-9]\\d{9}", mobile);
	}

	public static boolean isEmail(String email) {
		return email != null
				&& Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}", email);
	}

	/** 是否含有字母、数字以外的符号 */
	public static boolean haveSymbol(String str) {
		// Any character outside A-Z, a-z and 0-9 counts, so a space or "é" is a symbol. str must
		// not be null.
		return Pattern.compile("[^A-Za-z0-9]").matcher(str).find();
	}

	public static boolean hasNumeric(String str) {
		return Pattern.compile("[0-9]").matcher(str).find();
	}

	public static boolean hasLowerCase(String str) {
		return Pattern.compile("[a-z]").matcher(str).find();
	}

	public static boolean hasUpperCase(String str) {
		return Pattern.compile("[A-Z]").matcher(str).find();
	}

	/** 全部是大写字母 */
	public static boolean isA_Z(String str) {
		// The + needs at least one character, so the empty string fails here and in the two checks
		// below.
		return Pattern.matches("[A-Z]+", str);
	}

	/** 全部是小写字母 */
	public static boolean is_a_z(String str) {
		return Pattern.matches("[a-z]+", str);
	}

	/** 全部是数字 */
	public static boolean isNumeric(String str) {
		return Pattern.matches("[0-9]+", str);
	}
}
