/*
 * Click handler that ends FoodsProductDetailActivity by calling its finish method whenever the
 * bound view is tapped.
 */
package com.seldalin.activity;

import android.view.View;

class ProductDetailBackClickListener implements View.OnClickListener {
	final FoodsProductDetailActivity activity;

	ProductDetailBackClickListener(final FoodsProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
	}
}
