package com.seldalin.activity;

import com.seldalin.utils.BaseTextWatcher;

/** Records whether a new password is in and refreshes the submit button. */
class NewPasswordTextWatcher extends BaseTextWatcher {
	final ForgetPasswordActivity activity;

	NewPasswordTextWatcher(final ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		activity.passwordFilled = s.length() > 0;
		activity.updateSubmitState();
	}
}
