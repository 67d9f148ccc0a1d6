/*
 * Writes a debug line under the tag ConsoleLog; null prints as "null".
 */
package com.seldalin.utils;

import android.util.Log;

public final class ConsoleLog {
	private ConsoleLog() {
	}

	public static void print(String message) {
		Log.d("ConsoleLog", String.valueOf(message));
	}
}
