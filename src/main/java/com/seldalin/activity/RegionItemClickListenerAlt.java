/*
 * Handles a pick from the region popup of CommodityAddressAddActivity: the popup closes,
 * regionName and regionId are read from the tapped map in regionList, and the region view shows
 * the name in dark text.
 */
package com.seldalin.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

class RegionItemClickListenerAlt implements AdapterView.OnItemClickListener {
	final CommodityAddressAddActivity activity;

	RegionItemClickListenerAlt(final CommodityAddressAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		activity.popupDialog.dismiss();

		activity.regionName = activity.regionList.get(position).get("regionDesc");
		activity.regionId = activity.regionList.get(position).get("regionId");

		activity.regionView.setText(activity.regionName);
		activity.regionView.setTextColor(Color.parseColor("#333333"));

		// Choosing a region invalidates the zone, so the zone view shows its grey prompt again,
		// zoneSelected becomes false and addressChanged records the edit.
		activity.zoneView.setText("请选择所在小区");
		activity.zoneView.setTextColor(Color.parseColor("#bcbcbc"));

		activity.regionSelected = true;
		activity.zoneSelected = false;
		activity.addressChanged = true;

		activity.refreshSubmitState();
	}
}
