/*
 * Opens OrderDetailStatActivity for an order tapped in FoodBillAllActivity, passing the bean's
 * order info id, turned into a string, as the "goodsMerId" extra.
 */
package com.seldalin.activity;

import android.content.Intent;
import android.view.View;

import com.seldalin.view.adapter.OnItemClickListener;

class BillAllItemClickListener implements OnItemClickListener {
	final FoodBillAllActivity activity;

	BillAllItemClickListener(final FoodBillAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final View v, final String orderStat) {
		// The value returned by getChildAdapterPosition(v) indexes orders, so that list must match the rows on screen;
		// orderStat is not read.
		final int position = activity.recyclerView.getRecyclerView().getChildAdapterPosition(v);
		final Intent orderIntent = new Intent(activity.thisContext, OrderDetailStatActivity.class);
		orderIntent.putExtra("goodsMerId", "" + activity.orders.get(position).getOrderInfoId());
		activity.startActivity(orderIntent);
	}
}
