/*
 * Keeps every field, price and sale count included, as a string and offers only getters. With no
 * setters or constructor, the fields have to be filled reflectively, for instance by a JSON parser
 * matching field names.
 */
package com.seldalin.bean;

/** A good on the home tab, as the index reply lists it. */
public class InsuranceListBean {
	private String guuid;
	private String goodsName;
	private String goodsPrice;
	private String goodsDeadline;
	private String imageUrl2;
	private String goodsDetail;
	private String receiveDate;
	private String saleNum;

	public String getGuuid() {
		return guuid;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getGoodsDeadline() {
		return goodsDeadline;
	}

	public String getImageUrl2() {
		return imageUrl2;
	}

	public String getGoodsDetail() {
		return goodsDetail;
	}

	public String getReceiveDate() {
		return receiveDate;
	}

	public String getSaleNum() {
		return saleNum;
	}
}
