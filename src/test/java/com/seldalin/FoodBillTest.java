/*
 * Tests, under Robolectric, the meal-order screens. Orders are placed through the buy helper
 * before sign-in, then the tests check the food bill list, the order detail it opens, the list's
 * other tab, the empty state and paging. The list is the stubbed SuperRecyclerView, which makes
 * every loaded order a real child of getRows(), so counting children counts loaded orders.
 * Scrolling the inner view far down fires its load-more callback for the next page.
 */
package com.seldalin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.seldalin.activity.FoodBillActivity;
import com.seldalin.activity.FoodBillAllActivity;
import com.seldalin.activity.MainActivity;
import com.seldalin.activity.OrderDetailStatActivity;
import com.seldalin.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FoodBillTest extends AppTestSupport {

	/**
	 * Looked up on every call rather than cached, so each waitFor check reads the view as it
	 * currently stands.
	 */
	private static SuperRecyclerView list(android.app.Activity activity) {
		return (SuperRecyclerView) activity.findViewById(R.id.recyclerView);
	}

	@Test
	public void anOrderShowsInTheFoodBillAndOpensItsDetail() {
		// A single purchase of G001 gives USER exactly one order waiting to be collected (待领餐).
		buy(USER, "G001", "8800000000010001", "123456");
		MainActivity main = signInToMain(USER, "abc123");
		main.findViewById(R.id.food_bill).performClick();
		FoodBillActivity bill = follow(main, FoodBillActivity.class);
		// Rows appear only after the server answers, so the test waits for the single row before
		// reading it.
		waitFor(() -> list(bill).getRecyclerView().getRows().getChildCount() == 1);
		View row = list(bill).getRecyclerView().getRows().getChildAt(0);
		assertEquals("红烧肉套餐", ((TextView) row.findViewById(R.id.tv_order_name)).getText().toString());
		assertEquals("待领餐", ((TextView) row.findViewById(R.id.tv_order_stat)).getText().toString());

		row.performClick();
		OrderDetailStatActivity detail = follow(bill, OrderDetailStatActivity.class);
		Intent handed = detail.getIntent();
		// The row click hands the detail screen a goodsMerId extra that begins with 'O'.
		assertEquals('O', handed.getStringExtra("goodsMerId").charAt(0));

		// othertitle switches to the other order state; its one row, the collected 番茄鸡蛋面, is never
		// bought in this test, so the wait checks both the count and the name.
		bill.findViewById(R.id.othertitle).performClick();
		waitFor(() -> list(bill).getRecyclerView().getRows().getChildCount() == 1 && "番茄鸡蛋面".equals(
				((TextView) list(bill).getRecyclerView().getRows().getChildAt(0).findViewById(R.id.tv_order_name)).getText().toString()));
		assertEquals("已领餐", ((TextView) list(bill).getRecyclerView().getRows().getChildAt(0)
				.findViewById(R.id.tv_order_stat)).getText().toString());
	}

	@Test
	public void aUserWithoutOrdersSeesTheEmptyState() {
		MainActivity main = signInToMain(OTHER_USER, "abc123");
		main.findViewById(R.id.food_bill).performClick();
		FoodBillActivity bill = follow(main, FoodBillActivity.class);
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, bill.findViewById(R.id.ll_nodata).getVisibility());
	}

	@Test
	public void allOrdersLoadASecondPageNearTheEnd() {
		// Eleven purchases are one more than the first page of ten, so a second load is needed to
		// show them all.
		for (int i = 0; i < 11; i++) {
			buy(USER, "G002", "8800000000010001", "123456");
		}
		MainActivity main = signInToMain(USER, "abc123");
		main.findViewById(R.id.tab_mine).performClick();
		// The mine tab's views exist only once the tab is shown, hence the wait before clicking
		// the card entry.
		waitFor(() -> main.findViewById(R.id.myInfoLinearLayoutMyCard) != null);
		main.findViewById(R.id.myInfoLinearLayoutMyCard).performClick();
		FoodBillAllActivity all = follow(main, FoodBillAllActivity.class);
		waitFor(() -> list(all).getRecyclerView().getRows().getChildCount() == 10);

		// Scrolling far past the end brings the last row into reach and asks for more; 12 rows
		// then means the second page arrived, this list also holding the collected order seen in
		// the first test.
		list(all).getRecyclerView().scrollTo(0, 100000);
		waitFor(() -> list(all).getRecyclerView().getRows().getChildCount() == 12);
	}

	@Test
	public void returningAfterTheLastShortPageKeepsEachOrderOnce() {
		for (int i = 0; i < 11; i++) {
			buy(USER, "G002", "8800000000010001", "123456");
		}
		MainActivity main = signInToMain(USER, "abc123");
		main.findViewById(R.id.food_bill).performClick();
		FoodBillActivity bill = follow(main, FoodBillActivity.class);
		waitFor(() -> list(bill).getRecyclerView().getRows().getChildCount() == 10);
		list(bill).getRecyclerView().scrollTo(0, 100000);
		// The second page holds only the eleventh order, a short last page.
		waitFor(() -> list(bill).getRecyclerView().getRows().getChildCount() == 11);

		// Coming back to the screen shows a dialog again; once it closes the count must still be
		// 11, so no order is listed twice.
		returnTo(bill);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(11, list(bill).getRecyclerView().getRows().getChildCount());
	}
}
