/*
 * Stand-in sign-in screen: phone and password go to the server's "login" function; a successful
 * reply fills UserSession and opens MainActivity. Not the product's own sign-in.
 */
package com.seldalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.seldalin.data.UserSession;
import com.seldalin.net.api.config.ApiConfig;

import java.util.HashMap;

/**
 * Collects phone and password, posts them to the server's login function, and on a successful
 * reply starts the session and moves to MainActivity. The password is not sent as typed: it is
 * hashed with SIGN_KEY. The request also carries a chkValue over merId, the phone and that hash.
 * The reply reaches onResponse through BaseActivity.sendRequest.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		phoneEdit = (EditText) findViewById(R.id.login_phone);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_submit).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_forget) {
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			return;
		}
		// Only the phone is trimmed; the password is used exactly as typed, spaces included.
		String phone = phoneEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
			showToast(this, "请输入手机号和密码", 2000);
			return;
		}
		String[][] keyValues = new String[4][2];
		keyValues[0][0] = "merId";
		keyValues[0][1] = ApiConfig.MER_ID;
		keyValues[1][0] = "usrMp";
		keyValues[1][1] = phone;
		keyValues[2][0] = "loginPwd";
		// Upper-case MD5 hex of the password followed by SIGN_KEY.
		keyValues[2][1] = hash(password + ApiConfig.SIGN_KEY).toUpperCase();
		keyValues[3][0] = "chkValue";
		keyValues[3][1] = hash(keyValues[0][1] + keyValues[1][1] + keyValues[2][1] + ApiConfig.SIGN_KEY).toUpperCase();
		showProgressDialog("登录中，请稍候", false);
		// Request code 1 is passed through, but onResponse does not check it.
		sendRequest("login", ApiConfig.SERVER_URL, buildParams(keyValues), "post", null, 1, 8000);
	}

	@Override
	public void onResponse(HashMap<String, String> result, int code) {
		dismissProgressDialog();
		// Only transStat "S" counts as success. A failed request gives an empty map, which has no
		// respMsg and so falls to the toast with the fallback message.
		if ("S".equals(result.get("transStat"))) {
			UserSession.getInstance().signIn(result);
			startActivity(new Intent(this, MainActivity.class));
			// Finishing takes the sign-in screen off the back stack, so pressing back in
			// MainActivity does not return here.
			finish();
		} else {
			showToast(this, result.containsKey("respMsg") ? result.get("respMsg") : "网络或系统错误", 2000);
		}
	}
}
