/*
 * Reacts to a tap in the region popup list of CommodityAddressAddActivity: it closes the popup,
 * stores the chosen region's name and id, shows the name in dark text, and clears any zone choice
 * before asking the activity to refresh its submit state.
 */
package com.seldalin.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

class RegionItemClickListener implements AdapterView.OnItemClickListener {
	final CommodityAddressAddActivity activity;

	RegionItemClickListener(final CommodityAddressAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		activity.popupDialog.dismiss();

		activity.regionName = activity.regionList.get(position).get("regionDesc");
		activity.regionId = activity.regionList.get(position).get("regionId");

		activity.regionView.setText(activity.regionName);
		activity.regionView.setTextColor(Color.parseColor("#333333"));

		// The zone prompt returns in grey and zoneSelected drops to false, since a zone chosen
		// earlier may not belong to the new region.
		activity.zoneView.setText("请选择所在小区");
		activity.zoneView.setTextColor(Color.parseColor("#bcbcbc"));

		activity.regionSelected = true;
		activity.zoneSelected = false;
		activity.addressChanged = true;

		activity.refreshSubmitState();
	}
}
