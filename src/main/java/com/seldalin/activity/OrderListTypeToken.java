/*
 * Gson TypeToken capturing List<FoodOrderListBean> so Gson can parse order JSON into that typed
 * list.
 */
package com.seldalin.activity;

import com.google.gson.reflect.TypeToken;
import com.seldalin.bean.FoodOrderListBean;

import java.util.List;

class OrderListTypeToken extends TypeToken<List<FoodOrderListBean>> {
	final FoodBillActivity activity;

	OrderListTypeToken(final FoodBillActivity activity) {
		super();

		this.activity = activity;
	}
}
