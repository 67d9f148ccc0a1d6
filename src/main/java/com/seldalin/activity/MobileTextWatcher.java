package com.seldalin.activity;

import com.seldalin.utils.BaseTextWatcher;

/** Enables the next button of the forgotten-password screen once an 11-digit mobile number starting with 1 is in. */
class MobileTextWatcher extends BaseTextWatcher {
	final ForgetPasswordActivity activity;

	MobileTextWatcher(final ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		boolean valid = s.length() == 11 && s.charAt(0) == '1';
		activity.nextButton.setEnabled(valid);
		activity.nextButton.setBackgroundResource(valid ? R.drawable.corner_share_bg1 : R.drawable.corner_login_bgwhire);
	}
}
