/*
 * Parses JSON into the given class with a fresh Gson on each call.
 */
package com.seldalin.utils;

import com.google.gson.Gson;

public final class JsonUtils {
	private JsonUtils() {
	}

	public static <T> T fromJson(String json, Class<T> type) {
		return new Gson().fromJson(json, type);
	}
}
