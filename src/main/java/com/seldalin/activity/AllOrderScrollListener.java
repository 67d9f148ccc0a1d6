/*
 * Load-more handler for FoodBillAllActivity: while loadedFlag is false it fetches another page
 * with initDatas(false); once it is true it calls recyclerView.hideMoreProgress() instead.
 */
package com.seldalin.activity;

import com.malinskiy.superrecyclerview.OnMoreListener;

class AllOrderScrollListener implements OnMoreListener {
	final FoodBillAllActivity activity;

	AllOrderScrollListener(final FoodBillAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMoreAsked(final int numberOfItems, final int numberBeforeMore, final int currentItemPos) {
		if (!activity.loadedFlag) {
			activity.initDatas(false);
		} else {
			activity.recyclerView.hideMoreProgress();
		}
	}
}
