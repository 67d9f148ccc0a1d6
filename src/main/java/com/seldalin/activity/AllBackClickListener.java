/*
 * Click handler that ends FoodBillAllActivity by calling its finish method whenever the bound view
 * is tapped.
 */
package com.seldalin.activity;

import android.view.View;

class AllBackClickListener implements View.OnClickListener {
	final FoodBillAllActivity activity;

	AllBackClickListener(final FoodBillAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
	}
}
