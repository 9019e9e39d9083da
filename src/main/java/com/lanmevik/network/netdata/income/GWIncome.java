/*
 * Holds one record of the flows list in GWIncomeResponse as plain bean state. Each field has a
 * getter and setter that read or write it directly, with no checks or conversion, on top of
 * whatever GWBaseResponseModel supplies.
 */
package com.lanmevik.network.netdata.income;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWIncome extends GWBaseResponseModel {
     /**
      * The Integer fields (uid, payType, payFlag) stay null until set, so unboxing getUid,
      * getPayType or getPayFlag into an int throws NullPointerException.
      */
     private Integer uid;
     /**
      * The double fields default to 0.0, so an amount that was never set cannot be told apart from
      * a real zero.
      */
     private double payCoin;
     private String payTime;
     private Integer payType;
     private Integer payFlag;
     private double couCoin;
     private double userCoin;

    public double getCouCoin() {
        return couCoin;
    }

    public double getPayCoin() {
        return payCoin;
    }

    public Integer getPayFlag() {
        return payFlag;
    }

    public String getPayTime() {
        return payTime;
    }

    public Integer getPayType() {
        return payType;
    }

    public Integer getUid() {
        return uid;
    }

    public double getUserCoin() {
        return userCoin;
    }

    public void setCouCoin(double couCoin) {
        this.couCoin = couCoin;
    }

    public void setPayCoin(double payCoin) {
        this.payCoin = payCoin;
    }

    public void setPayFlag(Integer payFlag) {
        this.payFlag = payFlag;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setUserCoin(double userCoin) {
        this.userCoin = userCoin;
    }
}
