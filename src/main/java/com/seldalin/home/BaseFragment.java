package com.seldalin.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.seldalin.activity.BaseActivity;
import com.seldalin.net.ApiClient;

import java.util.HashMap;

/**
 * Base of the tabs: posts requests to the server and hands the replies back on the main thread,
 * and shows the loading, alert and confirm dialogs.
 */
public class BaseFragment extends android.support.v4.app.Fragment {
	private ProgressDialog loadingDialog;

	/** Called when a request failed, so the tab can stop its refresh. */
	protected void stopRefreshing() {
	}

	/** Called with the request code when a screen started for a result returns. */
	public void onResult(int requestCode) {
	}

	/** The reply's fields with the request's id; an empty map when the request failed. */
	public void onResponse(HashMap<String, String> response, int id) {
	}

	/** Called with the dialog's code when the button of an alert is pressed. */
	public void onNavigate(int code) {
	}

	/** Called with the dialog's code when the left button of a confirm dialog is pressed. */
	public void onLogoutResult(int code) {
	}

	/** Called with the dialog's code when the right button of a confirm dialog is pressed. */
	public void onMessageCode(int code) {
	}

	protected void onPauseView() {
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onResult(requestCode);
	}

	public String sign(String text) {
		return BaseActivity.digest(text);
	}

	public String digest(String text) {
		return BaseActivity.digest(text);
	}

	public String buildRequestBody(String[][] keyValues) {
		return BaseActivity.buildParams(keyValues);
	}

	public String toJson(String[][] keyValues) {
		return BaseActivity.buildParams(keyValues);
	}

	/** Posts the body to the server function; the reply reaches onResponse on the main thread. */
	public void sendRequest(String function, String url, String body, String method, Object file, final int id,
			int timeout, Context context) {
		ApiClient.getInstance().post(url + function, body, timeout, new ApiClient.Reply() {
			@Override
			public void onReply(String reply) {
				if (!isAdded()) {
					return;
				}
				if (reply == null) {
					stopRefreshing();
				}
				onResponse(BaseActivity.parseReply(reply), id);
			}
		});
	}

	public void showLoading(String message, boolean cancelable) {
		dismissLoading();
		loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setMessage(message);
		loadingDialog.setCancelable(cancelable);
		loadingDialog.show();
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showToast(Context context, String message, int timeLength) {
		Toast.makeText(context, message, timeLength >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** A one-button alert whose button gives its code to onNavigate. */
	public void showDialog(Context context, String content, String title, final int code, String text) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(false)
				.setPositiveButton(text, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						onNavigate(code);
					}
				}).show();
	}

	public void showAlertDialog(Context context, String content, String title, int code, String text) {
		showDialog(context, content, title, code, text);
	}

	/** A two-button dialog: the left button's code goes to onLogoutResult, the right one's to onMessageCode. */
	public void showConfirmDialog(Context context, String content, String title, final int code, String leftText,
			String rightText, boolean cancelable) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(cancelable)
				.setPositiveButton(leftText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						onLogoutResult(code);
					}
				}).setNegativeButton(rightText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						onMessageCode(code);
					}
				}).show();
	}
}
