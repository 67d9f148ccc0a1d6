package com.seldalin.utils;

import android.content.res.Resources;

public final class DisplayUtils {
	private DisplayUtils() {
	}

	/** Pixels for dp at the device's density. */
	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
