/*
 * Lets the user pick a delivery region and then a zone inside that region. A tap on either field
 * posts a signed list request through sendRequest. onResponse parses the returned list and opens a
 * popup ListView, whose item listener receives the choice. The zone request needs the picked
 * regionId, so a region must be picked first. Submit hands the picked ids and names back to the
 * caller with a result code.
 */
package com.seldalin.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldalin.data.UserSession;
import com.seldalin.net.api.config.ApiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The delivery address: a region, then a zone of it, each picked from a popup list the server
 * gives. Submit returns the choice once both are picked.
 */
public class CommodityAddressAddActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These request codes come back in onResponse to say which list a reply holds. Any code other
	 * than REGION_LIST is read as a zone reply.
	 */
	static final int REGION_LIST = 301;
	static final int ZONE_LIST = 302;

	AlertDialog popupDialog;
	List<Map<String, String>> regionList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> zoneList = new ArrayList<Map<String, String>>();
	String regionName, regionId, zoneName, zoneId;
	TextView regionView, zoneView;
	boolean regionSelected, zoneSelected, addressChanged;
	private TextView submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_add);
		regionView = (TextView) findViewById(R.id.address_region);
		zoneView = (TextView) findViewById(R.id.address_zone);
		submitButton = (TextView) findViewById(R.id.address_submit);
		regionView.setOnClickListener(this);
		zoneView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		findViewById(R.id.address_back).setOnClickListener(this);
		refreshSubmitState();
	}

	/**
	 * Builds the four pairs in this order. chkValue is the upper-case MD5 hex of merId, usrMp and
	 * regionValue joined with SIGN_KEY. For the region list regionValue is empty, so only merId,
	 * usrMp and the key count. The progress dialog shown here is closed in onResponse.
	 */
	private void requestList(String function, String regionValue, int code) {
		String[][] keyValues = new String[4][2];
		keyValues[0][0] = "merId";
		keyValues[0][1] = ApiConfig.MER_ID;
		keyValues[1][0] = "usrMp";
		keyValues[1][1] = UserSession.getInstance().getUsrMp();
		keyValues[2][0] = "regionId";
		keyValues[2][1] = regionValue;
		keyValues[3][0] = "chkValue";
		keyValues[3][1] = hash(keyValues[0][1] + keyValues[1][1] + keyValues[2][1] + ApiConfig.SIGN_KEY).toUpperCase();
		showProgressDialog("加载中，请稍候", false);
		sendRequest(function, ApiConfig.SERVER_URL, buildParams(keyValues), "post", null, code, 8000);
	}

	@Override
	public void onResponse(HashMap<String, String> result, int code) {
		dismissProgressDialog();
		// A failed or unreadable reply arrives as an empty map, and its missing transStat also
		// lands here.
		if (!"S".equals(result.get("transStat"))) {
			showAlertDialog(context, "" + result.get("respMsg"), "提示", 100, "确认");
			return;
		}
		String listKey = code == REGION_LIST ? "regionList" : "zoneList";
		// A missing or empty list field gives an empty list, and the popup still opens with no
		// rows.
		List<Map<String, String>> list = TextUtils.isEmpty(result.get(listKey)) ? new ArrayList<Map<String, String>>()
				: new Gson().<List<Map<String, String>>>fromJson(result.get(listKey),
						new TypeToken<List<Map<String, String>>>() {
						}.getType());
		if (code == REGION_LIST) {
			regionList = list;
			showPopup("请选择所在区域", 0, new RegionItemClickListener(this));
		} else {
			zoneList = list;
			showPopup("请选择所在小区", 1, new ZoneItemClickListener(this));
		}
	}

	private void showPopup(String title, int type, AdapterView.OnItemClickListener listener) {
		ListView listView = new ListView(this);
		// Type 0 shows regionList and type 1 shows zoneList, matching the two calls in onResponse.
		listView.setAdapter(new RegionZoneListAdapter(this, this, type == 0 ? regionList : zoneList, type));
		listView.setOnItemClickListener(listener);
		popupDialog = new AlertDialog.Builder(this).setTitle(title).setView(listView).show();
	}

	/** Submit is on once a region and a zone are picked. */
	final void refreshSubmitState() {
		// This runs from onCreate while both flags are false, so submit starts disabled.
		boolean ready = regionSelected && zoneSelected;
		submitButton.setEnabled(ready);
		submitButton.setBackgroundColor(getResources().getColor(ready ? R.color.bt_color : R.color.bt_color_enable));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.address_region) {
			requestList("queryRegionList", "", REGION_LIST);
		} else if (id == R.id.address_zone) {
			// Zones are listed per region, so this query needs the regionId from an earlier pick.
			if (regionSelected) {
				requestList("queryZoneList", regionId, ZONE_LIST);
			} else {
				showToast(this, "请先选择所在区域", 2000);
			}
		} else if (id == R.id.address_submit) {
			Intent result = new Intent();
			result.putExtra("regionId", regionId);
			result.putExtra("regionName", regionName);
			result.putExtra("zoneId", zoneId);
			result.putExtra("zoneName", zoneName);
			// The picked values are sent either way; only addressChanged decides between RESULT_OK
			// and RESULT_CANCELED.
			setResult(addressChanged ? RESULT_OK : RESULT_CANCELED, result);
			finish();
		} else {
			finish();
		}
	}
}
