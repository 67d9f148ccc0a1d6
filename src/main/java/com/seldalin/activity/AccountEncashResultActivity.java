package com.seldalin.activity;

import android.os.Bundle;

/** The encash result: a plain screen showing what it is handed; back closes it. */
public class AccountEncashResultActivity extends PlainActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.plain_back).setOnClickListener(new EncashResultBackClickListener(this));
	}
}
