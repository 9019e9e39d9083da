/*
 * A single coupon record, listed by GWConPonResponse. Every field has a non-null default, so a
 * fresh instance reads as id 0, price 0, an empty end time, timesta 0 and couType 1.
 */
package com.lanmevik.network.netdata.coupon;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWConPon extends GWBaseResponseModel {

    private int couId = 0;

    /**
     * couPrice is a boxed Double. If setCouPrice(Double) or the reply stores null, getCouPrice
     * reads it as 0.
     */
    private Double couPrice = 0.0;

    private String endTime = "";

    private int timesta = 0;

    /**
     * couType defaults to 1, not 0.
     */
    private int couType = 1;

    public int getCouId() {
        return couId;
    }

    public double getCouPrice() {
        return couPrice != null ? couPrice : 0.0;
    }

    public int getCouType() {
        return couType;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getTimesta() {
        return timesta;
    }

    public void setCouId(int couId) {
        this.couId = couId;
    }

    /**
     * Passing a primitive double here autoboxes it, so the stored value is never null.
     */
    public void setCouPrice(double couPrice) {
        this.couPrice = couPrice;
    }

    /**
     * A null literal can only bind to this overload, because it cannot become a primitive double.
     */
    public void setCouPrice(Double couPrice) {
        this.couPrice = couPrice;
    }

    public void setCouType(int couType) {
        this.couType = couType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTimesta(int timesta) {
        this.timesta = timesta;
    }
}
