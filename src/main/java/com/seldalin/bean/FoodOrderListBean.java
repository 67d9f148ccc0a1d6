package com.seldalin.bean;

/** An order, as the order list reply gives it. */
public class FoodOrderListBean {
	private String orderInfoId;
	private String goodsName;
	private String orderAmt;
	private String receiveDate;
	private String orderStat;

	public String getOrderInfoId() {
		return orderInfoId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public String getReceiveDate() {
		return receiveDate;
	}

	/** "1" while the meal waits to be picked up. */
	public String getOrderStat() {
		return orderStat;
	}
}
