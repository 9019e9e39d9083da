/*
 * Response model for this payment call, holding only the order number, which starts as "" rather
 * than null.
 */
package com.lanmevik.network.netdata.uppay;

import com.lanmevik.network.response.GWBaseResponseModel;

/**
 * 
 * 银联支付
 */
public class GWUPPayResponse extends GWBaseResponseModel {
    /**
     * code,msg,orderno
     */
    private String orderno = "";

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

}
