/*
 * Holds the screen width and height in pixels in one shared instance; both stay zero until init
 * runs with a context, and each init call overwrites them.
 */
package com.seldalin.utils;

import android.content.Context;

/** The screen size, read by init. */
public final class ScreenInfo {
	private static final ScreenInfo INSTANCE = new ScreenInfo();

	public int screenWidth;

	public int screenHeight;

	private ScreenInfo() {
	}

	public static void init(Context context) {
		INSTANCE.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		INSTANCE.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}

	public static ScreenInfo getInstance() {
		return INSTANCE;
	}
}
