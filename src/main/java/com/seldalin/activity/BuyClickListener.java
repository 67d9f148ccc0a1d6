/*
 * Click handler for FoodsProductDetailActivity whose only action on each tap is calling the
 * activity's requestBindCardValidate method.
 */
package com.seldalin.activity;

import android.view.View;

class BuyClickListener implements View.OnClickListener {
	final FoodsProductDetailActivity activity;

	BuyClickListener(final FoodsProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.requestBindCardValidate();
	}
}
