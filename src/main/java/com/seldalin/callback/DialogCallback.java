package com.seldalin.callback;

/** Told when a dialog changes state or is dismissed, with the dialog's code. */
public interface DialogCallback {
	void onStateChanged(int state);

	void onDialogDismissed(int code);
}
