/*
 * Tests, under Robolectric, the main screen after sign-in: the home tab's goods list, its notice,
 * coupon, life and scan entries, and the mine tab with logout. Most tests sign in with
 * signInToMain, click an entry and then read views, toasts or the next started Intent. The notice
 * test also fetches the loaded URL itself to check the page it serves. The scan test signs in as a
 * plain user and then as an admin to cover both branches, and buys a meal in between so the
 * admin's second scan finds an uncollected order.
 */
package com.seldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.seldalin.activity.CaptureActivity;
import com.seldalin.activity.LoginActivity;
import com.seldalin.activity.MainActivity;
import com.seldalin.activity.MessageActivity;
import com.seldalin.activity.R;
import com.seldalin.activity.SureOrderNumActivity;
import com.seldalin.activity.WebviewActivity;
import com.seldalin.data.UserSession;
import com.seldalin.tickets.AllTicketsListActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

	@Test
	public void homeTabShowsTheServersGoods() {
		MainActivity main = signInToMain(USER, "abc123");
		// Two goods come from the server; the second one's price shows with ￥ and two decimals
		// (8.50).
		ViewGroup rows = rows(main.findViewById(R.id.accountBookListView));
		assertEquals(2, rows.getChildCount());
		assertEquals("红烧肉套餐", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_goods_name)).getText().toString());
		assertEquals("￥8.50", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_goods_price)).getText().toString());
	}

	@Test
	public void mealNoticeOpensTheServersNoticePage() throws Exception {
		MainActivity main = signInToMain(USER, "abc123");
		main.findViewById(R.id.iv_userknow).performClick();
		WebviewActivity notice = follow(main, WebviewActivity.class);
		assertEquals("用餐须知", ((TextView) notice.findViewById(R.id.plain_title)).getText().toString());
		// Robolectric's WebView only records the URL and renders nothing, so the test opens that
		// URL itself to check that it serves the notice page.
		String url = shadowOf((WebView) notice.findViewById(R.id.webview)).getLastLoadedUrl();
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<p>用餐须知："));
		}
	}

	@Test
	public void couponAndLifeEntriesOpenTheirScreens() {
		MainActivity main = signInToMain(USER, "abc123");
		main.findViewById(R.id.fragment_home_couponLinear).performClick();
		follow(main, AllTicketsListActivity.class);
		// The life entry has no screen of its own: it opens MessageActivity with messType "2".
		main.findViewById(R.id.home_life_linear).performClick();
		Intent life = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), life.getComponent().getClassName());
		assertEquals("2", life.getStringExtra("messType"));
	}

	@Test
	public void scanEntryChecksUncollectedMealsForAdminsOnly() {
		MainActivity main = signInToMain(USER, "abc123");
		// The toast is read without waiting, so a plain user is refused before any server reply.
		main.findViewById(R.id.wallet_accountinfoLinear_scan).performClick();
		assertEquals("抱歉，您不是生活管理员，无法使用此功能！", ShadowToast.getTextOfLatestToast());
		close(main);

		MainActivity admin = signInToMain(ADMIN, "admin9");
		// With no uncollected meal yet, the admin's scan opens the scanner (CaptureActivity).
		admin.findViewById(R.id.wallet_accountinfoLinear_scan).performClick();
		waitFor(() -> shadowOf(admin).peekNextStartedActivity() != null);
		follow(admin, CaptureActivity.class);

		buy(USER, "G001", "8800000000010001", "123456");
		// Once USER has bought G001, the same entry opens SureOrderNumActivity instead, with a
		// dueCharge of 12.00.
		admin.findViewById(R.id.wallet_accountinfoLinear_scan).performClick();
		waitFor(() -> shadowOf(admin).peekNextStartedActivity() != null);
		Intent sure = shadowOf(admin).getNextStartedActivity();
		assertEquals(SureOrderNumActivity.class.getName(), sure.getComponent().getClassName());
		assertEquals("12.00", sure.getStringExtra("dueCharge"));
	}

	@Test
	public void mineTabShowsTheProfileAndLogoutReturnsToSignIn() {
		MainActivity main = signInToMain(USER, "abc123");
		main.findViewById(R.id.tab_mine).performClick();
		// The profile is filled after the tab appears, so the wait covers both the view existing
		// and its name being set.
		waitFor(() -> main.findViewById(R.id.myInfoTextViewName) != null
				&& "王小明".equals(((TextView) main.findViewById(R.id.myInfoTextViewName)).getText().toString()));
		// The phone number is masked: the first three and last three digits stay, with five stars
		// between them.
		assertEquals("138*****001", ((TextView) main.findViewById(R.id.myInfoTextViewTelphone)).getText().toString());

		main.findViewById(R.id.mineTextViewExit).performClick();
		AlertDialog confirm = latestDialog();
		assertEquals("确认退出当前账户？", messageOf(confirm));
		// Confirming logout opens LoginActivity, finishes the main screen and leaves the session's
		// user id as an empty string.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		follow(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		assertEquals("", UserSession.getInstance().getUserId());
	}
}
