package com.seldalin.activity;

import com.seldalin.utils.BaseTextWatcher;

/** Once six digits of the pay password are in, closes the dialog and pays with them. */
class PayPasswordWatcher extends BaseTextWatcher {
	final FoodsProductDetailActivity activity;

	PayPasswordWatcher(final FoodsProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		if (s.length() == 6) {
			activity.cardPwd = s.toString();
			activity.dialog.dismiss();
			activity.requestSubmitPay();
		}
	}
}
