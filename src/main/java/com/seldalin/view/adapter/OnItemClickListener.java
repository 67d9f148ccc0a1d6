package com.seldalin.view.adapter;

import android.view.View;

/** Told the tapped row of an order list, with the list's order state. */
public interface OnItemClickListener {
	void onItemClick(View v, String orderStat);
}
