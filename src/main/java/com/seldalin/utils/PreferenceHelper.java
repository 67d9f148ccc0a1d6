/*
 * Wraps one private SharedPreferences file opened at construction. Each put writes a single key
 * through its own editor with apply, which saves asynchronously, and getBoolean reads a key back
 * with the given default.
 */
package com.seldalin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** One named preferences file. */
public class PreferenceHelper {
	private final SharedPreferences preferences;

	public PreferenceHelper(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void put(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public void put(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}
}
