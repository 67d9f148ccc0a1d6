/*
 * Click handler that ends AccountEncashResultActivity by calling its finish method whenever the
 * bound view is tapped.
 */
package com.seldalin.activity;

import android.view.View;

class EncashResultBackClickListener implements View.OnClickListener {
	final AccountEncashResultActivity activity;

	EncashResultBackClickListener(final AccountEncashResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
	}
}
