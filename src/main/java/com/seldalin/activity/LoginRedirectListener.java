/*
 * Positive-button handler for the BaseActivity alert: it dismisses the dialog, logs out the
 * session, opens LoginActivity and finishes the current activity. Unlike the confirm path, it
 * leaves the stored gesture settings as they are.
 */
package com.seldalin.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.seldalin.data.UserSession;

class LoginRedirectListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	LoginRedirectListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int witch) {
		dialog.dismiss();
		UserSession.getInstance().logout();
		final Intent preRegisterIntent = new Intent(activity, LoginActivity.class);
		preRegisterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivityForResult(preRegisterIntent, 1);
		activity.finish();
	}
}
