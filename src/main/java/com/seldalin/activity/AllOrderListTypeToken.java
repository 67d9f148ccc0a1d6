/*
 * Gson TypeToken capturing List<FoodOrderListBean> so FoodBillAllActivity can parse order JSON
 * into that typed list.
 */
package com.seldalin.activity;

import com.google.gson.reflect.TypeToken;
import com.seldalin.bean.FoodOrderListBean;

import java.util.List;

class AllOrderListTypeToken extends TypeToken<List<FoodOrderListBean>> {
	final FoodBillAllActivity activity;

	AllOrderListTypeToken(final FoodBillAllActivity activity) {
		super();

		this.activity = activity;
	}
}
