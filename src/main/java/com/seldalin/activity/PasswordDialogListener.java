/*
 * Watches the payment password input of DonationActivity and, once six or more characters are
 * present, hides the dialog, resets the input and submits the transfer.
 */
package com.seldalin.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.seldalin.utils.ConsoleLog;

class PasswordDialogListener implements TextWatcher {
	final DonationActivity activity;

	PasswordDialogListener(final DonationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		if (s != null && s.length() >= 6) {
			activity.hidePasswordDialog();
			activity.resetPasswordInput();
			activity.transferPwd = s.toString();

			ConsoleLog.print("bankId" + activity.dialogTitle);

			// submitTransfer runs last, after transferPwd has been assigned, so the activity can
			// read the password from that field.
			activity.submitTransfer();
		}
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}

}
