package com.seldalin.utils;

import android.util.Log;

/** Logs the requests and replies of the screens. */
public final class ActivityCollector {
	private static final ActivityCollector INSTANCE = new ActivityCollector();

	private ActivityCollector() {
	}

	public static ActivityCollector getInstance() {
		return INSTANCE;
	}

	public void log(String message) {
		Log.i("ActivityCollector", String.valueOf(message));
	}
}
