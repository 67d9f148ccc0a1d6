package com.seldalin.utils;

public final class DensityUtil {
	private DensityUtil() {
	}

	/** Pixels for dp at the density ScreenUtil.init read. */
	public static int dip2px(float dp) {
		return (int) (dp * ScreenUtil.density + 0.5f);
	}
}
