/*
 * Negative-button handler for the BaseActivity confirm dialog: it reports the stored dialogCode
 * to the activity's listener, if one is set, then dismisses the dialog.
 */
package com.seldalin.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	CancelDialogListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int witch) {
		if (activity.listener != null) {
			activity.listener.onDialogDismissed(activity.dialogCode);
		}

		dialog.dismiss();
	}
}
