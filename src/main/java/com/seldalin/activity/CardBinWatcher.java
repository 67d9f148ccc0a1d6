package com.seldalin.activity;

import android.text.Editable;

import com.seldalin.data.UserSession;
import com.seldalin.utils.BaseTextWatcher;

/**
 * Asks the server about the card once its first six digits are in, and again whenever they
 * change; refreshes the next button after each edit.
 */
class CardBinWatcher extends BaseTextWatcher {
	static final int BIN_LENGTH = 6;

	final AddBankCardActivity activity;

	private String queriedBin = "";

	CardBinWatcher(final AddBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(final Editable s) {
		String digits = s.toString().replace(" ", "");
		String bin = digits.length() >= BIN_LENGTH ? digits.substring(0, BIN_LENGTH) : "";
		if (!bin.isEmpty() && !bin.equals(queriedBin)) {
			activity.queryCardBin(UserSession.getInstance().getMobile());
		}
		queriedBin = bin;
		activity.refreshNextButtonState();
	}
}
