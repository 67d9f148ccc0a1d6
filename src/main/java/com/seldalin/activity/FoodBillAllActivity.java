/*
 * Shows one paged, unfiltered list of food orders. initDatas sends a signed request with an empty
 * orderStat and the current pageNum, and onHttpResult passes replies with code 203 to
 * onOrdersResult. That method adds the parsed orders to the list the adapter renders and advances
 * pageNum after a full page. The first page is requested once, at the end of initViews.
 */
package com.seldalin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.seldalin.adapter.OrderAdapter;
import com.seldalin.base.api.config.AppConfig;
import com.seldalin.bean.FoodOrderListBean;
import com.seldalin.data.UserSession;
import com.seldalin.view.decoration.SimpleItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class FoodBillAllActivity extends BaseActivity{

	Context thisContext;
	/**
	 * Set once a page shorter than ten orders arrives, and cleared again after any full page.
	 */
	Boolean loadedFlag = false;
	/**
	 * Page for the next request; it grows by one only after a page of ten orders.
	 */
	int pageNum = 1;
	ArrayList<FoodOrderListBean> orders = new ArrayList<FoodOrderListBean>();
	SuperRecyclerView recyclerView;
	private OrderAdapter orderAdapter;
	void initDatas(boolean isShow) {
		if(isShow){
			showLoadingDialog("加载中，请稍候", false);
		}
		String[][] paramKey = new String[8][2];
		paramKey[0][0] = "merId";
		paramKey[0][1] = AppConfig.MER_ID;

		paramKey[1][0] = "usrMp";
		paramKey[1][1] = UserSession.getInstance().getUsrMp();

		paramKey[2][0] = "userId";
		paramKey[2][1] = UserSession.getInstance().getUserId();

		paramKey[3][0] = "loginRoleType";
		paramKey[3][1] = UserSession.getInstance().getLoginRoleType() + "";

		paramKey[4][0] = "orderStat";
		// The empty orderStat adds nothing to the signature string but is still sent as a
		// parameter.
		paramKey[4][1] = "";

		paramKey[5][0] = "pageNum";
		paramKey[5][1] = pageNum + "";

		paramKey[6][0] = "pageSize";
		paramKey[6][1] = "10";

		String signText = paramKey[0][1] + paramKey[1][1] + paramKey[2][1] + paramKey[3][1]
				+ paramKey[4][1] + paramKey[5][1] + paramKey[6][1];

		paramKey[7][0] = "chkValue";
		paramKey[7][1] = digest(signText + AppConfig.CHK_KEY).toUpperCase();
		String bodyParam = buildParams(paramKey);

		sendRequest("queryOrderInfoList", AppConfig.SERVER_URL, bodyParam, "post", null, 203, 8000);
	}

	// 获取订单result
	private void onOrdersResult(HashMap<String, String> result) {
		dismissLoadingDialog();
		recyclerView.hideMoreProgress();
		recyclerView.setRefreshing(false);
		if (result.containsKey("transStat") && "S".equals(result.get("transStat"))) {
			// A page-1 reply replaces the list; replies for later pages are appended to it.
			if(pageNum == 1){
				orders.clear();
			}
			List<FoodOrderListBean> orderList = new ArrayList<>();
			String jsonString = result.get("orderInfoList");
			if( !TextUtils.isEmpty(jsonString) ){
				Gson gson = new Gson();
				try {
					JSONArray jsonArray = new JSONArray(jsonString);
					orderList = gson.fromJson(jsonArray.toString(), new AllOrderListTypeToken(this ).getType());
					orders.addAll(orderList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (orderList.size() == 0) {
				if(pageNum == 1){
					showToast(this, "暂无数据", 2000);
				}else{
					showToast(this, "加载完毕",2000);
				}
				loadedFlag = true;
			}else if (orderList.size() > 9) {
				loadedFlag = false;
				pageNum++;
			} else {
				loadedFlag = true;
			}
			// 刷新显示的数据
			orderAdapter.notifyDataSetChanged();
		} else {
			showAlertDialog(context, result.get("respMsg")+ "", "提示", 100, "确认");
		}

	}

	private void initViews() {
		findViewById(R.id.imageViewBack).setOnClickListener(new AllBackClickListener(this));

		recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
		//设置adapter
		orderAdapter=new OrderAdapter(this,orders,new BillAllItemClickListener(this),"0");
		recyclerView.setAdapter(orderAdapter);
		//设置layoutManager
		AllOrderLayoutManager layoutManager=new AllOrderLayoutManager(this,context,LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(layoutManager);
		//设置decoration
		recyclerView.addItemDecoration(new SimpleItemDecoration(context,R.drawable.itemdivider));
		//设置监听
		recyclerView.setupMoreListener(new AllOrderScrollListener(this),1);
		recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.nav_bg);
		recyclerView.setRefreshListener(new AllOrderRefreshListener(this));

		// The first request is sent only after the adapter and listeners are set up, because the
		// reply updates both.
		initDatas(true);
	}

	@Override
	public void onHttpResult(HashMap<String, String> result, int requestCode) {
		dismissLoadingDialog();
		if(requestCode == 203){
			onOrdersResult(result);
		}
	}


	@Override
	protected void onRefresh() {
		// Stops the indicators only; pageNum and orders stay as they are.
		super.onRefresh();
		recyclerView.setRefreshing(false);
		recyclerView.hideMoreProgress();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_bill_all);
		thisContext = this;
		initViews();
	}
}
