package com.seldalin.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Amounts typed in yuan. */
public final class AmountUtil {
	private AmountUtil() {
	}

	/** The amount in fen, as the server takes it: "12.5" gives "1250". */
	public static String toTransAmount(String yuan) {
		return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
	}

	/** The amount with two decimals: "12.5" gives "12.50". */
	public static String formatAmount(String yuan) {
		return new BigDecimal(yuan.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
