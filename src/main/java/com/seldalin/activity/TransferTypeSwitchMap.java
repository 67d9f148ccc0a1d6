/*
 * Table from RequestType ordinal to switch case number: TRANSFERCHECKUERMP maps to 1, MYPREPAYMENT
 * to 2, and all other constants to 0.
 */
package com.seldalin.activity;

import com.seldalin.net.RequestType;

// RequestType 的 switch 映射表
class TransferTypeSwitchMap {
	static final int[] $SwitchMap$com$seldalin$request$RequestType = new int[RequestType.values().length];

	static {
		// A NoSuchFieldError is swallowed, so that slot just stays 0.
		try {
			$SwitchMap$com$seldalin$request$RequestType[RequestType.TRANSFERCHECKUERMP.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$seldalin$request$RequestType[RequestType.MYPREPAYMENT.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
	}
}
