/*
 * Holds the remaining balance from a pay-money call as a double, which reads 0.0 until set.
 */
package com.lanmevik.network.netdata.paymoney;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWPayMoneyResponse extends GWBaseResponseModel {


	/*
	 * 剩余的零钱
	 */
	private double userCoin;
	

	public double getUserCoin() {
		return userCoin;
	}

	public void setUserCoin(double userCoin) {
		this.userCoin = userCoin;
	}

}
