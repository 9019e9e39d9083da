/*
 * The coupon list reply, holding GWConPon records.
 */
package com.lanmevik.network.netdata.coupon;

import com.lanmevik.network.response.GWBaseResponseModel;

import java.util.List;

public class GWConPonResponse extends GWBaseResponseModel {

    /**
     * The list stays null until setCoupanEntities runs.
     */
    private List<GWConPon> coupanEntities = null;

    public List<GWConPon> getCoupanEntities() {
        return coupanEntities;
    }

    public void setCoupanEntities(List<GWConPon> coupanEntities) {
        this.coupanEntities = coupanEntities;
    }
}
