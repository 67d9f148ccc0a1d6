/*
 * Handles a pick from the zone popup of CommodityAddressAddActivity by closing the popup, storing
 * the zone's name and id from zoneList, showing the name in dark text and setting zoneSelected.
 */
package com.seldalin.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

class ZoneItemClickListenerAlt implements AdapterView.OnItemClickListener {
	final CommodityAddressAddActivity activity;

	ZoneItemClickListenerAlt(final CommodityAddressAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		activity.popupDialog.dismiss();

		activity.zoneName = activity.zoneList.get(position).get("zoneDesc");
		activity.zoneId = activity.zoneList.get(position).get("zoneId");

		activity.zoneView.setText(activity.zoneName);
		activity.zoneView.setTextColor(Color.parseColor("#333333"));

		// Region fields and addressChanged stay untouched; only the zone flag is set before
		// refreshSubmitState recomputes the button.
		activity.zoneSelected = true;
		activity.refreshSubmitState();
	}
}
