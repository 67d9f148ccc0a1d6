/*
 * Refresh handler for FoodBillActivity: it clears the loaded flag and sets the next page to 1 for
 * the current tab, orderStat "1" or any other, then reloads via initDatas(false).
 */
package com.seldalin.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class OrderRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final FoodBillActivity activity;

	OrderRefreshListener(final FoodBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.orderStat.equals("1")) {
			activity.allLoadedFlag = false;
			activity.allNextPage = 1;
		} else {
			activity.otherLoadedFlag = false;
			activity.otherNextPage = 1;
		}

		activity.initDatas(false);
	}
}
