/*
 * Validates the recipient phone number in DonationActivity as it is typed and drives the confirm
 * button and prompt text from it. Only an 11-character trimmed value can enable the button; it
 * must start with "1" and differ from the signed-in user's number held by UserSession, otherwise
 * the button is disabled and an error prompt is shown.
 */
package com.seldalin.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.seldalin.R;
import com.seldalin.data.UserSession;

class PhoneTextWatcher implements TextWatcher {
	final DonationActivity activity;

	PhoneTextWatcher(final DonationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// Example: "12345678901" has length 11 and starts with 1, so it goes on to the own-number
		// check; "2345678901" has 10 characters and falls to the else branch.
		if (s.toString().trim().length() == 11) {
			if (!"1".equals(s.toString().trim().substring(0, 1))) {
				activity.confirmButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
				activity.confirmButton.setEnabled(false);
				activity.donationPromptView.setText("手机号输入有误");
				activity.donationPromptView.setTextColor(activity.getResources().getColor(R.color.bt_color));
			} else if (UserSession.getInstance().getPhoneNumber().trim().equals(activity.phoneEdit.getText().toString().trim())) {
				activity.confirmButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
				activity.confirmButton.setEnabled(false);
				activity.donationPromptView.setText("不能转给自己");
				activity.donationPromptView.setTextColor(activity.getResources().getColor(R.color.bt_color));
			} else {
				activity.confirmButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color));
				activity.confirmButton.setEnabled(true);
			}
		} else {
			// Any other length resets the prompt to its neutral hint in the normal colour and
			// keeps the button disabled.
			activity.donationPromptView.setText("请输入已开通一卡通账户的手机号");
			activity.donationPromptView.setTextColor(activity.getResources().getColor(R.color.walletfinacingitem_text_color));
			activity.confirmButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
			activity.confirmButton.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}
}
