/*
 * LinearLayoutManager for the FoodBillActivity order list; it adds no layout behaviour and only
 * keeps a reference to the activity.
 */
package com.seldalin.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class OrderLayoutManager extends LinearLayoutManager {
	final FoodBillActivity activity;

	OrderLayoutManager(final FoodBillActivity activity, final Context context, final int orientation, final boolean reverseLayout) {
		super(context, orientation, reverseLayout);

		this.activity = activity;
	}
}
