/*
 * Load-more handler for the FoodBillActivity order list. orderStat "1" copies the all-orders flag
 * and page into loadingFlag and allPage; any other value copies the other-tab pair.
 */
package com.seldalin.activity;

import com.malinskiy.superrecyclerview.OnMoreListener;

class OrderScrollListener implements OnMoreListener {
	final FoodBillActivity activity;

	OrderScrollListener(final FoodBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMoreAsked(final int numberOfItems, final int numberBeforeMore, final int currentItemPos) {
		if (activity.orderStat.equals("1")) {
			activity.loadingFlag = activity.allLoadedFlag;
			activity.allPage = activity.allNextPage;
		} else {
			activity.loadingFlag = activity.otherLoadedFlag;
			activity.allPage = activity.otherNextPage;
		}

		// A fetch happens only when the copied flag is false and the page is not 1; otherwise
		// recyclerView.hideMoreProgress() is called.
		if (!activity.loadingFlag && activity.allPage != 1) {
			activity.initDatas(false);
		} else {
			activity.recyclerView.hideMoreProgress();
		}
	}
}
