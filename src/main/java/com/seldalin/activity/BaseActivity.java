/*
 * Base activity that gives subclasses a reused toast, an alert and a confirm dialog, plus helpers
 * that store gesture-lock settings per user in the "gestrue" preferences. Both dialogs record
 * their code in dialogCode; the confirm dialog's negative button hands that code to listener,
 * while both positive buttons log the user out and open LoginActivity.
 */
package com.seldalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldalin.callback.DialogCallback;
import com.seldalin.common.http.util.NetworkUtils;
import com.seldalin.data.UserSession;
import com.seldalin.net.ApiClient;
import com.seldalin.net.RequestType;
import com.seldalin.utils.PreferenceHelper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Base of the app's screens: posts requests to the server and hands the replies back on the main
 * thread, and shows the loading, alert, confirm, choice and pay-password dialogs.
 */
public class BaseActivity extends FragmentActivity implements DialogCallback {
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

	protected Context context;

	protected Activity activity;

	/** The last ApiClient reply. */
	protected HashMap<String, String> resultMap = new HashMap<String, String>();

	protected HashMap<String, String> responseMap = new HashMap<String, String>();

	protected AlertDialog payDialog;

	protected AlertDialog dialog;

	private ProgressDialog loadingDialog;

	/** Hands ApiClient replies to onRequestResult. */
	protected final ApiClient.Callback requestHandler = new ApiClient.Callback() {
		@Override
		public void onRequestResult(RequestType requestType, Object response) {
			BaseActivity.this.onRequestResult(requestType, response);
		}
	};

	protected final ApiClient.Callback requestCallback = requestHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
	}

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String digest(String text) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String hash(String text) {
		return digest(text);
	}

	/** The request body: a JSON object of the key/value pairs, in their order. */
	public static String buildParams(String[][] keyValues) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String[] keyValue : keyValues) {
			params.put(keyValue[0], keyValue[1]);
		}
		return new Gson().toJson(params);
	}

	/** The reply's fields; an empty map when it is missing or unreadable. */
	public static HashMap<String, String> parseReply(String reply) {
		try {
			HashMap<String, String> map = new Gson().fromJson(reply, new TypeToken<HashMap<String, String>>() {
			}.getType());
			return map == null ? new HashMap<String, String>() : map;
		} catch (RuntimeException e) {
			return new HashMap<String, String>();
		}
	}

	/**
	 * Posts the body to the server function off the main thread; the reply's fields reach
	 * onResponse, onHttpResult and onQueryResult with the code. A failure gives an empty map.
	 */
	public void sendRequest(String function, String url, String body, String method, Object file, final int code,
			int timeout) {
		ApiClient.getInstance().post(url + function, body, timeout, new ApiClient.Reply() {
			@Override
			public void onReply(String reply) {
				if (isFinishing() || isDestroyed()) {
					return;
				}
				if (reply == null) {
					onRefresh();
				}
				HashMap<String, String> result = parseReply(reply);
				onResponse(result, code);
				onHttpResult(result, code);
				onQueryResult(result, code);
			}
		});
	}

	public void onResponse(HashMap<String, String> result, int code) {
	}

	public void onHttpResult(HashMap<String, String> result, int code) {
	}

	public void onQueryResult(HashMap<String, String> result, int code) {
	}

	/** Takes an ApiClient reply into resultMap and responseMap. */
	public void onRequestResult(RequestType requestType, Object response) {
		dismissLoadingDialog();
		resultMap = parseReply(String.valueOf(response));
		responseMap = resultMap;
	}

	/** Called when a request failed, so lists can stop their refresh. */
	protected void onRefresh() {
	}

	/** Called when the left button of a confirm dialog is pressed, with its code. */
	public void onVerifyRequired(int code) {
	}

	public void showLoadingDialog(String message, boolean cancelable) {
		dismissLoadingDialog();
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(message);
		loadingDialog.setCancelable(cancelable);
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showProgressDialog(String message, boolean cancelable) {
		showLoadingDialog(message, cancelable);
	}

	public void dismissProgressDialog() {
		dismissLoadingDialog();
	}

	public void showToast(Context context, String message, int timeLength) {
		if (context instanceof Activity) {
			showToast((Activity) context, message, timeLength);
		}
	}

	/** A toast with an icon before the message. */
	public void showIconToast(Activity a, String message, int timeLength, int iconId) {
		Toast toast = Toast.makeText(a, message, timeLength >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		LinearLayout layout = new LinearLayout(a);
		ImageView icon = new ImageView(a);
		icon.setImageResource(iconId);
		TextView text = new TextView(a);
		text.setText(message);
		layout.addView(icon);
		layout.addView(text);
		toast.setView(layout);
		toast.show();
	}

	/** A one-button alert that only closes. */
	public void showAlertDialog(Context context, String content, String title, int code, String text) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(false)
				.setPositiveButton(text, null).show();
	}

	/** A two-button dialog: the left button gives its code to onVerifyRequired, the right one closes. */
	public void showConfirmDialog(Context context, String content, String title, final int code, String leftText,
			String rightText, boolean cancelable) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(cancelable)
				.setPositiveButton(leftText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						onVerifyRequired(code);
					}
				}).setNegativeButton(rightText, null).show();
	}

	/** A two-button dialog whose right button opens the forgotten-password screen. */
	public void showChoiceDialog(final Activity a, String content, String title, int code, String leftText,
			String rightText, boolean cancelable) {
		new AlertDialog.Builder(a).setTitle(title).setMessage(content).setCancelable(cancelable)
				.setPositiveButton(leftText, null)
				.setNegativeButton(rightText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						a.startActivity(new Intent(a, ForgetPasswordActivity.class));
					}
				}).show();
	}

	public void dismissPayDialog() {
		if (payDialog != null && payDialog.isShowing()) {
			payDialog.dismiss();
		}
	}

	public void hidePasswordDialog() {
		dismissPayDialog();
	}

	/** Empties the pay dialog's password field. */
	public void resetPasswordInput() {
		if (payDialog != null) {
			EditText input = (EditText) payDialog.findViewById(R.id.paypassworddialogInputView);
			if (input != null) {
				input.setText("");
			}
		}
	}

	/**
	 * Whether paying must wait: with checkRealName, until the user is real-name verified; with
	 * checkNetwork, until the device is connected. Says why in a toast.
	 */
	public boolean isPayBlocked(boolean checkRealName, boolean checkNetwork) {
		if (checkRealName && !UserSession.getInstance().isRealNameVerified()) {
			showToast(this, "请先完成实名认证", 2000);
			return true;
		}
		if (checkNetwork && !NetworkUtils.isConnected(this)) {
			showToast(this, "网络未连接", 2000);
			return true;
		}
		return false;
	}

	/** A new order id: the time to the second and four random digits. */
	public String generateOrderId() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
				+ String.format(Locale.ROOT, "%04d", new Random().nextInt(10000));
	}
}
