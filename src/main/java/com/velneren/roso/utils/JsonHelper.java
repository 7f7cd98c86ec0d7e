/*
 * Wraps one shared Gson instance so that callers get null instead of an exception when parsing
 * fails.
 */
package com.velneren.roso.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonHelper {

	private static final Gson GSON = new Gson();

	/**
	 * 解析失败或内容为空时返回null
	 */
	public static <T> T fromJson(String json, Type type) {
		try {
			return GSON.fromJson(json, type);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
