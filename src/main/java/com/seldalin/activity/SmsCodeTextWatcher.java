package com.seldalin.activity;

import com.seldalin.utils.BaseTextWatcher;

/** Records whether an SMS code is in and refreshes the submit button. */
class SmsCodeTextWatcher extends BaseTextWatcher {
	final ForgetPasswordActivity activity;

	SmsCodeTextWatcher(final ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		activity.mobileFilled = s.length() > 0;
		activity.updateSubmitState();
	}
}
