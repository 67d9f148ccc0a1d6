/*
 * Refresh handler for FoodBillAllActivity that clears loadedFlag, sets pageNum back to 1, reloads
 * with initDatas(false) and then turns the refreshing state off.
 */
package com.seldalin.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class AllOrderRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final FoodBillAllActivity activity;

	AllOrderRefreshListener(final FoodBillAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadedFlag = false;
		activity.pageNum = 1;
		activity.initDatas(false);
		activity.recyclerView.setRefreshing(false);
	}
}
