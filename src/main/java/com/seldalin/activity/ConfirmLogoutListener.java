/*
 * Positive-button handler for the BaseActivity confirm dialog that clears the gesture-lock
 * settings, logs the user out, starts LoginActivity and finishes the current activity.
 */
package com.seldalin.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.seldalin.data.UserSession;

class ConfirmLogoutListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	ConfirmLogoutListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int witch) {
		//保存手势密码是否开启的状态
		activity.saveGestureEnabled(false);
		//保存手势密码
		activity.saveGestureKey(null);
		dialog.dismiss();
		UserSession.getInstance().logout();
		final Intent preRegisterIntent = new Intent(activity, LoginActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity in the task and removes the
		// activities above it, rather than stacking another copy.
		preRegisterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivityForResult(preRegisterIntent, 1);
		activity.finish();
	}
}
