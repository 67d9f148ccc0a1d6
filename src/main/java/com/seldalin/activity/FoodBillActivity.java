/*
 * Shows a paged list of food orders in two tabs, selected by orderStat "1" or "2". Each tab has
 * its own order list, next-page counter and fully-loaded flag. displayOrders is the single list
 * the adapter renders, and it is refilled from the active tab's list. initDatas sends a signed
 * page request for the active tab, and onHttpResult passes replies with code 203 to
 * onOrdersResult, which replaces or extends that tab's list and advances its page. Requests start
 * from onResume and from the first opening of the second tab.
 */
package com.seldalin.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class FoodBillActivity extends BaseActivity implements View.OnClickListener{

	Context thisContext;
	Boolean allLoadedFlag = false;
	Boolean otherLoadedFlag = false;
	/**
	 * allPage is the page number of the latest request for whichever tab is active, not just the
	 * first tab; onOrdersResult compares it with 1 to choose between replacing and appending.
	 */
	int allPage = 1;
	/**
	 * Next page to request for each tab; each counter grows by one only after a full page of ten
	 * orders.
	 */
	int allNextPage = 1;
	int otherNextPage = 1;
	String orderStat = "1";   // 1 全部  2 其它
	Boolean loadingFlag = false;
	/**
	 * True until the second tab has been opened once; only that first opening sends a request for
	 * it.
	 */
	private Boolean firstLoad = true;
	private TextView allTitleView;
	private TextView otherTitleView;
	private LinearLayout emptyLayout;
	private TextView emptyText;

	private ArrayList<FoodOrderListBean> allOrders = new ArrayList<FoodOrderListBean>();
	private ArrayList<FoodOrderListBean> otherOrders = new ArrayList<FoodOrderListBean>() ;
	/**
	 * The adapter holds this list object, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	ArrayList<FoodOrderListBean> displayOrders = new ArrayList<FoodOrderListBean>() ;

	SuperRecyclerView recyclerView;
	private OrderAdapter orderAdapter;

	void initDatas(boolean isShow) {
		if(isShow){
			showLoadingDialog("加载中，请稍候", false);
		}
		// The active tab decides which counter supplies the page, so orderStat must be set before
		// this call.
		if( orderStat.equals("1") ){
			allPage = allNextPage;
		}else{
			allPage = otherNextPage;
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
		paramKey[4][1] = orderStat;

		paramKey[5][0] = "pageNum";
		paramKey[5][1] = allPage + "";

		paramKey[6][0] = "pageSize";
		paramKey[6][1] = "10";

		// The digest covers the seven values concatenated in array order, followed by CHK_KEY, and
		// its result is upper-cased before sending, so the order here and the order of the
		// parameters must stay in step.
		String signText = paramKey[0][1] + paramKey[1][1] + paramKey[2][1] + paramKey[3][1]
				+ paramKey[4][1] + paramKey[5][1] + paramKey[6][1];

		paramKey[7][0] = "chkValue";
		paramKey[7][1] = digest(signText + AppConfig.CHK_KEY).toUpperCase();
		String bodyParam = buildParams(paramKey);

		// 203 is the request code that onHttpResult matches to route the reply to onOrdersResult.
		sendRequest("queryOrderInfoList", AppConfig.SERVER_URL, bodyParam, "post", null, 203, 8000);
	}

	// 获取订单result
	private void onOrdersResult(HashMap<String, String> result) {
		dismissLoadingDialog();
		recyclerView.hideMoreProgress();
		recyclerView.setRefreshing(false);
		// The tab is taken from orderStat when the reply is handled. A reply for page 1 first
		// empties that tab's list, so a reload replaces it instead of appending to it.
		if (result.containsKey("transStat") && "S".equals(result.get("transStat"))) {
			if(allPage == 1){
				if( orderStat.equals("1") ){
					allOrders.clear();
				}else{
					otherOrders.clear();
				}
			}
			List<FoodOrderListBean> orderList = new ArrayList<>();
			String jsonString = result.get("orderInfoList");
			if( !TextUtils.isEmpty(jsonString) ){
				Gson gson = new Gson();
				try {
					JSONArray jsonArray = new JSONArray(jsonString);
					orderList = gson.fromJson(jsonArray.toString(), new OrderListTypeToken(this ).getType());
					if( orderStat.equals("1") ) {
						allOrders.addAll(orderList);
					}else{
						otherOrders.addAll(orderList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			displayOrders.clear();
			if( orderStat.equals("1") ){
				displayOrders.addAll(allOrders);
			}else{
				displayOrders.addAll(otherOrders);
			}
			// The page size is 10. An empty page reports no data on page 1, or everything loaded
			// on later pages. More than nine orders means a full page: 10 orders on page 2 set the
			// next page to 3. Seven orders mark the tab as fully loaded.
			if (orderList.size() == 0) {
				if(allPage == 1){
					showToast(this, "暂无数据", 2000);
				}else{
					showToast(this, "加载完毕",2000);
				}
				if( orderStat.equals("1") ){
					allLoadedFlag = true;
				}else{
					otherLoadedFlag = true;
				}
			}else  if (orderList.size() > 9) {
				if( orderStat.equals("1") ){
					allLoadedFlag = false;
					allNextPage++;
				}else{
					otherLoadedFlag = false;
					otherNextPage++;
				}
			} else {
				if( orderStat.equals("1") ){
					allLoadedFlag = true;
				}else{
					otherLoadedFlag = true;
				}
			}
			// 刷新显示的数据
			if(displayOrders.size() == 0){
				emptyLayout.setVisibility(View.VISIBLE);
			}else{
				emptyLayout.setVisibility(View.GONE);
			}
			orderAdapter.notifyDataSetChanged();
		} else {
			// On any status other than S, the lists and counters stay unchanged and only the
			// server message is shown.
			showAlertDialog(context, result.get("respMsg")+"", "提示", 100, "确认");
		}

	}

	private void initViews(){
		findViewById(R.id.imageViewBack).setOnClickListener(new BackClickListener(this));

		recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
		//设置adapter
		orderAdapter=new OrderAdapter(this,displayOrders,new OrderItemListener(this),"1");
		recyclerView.setAdapter(orderAdapter);
		//设置layoutManager
		OrderLayoutManager layoutManager=new OrderLayoutManager(this,context,LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(layoutManager);
		//设置decoration
		recyclerView.addItemDecoration(new SimpleItemDecoration(context,R.drawable.itemdivider));
		//设置监听
		recyclerView.setupMoreListener(new OrderScrollListener(this),1);
		recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.nav_bg);
		recyclerView.setRefreshListener(new OrderRefreshListener(this));

		allTitleView = (TextView) findViewById(R.id.allTitle);
		otherTitleView = (TextView) findViewById(R.id.othertitle);
		allTitleView.setOnClickListener(this);
		otherTitleView.setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_nodata);
		emptyText = (TextView) findViewById(R.id.tv_nodate);//无订单提示文本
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
		super.onRefresh();
		// Only stops the refresh and load-more indicators; no request is sent and no list is
		// changed.
		recyclerView.setRefreshing(false);
		recyclerView.hideMoreProgress();

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.allTitle:
				//全部
				allTitleView.setTextColor(getResources().getColor(R.color.Mybase_color));
				otherTitleView.setTextColor(Color.parseColor("#ffffff"));
				allTitleView.setBackgroundResource(R.drawable.corner_share_bg4);
				otherTitleView.setBackgroundResource(0);
				// Switching to the first tab only redisplays the orders already held for it; no
				// request is sent.
				orderStat = "1";
				displayOrders.clear();
				displayOrders.addAll(allOrders);
				if(displayOrders.size() == 0){
					emptyLayout.setVisibility(View.VISIBLE);
				}else{
					emptyLayout.setVisibility(View.GONE);
				}
				emptyText.setText("暂无待领餐记录");
				orderAdapter.notifyDataSetChanged();
				break;
			case R.id.othertitle:
				//其它
				otherTitleView.setTextColor(getResources().getColor(R.color.Mybase_color));
				allTitleView.setTextColor(Color.parseColor("#ffffff"));
				otherTitleView.setBackgroundResource(R.drawable.corner_share_bg4);
				allTitleView.setBackgroundResource(0);
				orderStat = "2";
				emptyText.setText("暂无数据");
				// On its first opening the second tab requests a page; the display is refilled at
				// once from otherOrders, and again by onOrdersResult when the reply is handled.
				if(firstLoad){
					initDatas(true);
					displayOrders.clear();
					displayOrders.addAll(otherOrders);
					orderAdapter.notifyDataSetChanged();
				}else {
					displayOrders.clear();
					displayOrders.addAll(otherOrders);
					orderAdapter.notifyDataSetChanged();
				}
				if(displayOrders.size() == 0){
					emptyLayout.setVisibility(View.VISIBLE);
				}else{
					emptyLayout.setVisibility(View.GONE);
				}
				firstLoad = false;
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_bill);
		thisContext = this;
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume using the current tab and its next page, so returning to the
		// screen fetches another page instead of resetting to page 1. A tab that has loaded its
		// last page past page 1 is not fetched again, as that page would be appended twice.
		if (orderStat.equals("1") ? !allLoadedFlag || allNextPage == 1 : !otherLoadedFlag || otherNextPage == 1) {
			initDatas(true);
		}
	}
}
