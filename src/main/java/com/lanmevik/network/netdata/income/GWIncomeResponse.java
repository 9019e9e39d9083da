/*
 * Carries a list of GWIncome records in flows next to a single coin value. flows starts null, so
 * callers must check for null before iterating when it was never set.
 */
package com.lanmevik.network.netdata.income;

import com.lanmevik.network.response.GWBaseResponseModel;

import java.util.List;

public class GWIncomeResponse extends GWBaseResponseModel {

    private List<GWIncome> flows = null;
    private double coin;

    public double getCoin() {
        return coin;
    }

    public List<GWIncome> getFlows() {
        return flows;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public void setFlows(List<GWIncome> flows) {
        this.flows = flows;
    }
}
