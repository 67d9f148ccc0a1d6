/*
 * Tests, under Robolectric, moving money to another user and resetting the password with an SMS
 * code. openTransfer takes the transfer screen as far as its pay dialog for 30 of USER's 100.00;
 * typePayPassword then fills that dialog, and the tests read both users' balances back from the
 * server. The reset test reads the code the server sent with lastSms, tries a wrong code first,
 * then the real one, and finally signs in with the new password.
 */
package com.seldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldalin.activity.DonationActivity;
import com.seldalin.activity.ForgetPasswordActivity;
import com.seldalin.activity.LoginActivity;
import com.seldalin.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransferAndPasswordTest extends AppTestSupport {

	/** Signs in, checks the recipient and asks to transfer 30 yuan; the pay dialog is open. */
	private DonationActivity openTransfer() {
		signedIn(USER, "abc123");
		// acctBal from the Intent is shown as the transferable amount (可转金额：100.00).
		DonationActivity donation = launch(DonationActivity.class, new Intent().putExtra("acctBal", "100.00"));
		View confirm = donation.findViewById(R.id.donationConfirm);
		// Sending to oneself leaves confirm disabled; another user's number enables it, and the
		// first confirm checks the recipient before the amount row appears.
		type(donation, R.id.editTextPhoneNumber, USER);
		assertFalse(confirm.isEnabled());
		type(donation, R.id.editTextPhoneNumber, OTHER_USER);
		confirm.performClick();
		waitFor(() -> donation.findViewById(R.id.donationLinearDonationAmt).getVisibility() == View.VISIBLE);
		assertEquals("可转金额：100.00", ((TextView) donation.findViewById(R.id.TextViewConvertibleAmount)).getText().toString());
		// 130 is more than the 100.00 balance, so confirm turns off; 30 is within it, and the
		// second confirm opens the pay dialog.
		type(donation, R.id.editTextAmt, "130");
		assertFalse(confirm.isEnabled());
		type(donation, R.id.editTextAmt, "30");
		confirm.performClick();
		return donation;
	}

	private static void typePayPassword(String password) {
		((EditText) latestDialog().findViewById(R.id.paypassworddialogInputView)).setText(password);
	}

	@Test
	public void transferMovesBalanceBetweenUsers() {
		DonationActivity donation = openTransfer();
		typePayPassword("123456");
		waitFor(donation::isFinishing);
		// USER goes from 100.00 to 70.00, and OTHER_USER ends at 50.00, so it held 20.00 before
		// the transfer.
		assertEquals("70.00", server.balanceOf(USER));
		assertEquals("50.00", server.balanceOf(OTHER_USER));
		// The logs must contain the request's transAmt field but never its transPwd field.
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("transAmt")));
		assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("transPwd")));
	}

	@Test
	public void wrongTransferPasswordOffersForgottenPassword() {
		DonationActivity donation = openTransfer();
		typePayPassword("111111");
		waitFor(() -> latestDialog().isShowing() && "交易密码错误".equals(messageOf(latestDialog())));
		// The negative button of the wrong-password dialog leads to ForgetPasswordActivity, and no
		// money has moved.
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		follow(donation, ForgetPasswordActivity.class);
		assertEquals("100.00", server.balanceOf(USER));
	}

	@Test
	public void smsCodeResetsThePassword() {
		ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, new Intent());
		View next = forget.findViewById(R.id.forgetpassword_mobileverify_nextbt);
		// Ten digits leave next disabled; the 11-digit USER enables it.
		type(forget, R.id.forgetpassword_mobileverify_mobileinput, "1380000000");
		assertFalse(next.isEnabled());
		type(forget, R.id.forgetpassword_mobileverify_mobileinput, USER);
		next.performClick();
		waitFor(() -> forget.findViewById(R.id.forgetpassword_setpasswordview).getVisibility() == View.VISIBLE);
		assertEquals("138*****001", ((TextView) forget.findViewById(R.id.tv_phone)).getText().toString());

		View submit = forget.findViewById(R.id.forgetpassword_setpassword_submit);
		// A new password alone keeps submit disabled until a code is typed as well.
		type(forget, R.id.forgetpassword_setpassword__mobileinput, "newpass1");
		assertFalse(submit.isEnabled());
		String code = server.lastSms(USER);
		// Picks a code sure to differ from the one sent: 111111 when the real code is 000000,
		// otherwise 000000.
		type(forget, R.id.forgetpassword_setpassword_smgcode, code.equals("000000") ? "111111" : "000000");
		submit.performClick();
		waitFor(() -> latestDialog().isShowing() && "验证码错误".equals(messageOf(latestDialog())));
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// The real code enables submit; success finishes the screen with a toast, and signing in
		// with newpass1 shows that the server took the change.
		type(forget, R.id.forgetpassword_setpassword_smgcode, code);
		assertTrue(submit.isEnabled());
		submit.performClick();
		waitFor(forget::isFinishing);
		assertEquals("密码重置成功，请重新登录!", ShadowToast.getTextOfLatestToast());

		LoginActivity login = signIn(USER, "newpass1");
		waitFor(login::isFinishing);
	}
}
