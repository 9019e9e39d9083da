/*
 * A request with a cardNum string and a payType value, both passed through the accessors
 * unchecked.
 */
package com.lanmevik.network.netdata.pay;

import com.lanmevik.network.request.GWBaseRequestModel;

public class GWPayOrderRequest extends GWBaseRequestModel {

    private String cardNum;
    /**
     * This is stored as a primitive int, but the accessors use Integer. The getter boxes the
     * value, setPayType(null) throws NullPointerException on unboxing, and an unset value reads 0.
     */
    private int payType;

    public String getCardNum() {
        return cardNum;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }
}
