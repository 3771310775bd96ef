/*
 * Translates numeric result codes into user-facing Chinese messages for display, grouping account
 * and login codes in the 100s, channel, product and video codes in the 200s, and a
 * missing-parameter code at 400.
 */
package com.json;

public class ErrorCode {
	/*
	 * 返回错误代号对应的错误信息，未知代号返回"未知错误"
	 */
	public static String getErrorMsg(int errorCode) {
		// Every branch of the switch, including default, overwrites this value, so the empty
		// string never reaches the caller.
		String errorMsg = "";
		switch (errorCode) {
		case 0:
			errorMsg = "成功";
			break;
		case 101:
			errorMsg = "用户已存在";
			break;
		case 102:
			errorMsg = "用户未存在";
			break;
		case 103:
			errorMsg = "用户名/密码错误";
			break;
		case 104:
			errorMsg = "token不存在";
			break;
		case 105:
			errorMsg = "登录超时";
			break;
		case 106:
			errorMsg = "用户未登录";
			break;
		case 107:
			errorMsg = "账户余额不足";
			break;
		case 201:
			errorMsg = "该频道不存在";
			break;
		case 202:
			errorMsg = "该产品不存在";
			break;
		case 203:
			errorMsg = "该视频不存在";
			break;
		case 204:
			errorMsg = "未购买该产品";
			break;
		case 400:
			errorMsg = "缺少参数";
			break;
		// 999 and any code not listed, negatives included, fall through to the same unknown-error
		// text.
		case 999:
			errorMsg = "未知错误";
			break;
		default:
			errorMsg = "未知错误";
			break;
		}
		return errorMsg;
	}
}
