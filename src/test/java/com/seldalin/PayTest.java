/*
 * Tests, under Robolectric, paying for the first good on the home tab. buyFirstGood signs in,
 * opens the good's detail, confirms the purchase and types the pay password, and each test then
 * checks what that password leads to. A right password finishes the screen, opens PaySuccess and
 * takes USER's balance on the server from 100.00 to 88.00; a wrong one leaves the screen and the
 * balance as they were.
 */
package com.seldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.seldalin.activity.FoodsProductDetailActivity;
import com.seldalin.activity.MainActivity;
import com.seldalin.activity.PaySuccess;
import com.seldalin.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTestSupport {

	/** Opens the first good from the home tab, buys it and types the pay password. */
	private FoodsProductDetailActivity buyFirstGood(String payPassword) {
		MainActivity main = signInToMain(USER, "abc123");
		rows(main.findViewById(R.id.accountBookListView)).getChildAt(0).performClick();
		FoodsProductDetailActivity detail = follow(main, FoodsProductDetailActivity.class);
		assertEquals("红烧肉套餐", ((TextView) detail.findViewById(R.id.tv_foodname)).getText().toString());
		// The detail screen shows a dialog of its own first, and go_buy is only pressed once that
		// dialog has closed.
		waitFor(() -> !latestDialog().isShowing());
		detail.findViewById(R.id.go_buy).performClick();
		// A confirmation naming the good comes first, and its positive button opens the
		// pay-password dialog.
		waitFor(() -> latestDialog().isShowing() && messageOf(latestDialog()).startsWith("您购买的红烧肉套餐"));
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> latestDialog().findViewById(R.id.paypassworddialogInputView) != null);
		// The paying card is shown masked: its first four digits, three blocks of stars and its
		// last three digits.
		assertEquals("8800 **** **** **** 001",
				((TextView) latestDialog().findViewById(R.id.tv_cardcode)).getText().toString());
		((EditText) latestDialog().findViewById(R.id.paypassworddialogInputView)).setText(payPassword);
		return detail;
	}

	@Test
	public void rightPasswordPaysAndShowsSuccess() {
		FoodsProductDetailActivity detail = buyFirstGood("123456");
		waitFor(detail::isFinishing);
		PaySuccess result = follow(detail, PaySuccess.class);
		assertEquals("支付成功", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
		// 100.00 less 12.00 for the good gives 88.00.
		assertEquals("88.00", server.balanceOf(USER));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndKeepsTheBalance() {
		FoodsProductDetailActivity detail = buyFirstGood("000000");
		// The server's error text comes back in a dialog; the screen stays open, nothing is
		// charged and no other screen starts.
		waitFor(() -> latestDialog().isShowing() && "支付密码错误".equals(messageOf(latestDialog())));
		assertFalse(detail.isFinishing());
		assertEquals("100.00", server.balanceOf(USER));
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}
}
