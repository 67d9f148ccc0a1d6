/*
 * Shows a pay result taken from the extras it is started with; a done button closes it.
 */
package com.seldalin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The pay result it is handed: "issuccess" and the server's "respMsg". */
public class PaySuccess extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		// A missing issuccess extra reads as false, so the failure icon and text are shown.
		boolean success = getIntent().getBooleanExtra("issuccess", false);
		((ImageView) findViewById(R.id.iv_result))
				.setImageResource(success ? R.drawable.loginup_icon_success : R.drawable.loginup_icon_fail);
		((TextView) findViewById(R.id.tv_result)).setText(success ? "支付成功" : "支付失败");
		// A missing respMsg leaves the message line empty instead of null.
		String message = getIntent().getStringExtra("respMsg");
		((TextView) findViewById(R.id.tv_resp_msg)).setText(message == null ? "" : message);
		findViewById(R.id.pay_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
