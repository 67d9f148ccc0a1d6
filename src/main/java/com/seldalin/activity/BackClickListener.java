/*
 * Click handler that ends FoodBillActivity by calling its finish method on every tap of the bound
 * view.
 */
package com.seldalin.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final FoodBillActivity activity;

	BackClickListener(final FoodBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
	}
}
