/*
 * Base activity that gives subclasses a reused toast, an alert and a confirm dialog, plus helpers
 * that store gesture-lock settings per user in the "gestrue" preferences. Both dialogs record
 * their code in dialogCode; the confirm dialog's negative button hands that code to listener,
 * while both positive buttons log the user out and open LoginActivity.
 */
package com.seldalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.seldalin.callback.DialogCallback;
import com.seldalin.data.UserSession;
import com.seldalin.utils.PreferenceHelper;

public class BaseActivity2 extends FragmentActivity implements DialogCallback {
	private Toast toast;

	AlertDialog promptDialog;

	AlertDialog confirmDialog;

	int dialogCode;

	DialogCallback listener;

	/**
	 * Keys are the session's user key plus a suffix, so each user keeps a separate gesture key and
	 * enabled flag.
	 */
	void saveGestureKey(final String gestureKey) {
		final PreferenceHelper gestureKeyPreference = new PreferenceHelper(this, "gestrue");
		gestureKeyPreference.put(UserSession.getInstance().getUserKey() + "gestrue", gestureKey);
	}

	void saveGestureEnabled(final boolean enabled) {
		final PreferenceHelper enabledPreference = new PreferenceHelper(this, "gestrue");
		enabledPreference.put(UserSession.getInstance().getUserKey() + "have_gestrue", enabled);
	}

	@Override
	public void onStateChanged(final int state) {
	}

	public void showToast(final Activity a, final String message, final int timeLength) {

		if (a == null || message == null)
			return;

		// 显示时长至少 2000: a toast takes only its short (about 2000 ms) or long (about 3500 ms) length
		final int realTimeLength = (timeLength >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);

		// Example: timeLength 3500 shows a long toast, while 500 or 2000 shows a short one.
		if (a != null && message != null) {

			// One Toast is created on first use; after that only its text and duration are updated
			// before show.
			if (toast == null) {
				toast = Toast.makeText(a, message, realTimeLength);
			} else {
				toast.setText(message);
				toast.setDuration(realTimeLength);
			}
			toast.show();
		}
	}

	public void showAlert(final Context context, final String content, final String title, final int code, final String text) {
		dialogCode = code;

		promptDialog = new AlertDialog.Builder(context)
				.setPositiveButton(text, new LoginRedirectListener(this))
				.setCancelable(false).setTitle(title).setMessage(content).show();
	}

	public void showConfirm(final Context context, final String content, final String title, final int code,
			final String leftText, final String rightText, final boolean cancelable) {

		// An open confirm dialog is dismissed first, so only one is on screen at a time.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}

		dialogCode = code;

		confirmDialog = new AlertDialog.Builder(context)
				.setPositiveButton(leftText, new ConfirmLogoutListener(this))
				.setNegativeButton(rightText, new CancelDialogListener(this))
				.setCancelable(cancelable).setTitle(title).setMessage(content).show();
	}

	@Override
	public void onDialogDismissed(final int code) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 设置是否在后台
		final PreferenceHelper preferenceHelper = new PreferenceHelper(this, "onbackground");
		preferenceHelper.put("OUT", false);
	}
}
