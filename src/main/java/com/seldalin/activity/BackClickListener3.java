/*
 * Click handler that ends AccountEncashResultActivity by calling its finish method whenever the
 * bound view is tapped.
 */
package com.seldalin.activity;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {
	final AccountEncashResultActivity activity;

	BackClickListener3(final AccountEncashResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
	}
}
