/*
 * Text watcher for DonationActivity whose onTextChanged only forwards to BaseTextWatcher, so all
 * of its behaviour comes from that parent class.
 */
package com.seldalin.activity;

import com.seldalin.utils.BaseTextWatcher;

class AmountFormatWatcher extends BaseTextWatcher {
	final DonationActivity activity;

	AmountFormatWatcher(final DonationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		super.onTextChanged(s, start, before, count);
	}
}
