/*
 * Resets a forgotten login password in three steps held in currentStep: 0 verifies the mobile
 * number, 1 takes a new password and SMS code, 2 shows success. Next stores the number and sends
 * checkStatAndCode (handle code 4); success from that button advances to step 1 and starts the
 * resend countdown. Submit checks lengths and then sends forgetLoginPwd (handle code 5), whose
 * success toasts and finishes. onResponse stores the reply in responseMap before dispatching, so
 * both result handlers read that field rather than a parameter. The back key and nav button both
 * decrement currentStep and redraw through showStep, which finishes the activity once the step
 * leaves 0–2.
 */
package com.seldalin.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldalin.net.api.config.ApiConfig;
import com.seldalin.utils.ExitApplication;

import java.util.HashMap;

/**
 * 找回密码
 * 
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Only 0, 1 and 2 map to a view; showStep finishes the activity for any other value.
	 */
	private int currentStep;
	private View mobileVerifyView, setPasswordView, successView;
	private TextView stepOneLine, stepTwoLine, stepThreeLine;
	private ImageView navBackButton, eyeIcon;
	private EditText mobileInput, newPasswordInput, smsCodeInput;
	private TextView submitButton, phoneText, reloginButton;
	TextView nextButton, sendCodeButton;
	/**
	 * Remembers which button asked for the SMS code, so handleSendCodeResult advances the step
	 * only for the next button.
	 */
	private int pendingActionId;
	/**
	 * Captured when next is clicked and reused unchanged by the resend and reset requests.
	 */
	private String mobileNumber;
	/** 密码是否可见 **/
	private boolean passwordVisible = false;
	// 密码输入框是否输入内容
	boolean passwordFilled;
	// 输入框是否输入手机验证码
	boolean mobileFilled;
	// 短信验证码倒计时线程
	private CountdownTask countdownTask;

	Handler handler=new MessageHandler(this);
	 /**
	  * A new Message carrying the code in what and the text in obj is built for each call and
	  * posted to handler.
	  */
	 void sendUiMessage(int what,String msg){
		 Message message=new Message();
		 message.what=what;
		 message.obj=msg;
		 handler.sendMessage(message);
	 }

	@SuppressLint("DefaultLocale")
	private void requestSmsCode(int actionId) {
		pendingActionId = actionId;
		// The next-button branch sends unconditionally and leaves the countdown to
		// handleSendCodeResult, because the step must change only after the server accepts the
		// number.
		if (actionId == R.id.forgetpassword_mobileverify_nextbt) {
			String[][] keyValues = new String[4][2];
			keyValues[0][0] = "merId";
			keyValues[0][1] = ApiConfig.MER_ID;
			keyValues[1][0] = "usrMp";
			keyValues[1][1] = mobileNumber;
			keyValues[2][0] = "operType";
			keyValues[2][1] = "01";
			keyValues[3][0] = "chkValue";
			// chkValue is the uppercased hash of merId, mobile and operType "01" followed by
			// SIGN_KEY, in that order.
			keyValues[3][1] = hash(keyValues[0][1]
							+ keyValues[1][1]
							+ keyValues[2][1]
							+ ApiConfig.SIGN_KEY)
					.toUpperCase();
			String params = buildParams(keyValues);
			showProgressDialog("正在发送短信验证码，请稍候", false);
			sendRequest("checkStatAndCode", ApiConfig.SERVER_URL, params, "post",
					null, 4, 8000);
		} else if (sendCodeButton.isClickable()) {
			String[][] keyValues = new String[4][2];
			keyValues[0][0] = "merId";
			keyValues[0][1] = ApiConfig.MER_ID;
			keyValues[1][0] = "usrMp";
			keyValues[1][1] = mobileNumber;
			keyValues[2][0] = "operType";
			keyValues[2][1] = "01";
			keyValues[3][0] = "chkValue";
			keyValues[3][1] = hash(keyValues[0][1]
							+ keyValues[1][1]
							+ keyValues[2][1]
							+ ApiConfig.SIGN_KEY)
					.toUpperCase();
			String params = buildParams(keyValues);
			showProgressDialog("正在发送短信验证码，请稍候", false);
			sendRequest("checkStatAndCode", ApiConfig.SERVER_URL, params, "post",
					null, 4, 8000);
			// A fresh CountdownTask is built for each send, so every execute call runs on a new
			// instance.
			countdownTask = null;
			if (countdownTask == null) {
				countdownTask = new CountdownTask(ForgetPasswordActivity.this);
			}
			countdownTask.execute();
		}
	}

	private void initViews() {
		mobileVerifyView = findViewById(R.id.forgetpassword_mobileverifyview);
		setPasswordView = findViewById(R.id.forgetpassword_setpasswordview);
		successView = findViewById(R.id.forgetpassword_setpasswordsuccess);
		stepOneLine = (TextView) findViewById(R.id.forgetpassword_line01);
		stepTwoLine = (TextView) findViewById(R.id.forgetpassword_line02);
		stepThreeLine = (TextView) findViewById(R.id.forgetpassword_line03);
		navBackButton = (ImageView) findViewById(R.id.forgetpassword_navback);
		navBackButton.setOnClickListener(this);
		mobileInput = (EditText) findViewById(R.id.forgetpassword_mobileverify_mobileinput);
		nextButton = (TextView) findViewById(R.id.forgetpassword_mobileverify_nextbt);
		nextButton.setOnClickListener(this);
		// Next stays disabled until MobileTextWatcher enables it.
		nextButton.setEnabled(false);
		mobileInput.addTextChangedListener(new MobileTextWatcher(this));
		newPasswordInput = (EditText) findViewById(R.id.forgetpassword_setpassword__mobileinput);
		smsCodeInput = (EditText) findViewById(R.id.forgetpassword_setpassword_smgcode);
		submitButton = (TextView) findViewById(R.id.forgetpassword_setpassword_submit);
		sendCodeButton = (TextView) findViewById(R.id.forgetpassword_setpassword_sendcode);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		eyeIcon = (ImageView) findViewById(R.id.iv_see_password);
		eyeIcon.setOnClickListener(this);
		smsCodeInput.addTextChangedListener(new SmsCodeTextWatcher(
				this));
		newPasswordInput
				.addTextChangedListener(new NewPasswordTextWatcher(
						this));
		submitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		// Submit starts disabled; updateSubmitState enables it only when both input flags are
		// true.
		submitButton.setEnabled(false);
		reloginButton = (TextView) findViewById(R.id.forgetpassword_reloginbt);
		reloginButton.setOnClickListener(this);
	}

	/**
	 * 更新申请按键状态
	 */
	final void updateSubmitState() {
		if (mobileFilled && passwordFilled) {
			submitButton.setBackgroundResource(R.drawable.corner_share_bg1);
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
			submitButton
					.setBackgroundResource(R.drawable.corner_login_bgwhire);
		}
	}

	private void showStep() {
		if (currentStep == 0) {
			stepOneLine.setBackgroundColor(getResources().getColor(
					R.color.bt_color));
			stepTwoLine.setBackgroundColor(getResources().getColor(
					R.color.linedefault));
			stepThreeLine.setBackgroundColor(getResources().getColor(
					R.color.linedefault));
			mobileVerifyView.setVisibility(View.VISIBLE);
			setPasswordView.setVisibility(View.GONE);
			successView.setVisibility(View.GONE);
			navBackButton.setVisibility(View.VISIBLE);
			// Returning to step 0 cancels the countdown started for step 1.
			countdownTask.cancel(true);
		} else if (currentStep == 1) {
			stepTwoLine.setBackgroundColor(getResources().getColor(
					R.color.bt_color));
			stepOneLine.setBackgroundColor(getResources().getColor(
					R.color.linedefault));
			stepThreeLine.setBackgroundColor(getResources().getColor(
					R.color.linedefault));
			setPasswordView.setVisibility(View.VISIBLE);
			mobileVerifyView.setVisibility(View.GONE);
			successView.setVisibility(View.GONE);
			navBackButton.setVisibility(View.VISIBLE);
		} else if (currentStep == 2) {
			stepThreeLine.setBackgroundColor(getResources().getColor(
					R.color.bt_color));
			stepOneLine.setBackgroundColor(getResources().getColor(
					R.color.linedefault));
			stepTwoLine.setBackgroundColor(getResources().getColor(
					R.color.linedefault));
			successView.setVisibility(View.VISIBLE);
			mobileVerifyView.setVisibility(View.GONE);
			setPasswordView.setVisibility(View.GONE);
			// The nav back button is hidden on the success step, leaving the relogin button as the
			// way out.
			navBackButton.setVisibility(View.GONE);
		} else {
			// Reached when currentStep drops to -1, e.g. pressing nav back on step 0, which closes
			// the screen.
			finish();
		}
	}

	private void validateForm() {
		// Lengths are checked in order and only the first failure is toasted: 5 or 19 characters
		// fail the 6–18 rule, and the code must be exactly 6 characters.
		if (newPasswordInput.getText().length() < 6
				|| newPasswordInput.getText().length() > 18) {
			showToast(activity,
					"密码必须为6到18位", 2000);
		} else if (smsCodeInput.getText().length() != 6) {
			showToast(activity, "验证码错误",
					2000);
		} else {
			requestPasswordReset();
		}
	}

	/**
	 * 密码重置请求
	 */
	private void requestPasswordReset() {
		String[][] keyValues = new String[5][2];
		keyValues[0][0] = "merId";
		keyValues[0][1] = ApiConfig.MER_ID;
		keyValues[1][0] = "usrMp";
		keyValues[1][1] = mobileNumber;
		keyValues[2][0] = "loginPwd";
		// The new password is sent as the uppercased hash of the text plus SIGN_KEY, and that hash
		// is then part of chkValue.
		keyValues[2][1] = hash(newPasswordInput.getText()
						.toString() + ApiConfig.SIGN_KEY)
				.toUpperCase();
		keyValues[3][0] = "authCode";
		keyValues[3][1] = smsCodeInput.getText().toString();
		keyValues[4][0] = "chkValue";
		keyValues[4][1] = hash(keyValues[0][1]
						+ keyValues[1][1]
						+ keyValues[2][1]
						+ keyValues[3][1]
						+ ApiConfig.SIGN_KEY)
				.toUpperCase();
		String params = buildParams(keyValues);
		showProgressDialog("正在申请重置密码，请稍候", false);
		sendRequest("forgetLoginPwd", ApiConfig.SERVER_URL, params, "post",
				null, 5, 8000);
	}

	private void handleSendCodeResult() {
		// A reply lacking either transStat or respMsg is treated as a network or system error.
		if (responseMap.containsKey("transStat")
				&& responseMap.containsKey("respMsg")) {
			if ("S".equals(responseMap.get("transStat"))) {
				// Only the next-button path changes step, starts the countdown and greys the send
				// button; a resend just shows the success toast.
				if (R.id.forgetpassword_mobileverify_nextbt == pendingActionId) {
					currentStep++;
					showStep();
					countdownTask = null;
					if (countdownTask == null) {
						countdownTask = new CountdownTask(ForgetPasswordActivity.this);
					}
					countdownTask.execute();
					sendCodeButton.setBackgroundResource(R.drawable.corner_login_bggray);
					sendCodeButton.setTextColor(Color.parseColor("#666666"));
				}
				showToast(activity, "短信验证码发送成功，请注意查收",
						2000);
			} else {
				showAlertDialog(activity, responseMap.get("respMsg"), "提示", 0, "确定");
			}
		} else {
			showAlertDialog(activity, "网络或系统错误", "提示", 0, "确定");
		}
	}
	
	private void handleResetResult(){
		if (responseMap.containsKey("transStat")
				&& responseMap.containsKey("respMsg")) {
			if ("S".equals(responseMap.get("transStat"))) {
				showToast(activity, "密码重置成功，请重新登录!",
						2000);
				finish();
			} else {
				showAlertDialog(activity, responseMap.get("respMsg"), "提示", 0, "确定");
			}
		} else {
			showAlertDialog(activity, "网络或系统错误", "提示", 0, "确定");
		}
	}

	@Override
	public void onResponse(HashMap<String, String> r,int code) {
		super.onResponse(r,code);
		// Stored before dispatch because handleSendCodeResult and handleResetResult read
		// responseMap.
		responseMap=r;
		dismissProgressDialog();
		switch (code) {
		case 4:
			handleSendCodeResult();
			break;
		case 5:
			handleResetResult();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpassword_navback:
			// From step 0 this gives -1, so showStep finishes the activity.
			currentStep--;
			showStep();
			break;
		case R.id.forgetpassword_mobileverify_nextbt:
			mobileNumber = mobileInput.getText().toString();
			requestSmsCode(R.id.forgetpassword_mobileverify_nextbt);
			// Keeps characters 0–2 and 8–10 of an 11-digit number, e.g. "13812345678" becomes
			// "138*****678"; substring(8, 11) needs at least 11 characters.
			phoneText.setText(mobileNumber.substring(0, 3) + "*****"
					+ mobileNumber.substring(8, 11));
			break;
		case R.id.forgetpassword_setpassword_submit:
			validateForm();
			break;
		case R.id.forgetpassword_reloginbt:
			finish();
			break;
		case R.id.forgetpassword_setpassword_sendcode:
			requestSmsCode(R.id.forgetpassword_setpassword_sendcode);
			break;
		case R.id.iv_see_password:
			passwordVisible = !passwordVisible;
			if (passwordVisible) {
				newPasswordInput
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				eyeIcon.setImageResource(R.drawable.reset_eye_s);
			} else {
				newPasswordInput
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				eyeIcon.setImageResource(R.drawable.reset_eye_n);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_forgetpassword);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back is consumed on the success step; elsewhere the step is decremented, and at -1
			// the key falls through to the default handling, which closes the screen.
			if (currentStep == 2) {
				return true;
			} else {
				currentStep--;
				if (currentStep >= 0) {
					showStep();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
