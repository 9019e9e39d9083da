/*
 * Request model for a pay-money call, carrying an order number, a coupon id and a pay type.
 */
package com.lanmevik.network.netdata.paymoney;

import com.lanmevik.network.request.GWBaseRequestModel;

/**
 * No field has a default, so an unset field stays null, and Gson leaves null fields out of the
 * JSON that ApiRequest.buildBody produces.
 */
public class GWPayMoneyRequest extends GWBaseRequestModel{

	/*
	 * 订单号
	 */
	private String orderNo;
	/*
	 * 优惠券id
	 */
	private Integer couId;
	/*
	 * 支付类型
	 */
	private Integer payFlag;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setCouId(Integer couId) {
		this.couId = couId;
	}

	public void setPayFlag(Integer payFlag) {
		this.payFlag = payFlag;
	}

	public Integer getCouId() {
		return couId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public Integer getPayFlag() {
		return payFlag;
	}

}
