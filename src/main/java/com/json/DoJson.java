/*
 * Turns a JSON string into an object of the requested class by handing both to fastjson's
 * parseObject and returning its result unchanged.
 */
package com.json;

import com.alibaba.fastjson.JSON;

public class DoJson {
	public static <T> T getJsonResult(String json_str, Class<T> cls) {
		return JSON.parseObject(json_str, cls);
	}
}
