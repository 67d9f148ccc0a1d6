/*
 * Supplies the rows of the region or zone popup list in CommodityAddressAddActivity. Each row is
 * inflated from a layout and given the text of one map from items, with type choosing between the
 * "regionDesc" and "zoneDesc" key.
 */
package com.seldalin.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldalin.R;

import java.util.List;
import java.util.Map;

class RegionZoneListAdapter extends BaseAdapter {
	final CommodityAddressAddActivity activity;

	final Context context;

	final List items;

	// 0 显示区域，1 显示小区，其他不显示文字
	final int type;

	RegionZoneListAdapter(final CommodityAddressAddActivity activity, final Context context, final List items, final int type) {
		this.activity = activity;

		this.context = context;
		this.items = items;
		this.type = type;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		// Row data is not exposed through the adapter, and getItemId returns 0; callers must index
		// their own list by position.
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// convertView is not reused, so every call inflates a new row view.
		final View view = View.inflate(context, R.layout.redpacket_register_item, null);
		final TextView textView = (TextView)view.findViewById(R.id.redPacketRegisterTextView);
		final Map<String, String> item = (Map<String, String>)items.get(position);

		if (type == 0) {
			textView.setText(item.get("regionDesc"));
		} else if (type == 1) {
			textView.setText(item.get("zoneDesc"));
		}

		return view;
	}
}
