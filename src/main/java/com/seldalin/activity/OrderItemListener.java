/*
 * Opens OrderDetailStatActivity for the tapped order in FoodBillActivity, passing the order's info
 * id as a string extra named "goodsMerId"; the orderStat argument is not read.
 */
package com.seldalin.activity;

import android.content.Intent;
import android.view.View;

import com.seldalin.view.adapter.OnItemClickListener;

class OrderItemListener implements OnItemClickListener {
	final FoodBillActivity activity;

	OrderItemListener(final FoodBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final View v, final String orderStat) {
		// The value from getChildAdapterPosition(v) indexes displayOrders, so that list must line up with the rows
		// shown.
		final int position = activity.recyclerView.getRecyclerView().getChildAdapterPosition(v);
		final Intent orderIntent = new Intent(activity.thisContext, OrderDetailStatActivity.class);
		orderIntent.putExtra("goodsMerId", "" + activity.displayOrders.get(position).getOrderInfoId());
		activity.startActivity(orderIntent);
	}
}
