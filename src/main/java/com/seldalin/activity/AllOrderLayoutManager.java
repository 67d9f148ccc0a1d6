/*
 * LinearLayoutManager for the FoodBillAllActivity order list; it passes context, orientation and
 * the reverse flag through and adds nothing but a stored activity.
 */
package com.seldalin.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class AllOrderLayoutManager extends LinearLayoutManager {
	final FoodBillAllActivity activity;

	AllOrderLayoutManager(final FoodBillAllActivity activity, final Context context, final int orientation, final boolean reverseLayout) {
		super(context, orientation, reverseLayout);

		this.activity = activity;
	}
}
