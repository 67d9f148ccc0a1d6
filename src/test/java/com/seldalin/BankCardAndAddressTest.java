/*
 * Tests, under Robolectric, two forms of a signed-in user: adding a bank card, where the typed
 * number decides the bank label and which extra fields show, and adding an address, where a region
 * must be chosen before a zone. Each test signs in with signedIn and opens its screen with launch.
 * The address test reaches its choice dialogs through popupList, find and pick, which dig the
 * ListView out of the latest dialog's view tree and click one of its rows.
 */
package com.seldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.seldalin.activity.AddBankCardActivity;
import com.seldalin.activity.CheckVerificationCode;
import com.seldalin.activity.CommodityAddressAddActivity;
import com.seldalin.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BankCardAndAddressTest extends AppTestSupport {

	/**
	 * Signs in before the launch, so the card screen starts with a session; the empty Intent
	 * carries no extras.
	 */
	private AddBankCardActivity openAddCard() {
		signedIn(USER, "abc123");
		return launch(AddBankCardActivity.class, new Intent());
	}

	@Test
	public void cardKindDecidesTheFieldsAndABoundCardIsRefused() {
		AddBankCardActivity card = openAddCard();
		View dateLimit = card.findViewById(R.id.addBankCarddatelimitLinear);
		TextView bank = (TextView) card.findViewById(R.id.tv_cardstyle);
		// For this 16-digit number the bank label changes and the validity row stays visible,
		// while next stays disabled because those extra fields are still empty.
		type(card, R.id.et_bandcard, "6225880000000001");
		// The label may only be set after typing returns, so the test polls for it instead of
		// asserting at once.
		waitFor(() -> "招商银行".equals(bank.getText().toString()));
		assertEquals(View.VISIBLE, dateLimit.getVisibility());
		assertFalse(card.findViewById(R.id.realNameButtonNext).isEnabled());

		// For this 19-digit number the label changes to another bank, the validity and CVV2 rows
		// hide, the field is regrouped in blocks of four (6222 0200 0000 0000 001) and next is
		// enabled.
		type(card, R.id.et_bandcard, "6222020000000000001");
		waitFor(() -> "工商银行".equals(bank.getText().toString()));
		assertEquals(View.GONE, dateLimit.getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.addBankCardcvv2Linear).getVisibility());
		assertEquals("6222 0200 0000 0000 001", ((TextView) card.findViewById(R.id.et_bandcard)).getText().toString());
		assertTrue(card.findViewById(R.id.realNameButtonNext).isEnabled());

		// The server reports this card as already bound, and the test waits for that toast.
		card.findViewById(R.id.realNameButtonNext).performClick();
		waitFor(() -> "该银行卡已绑定".equals(ShadowToast.getTextOfLatestToast()));

		// A different number gets past the bound check and opens CheckVerificationCode with the
		// digits, spaces removed, as its cardId extra.
		type(card, R.id.et_bandcard, "6222020000000000002");
		card.findViewById(R.id.realNameButtonNext).performClick();
		// The next screen only starts after the server's reply, so the test waits for a pending
		// start before following it.
		waitFor(() -> org.robolectric.Shadows.shadowOf(card).peekNextStartedActivity() != null);
		CheckVerificationCode check = follow(card, CheckVerificationCode.class);
		assertEquals("6222020000000000002", check.getIntent().getStringExtra("cardId"));
	}

	/**
	 * Gives the first ListView in the latest dialog's window, or null when that window holds none.
	 */
	private static ListView popupList() {
		return find((ViewGroup) latestDialog().getWindow().getDecorView());
	}

	/**
	 * Depth-first search: children are tried in order and a nested group is searched before its
	 * later siblings, so the first ListView met wins; an empty group or a tree with no ListView
	 * gives null.
	 */
	private static ListView find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			ListView found = child instanceof ListView ? (ListView) child
					: child instanceof ViewGroup ? find((ViewGroup) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Builds the adapter's row view for the position and passes it to performItemClick, so the
	 * list's item-click listener sees that position with id 0, as after a user's tap.
	 */
	private static void pick(int position) {
		ListView list = popupList();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	@Test
	public void regionThenZoneEnablesSubmit() {
		signedIn(USER, "abc123");
		CommodityAddressAddActivity address = launch(CommodityAddressAddActivity.class, new Intent());
		View submit = address.findViewById(R.id.address_submit);
		// Submit starts disabled, and choosing a zone before any region only gives the 请先选择所在区域
		// toast.
		assertFalse(submit.isEnabled());
		address.findViewById(R.id.address_zone).performClick();
		assertEquals("请先选择所在区域", ShadowToast.getTextOfLatestToast());

		address.findViewById(R.id.address_region).performClick();
		// The regions come from the server, so the wait needs the dialog showing, its list found
		// and both entries loaded; the null check keeps getCount from failing before the list
		// exists.
		waitFor(() -> latestDialog().isShowing() && popupList() != null && popupList().getCount() == 2);
		// Choosing the second region (西区) is not enough on its own: submit stays off until a zone
		// is chosen too.
		pick(1);
		assertEquals("西区", ((TextView) address.findViewById(R.id.address_region)).getText().toString());
		assertFalse(submit.isEnabled());

		address.findViewById(R.id.address_zone).performClick();
		// The zone list for 西区 holds one entry; choosing it completes the form and enables submit.
		waitFor(() -> latestDialog().isShowing() && popupList() != null && popupList().getCount() == 1);
		pick(0);
		assertEquals("科研楼", ((TextView) address.findViewById(R.id.address_zone)).getText().toString());
		assertTrue(submit.isEnabled());
	}
}
