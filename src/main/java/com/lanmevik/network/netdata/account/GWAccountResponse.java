/*
 * A wallet reply that carries a list of GWAccount entries.
 */
package com.lanmevik.network.netdata.account;

import com.lanmevik.network.response.GWBaseResponseModel;

import java.util.List;

/**
 * 我的钱包
 *
 */

public class GWAccountResponse extends GWBaseResponseModel {
    /**
     * The list is null until setData runs.
     */
    private List<GWAccount> data = null;

    public List<GWAccount> getData() {
        return data;
    }

    public void setData(List<GWAccount> data) {
        this.data = data;
    }
}
