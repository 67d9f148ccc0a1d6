/*
 * Reacts to a tap in the zone popup list of CommodityAddressAddActivity: it closes the popup,
 * takes the chosen zone's description and id, shows the name in dark text and marks the zone as
 * chosen.
 */
package com.seldalin.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

class ZoneItemClickListener implements AdapterView.OnItemClickListener {
	final CommodityAddressAddActivity activity;

	ZoneItemClickListener(final CommodityAddressAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		activity.popupDialog.dismiss();
		// Rows of zoneList are maps with "zoneDesc" and "zoneId" keys, indexed directly by the
		// tapped position.
		activity.zoneName = activity.zoneList.get(position).get("zoneDesc");
		activity.zoneId = activity.zoneList.get(position).get("zoneId");
		activity.zoneView.setText(activity.zoneName);
		activity.zoneView.setTextColor(Color.parseColor("#333333"));

		activity.zoneSelected = true;

		activity.refreshSubmitState();
	}
}
