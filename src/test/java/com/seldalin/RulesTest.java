package com.seldalin;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;

import com.seldalin.activity.BaseActivity;
import com.seldalin.activity.ForgetPasswordActivity;
import com.seldalin.activity.R;
import com.seldalin.utils.AmountUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestSupport {

	@Test
	public void signingDigestsAndKeepsTheParamOrder() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", BaseActivity.digest("abc"));
		assertEquals("{\"merId\":\"1\",\"usrMp\":\"2\",\"chkValue\":\"3\"}",
				BaseActivity.buildParams(new String[][] { { "merId", "1" }, { "usrMp", "2" }, { "chkValue", "3" } }));
	}

	@Test
	public void amountsConvertToFenAndTwoDecimals() {
		assertEquals("1250", AmountUtil.toTransAmount("12.5"));
		assertEquals("1", AmountUtil.toTransAmount("0.005"));
		assertEquals("12.50", AmountUtil.formatAmount("12.5"));
		assertEquals("0.10", AmountUtil.formatAmount(".1"));
	}

	@Test
	public void aFailedRequestRunsTheScreensFailureBranch() {
		server.stop();
		ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, new Intent());
		type(forget, R.id.forgetpassword_mobileverify_mobileinput, USER);
		forget.findViewById(R.id.forgetpassword_mobileverify_nextbt).performClick();
		waitFor(() -> latestDialog().isShowing() && "网络或系统错误".equals(messageOf(latestDialog())));
		AlertDialog alert = latestDialog();
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
