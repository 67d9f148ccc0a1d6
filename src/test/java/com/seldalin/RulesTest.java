/*
 * With the server stopped, a request from the forgot-password screen fails, and the test checks
 * that the screen shows 网络或系统错误 in a dialog whose positive button can then be pressed.
 */
package com.seldalin;

import android.app.AlertDialog;
import android.content.Intent;

import com.seldalin.activity.ForgetPasswordActivity;
import com.seldalin.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestSupport {

	@Test
	public void aFailedRequestRunsTheScreensFailureBranch() {
		server.stop();
		ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, new Intent());
		type(forget, R.id.forgetpassword_mobileverify_mobileinput, USER);
		forget.findViewById(R.id.forgetpassword_mobileverify_nextbt).performClick();
		waitFor(() -> latestDialog().isShowing() && "网络或系统错误".equals(messageOf(latestDialog())));
		AlertDialog alert = latestDialog();
		// No assertion follows this click, so the test only needs dismissing the dialog not to
		// throw.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
