/*
 * Regroups the field's text after every edit: spaces are stripped, a space goes before every
 * fourth character, and the text is rewritten only when the result differs.
 */
package com.seldalin.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Shows a card number in groups of four digits: "6222 0200 0000". */
public class BankCardNumberWatcher implements TextWatcher {
	private final EditText editText;

	public BankCardNumberWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String digits = s.toString().replace(" ", "");
		StringBuilder grouped = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				grouped.append(' ');
			}
			grouped.append(digits.charAt(i));
		}
		// The equality check ends the recursion, since replace fires this watcher again; after a
		// rewrite the cursor moves to the end.
		if (!grouped.toString().equals(s.toString())) {
			s.replace(0, s.length(), grouped);
			editText.setSelection(s.length());
		}
	}
}
