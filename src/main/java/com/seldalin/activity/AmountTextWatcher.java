/*
 * Checks the typed transfer amount in DonationActivity against the activity's balance string and
 * enables the confirm button only when the amount is not above it. An empty entry disables the
 * button and hides the over-balance prompt.
 */
package com.seldalin.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.seldalin.R;

class AmountTextWatcher implements TextWatcher {
	final DonationActivity activity;

	AmountTextWatcher(final DonationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		if (s.toString().trim().length() > 0) {

			// Example: balance "100.00" and input "50" give 50.0 <= 100.0, so the button turns on;
			// input "150" turns it off and shows amountPromptView.
			if (Double.parseDouble(s.toString().trim()) <= Double.parseDouble(activity.balance)) {
				activity.confirmButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color));
				activity.confirmButton.setEnabled(true);
			} else {
				activity.confirmButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
				activity.confirmButton.setEnabled(false);
				activity.amountPromptView.setVisibility(View.VISIBLE);
			}

			// This second check sets the final state: it re-reads amountEdit and, when balance is
			// non-null and smaller, disables the button and keeps the prompt visible; otherwise it
			// enables the button and hides the prompt.
			if (activity.balance != null
					&& Double.valueOf(activity.balance) < Double.valueOf(activity.amountEdit.getText().toString())) {
				activity.confirmButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
				activity.confirmButton.setEnabled(false);
				activity.amountPromptView.setVisibility(View.VISIBLE);
			} else {
				activity.confirmButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color));
				activity.confirmButton.setEnabled(true);
				activity.amountPromptView.setVisibility(View.VISIBLE);
				activity.amountPromptView.setVisibility(View.GONE);
			}

		} else {
			activity.confirmButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
			activity.confirmButton.setEnabled(false);
			activity.amountPromptView.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}
}
