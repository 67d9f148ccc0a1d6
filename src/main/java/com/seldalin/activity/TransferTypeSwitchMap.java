/*
 * Table from RequestType ordinal to switch case number: TRANSFERCHECKUERMP maps to 1, MYPREPAYMENT
 * to 2, and all other constants to 0.
 */
package com.seldalin.activity;

import com.seldalin.net.RequestType;

// RequestType 的 switch 映射表
class TransferTypeSwitchMap {
	static final int[] CASE_BY_REQUEST_TYPE = new int[RequestType.values().length];

	static {
		// A NoSuchFieldError is swallowed, so that slot just stays 0.
		try {
			CASE_BY_REQUEST_TYPE[RequestType.TRANSFERCHECKUERMP.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			CASE_BY_REQUEST_TYPE[RequestType.MYPREPAYMENT.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
	}
}
