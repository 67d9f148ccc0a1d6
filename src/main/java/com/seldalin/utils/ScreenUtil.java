package com.seldalin.utils;

import android.content.Context;

/** Keeps the screen density that DensityUtil converts with. */
public final class ScreenUtil {
	static float density = 1f;

	private ScreenUtil() {
	}

	public static void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}
}
