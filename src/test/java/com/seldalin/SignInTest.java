/*
 * Tests, under Robolectric, the sign-in screen. A good sign-in stores the user id U0001 and
 * reaches the main screen, while a wrong password or an empty field is refused with a toast. The
 * forgot-password link starts its own screen.
 */
package com.seldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldalin.activity.LoginActivity;
import com.seldalin.activity.MainActivity;
import com.seldalin.activity.R;
import com.seldalin.data.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {

	@Test
	public void signInReachesTheHomeTab() {
		LoginActivity login = signIn(USER, "abc123");
		waitFor(login::isFinishing);
		// The session already holds U0001 by the time the login screen is finishing.
		assertEquals("U0001", UserSession.getInstance().getUserId());
		MainActivity main = follow(login, MainActivity.class);
		// The canteen name arrives from the server later, so it is polled for.
		waitFor(() -> "第一职工食堂".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() {
		LoginActivity login = signIn(USER, "wrong1");
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());

		// The empty-field check happens on the device, so the toast is read straight after the
		// click, without waiting.
		type(login, R.id.login_password, "");
		login.findViewById(R.id.login_submit).performClick();
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgotPasswordLinkOpensItsScreen() {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		login.findViewById(R.id.login_forget).performClick();
		// Only the started Intent's class name is checked, because Robolectric does not start the
		// next screen on its own.
		assertEquals("com.seldalin.activity.ForgetPasswordActivity",
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
