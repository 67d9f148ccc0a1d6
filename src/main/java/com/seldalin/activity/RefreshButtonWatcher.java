package com.seldalin.activity;

import android.text.Editable;

import com.seldalin.utils.BaseTextWatcher;

/** Refreshes the next button of the add-card screen after each edit. */
class RefreshButtonWatcher extends BaseTextWatcher {
	final AddBankCardActivity activity;

	RefreshButtonWatcher(final AddBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(final Editable s) {
		activity.refreshNextButtonState();
	}
}
