/*
 * Handler for ForgetPasswordActivity that, for a message whose what is 1, writes msg.obj's text
 * onto sendCodeButton; other codes are ignored.
 */
package com.seldalin.activity;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final ForgetPasswordActivity activity;

	MessageHandler(final ForgetPasswordActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			if (msg.obj.toString() != null) {
				activity.sendCodeButton.setText(msg.obj.toString());
			}

			break;
		}
	}
}
