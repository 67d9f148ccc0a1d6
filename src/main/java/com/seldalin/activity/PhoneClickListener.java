/*
 * Opens the dialer prefilled with SERVICE_PHONE when its view is tapped.
 */
package com.seldalin.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the dialer on the canteen's service number. */
class PhoneClickListener implements View.OnClickListener {
	static final String SERVICE_PHONE = "4006001234";

	final FoodsProductDetailActivity activity;

	PhoneClickListener(final FoodsProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// ACTION_DIAL only fills in the number, so the user still places the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE)));
	}
}
