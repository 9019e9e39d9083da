/*
 * A response carrying a single int, noReads, set to 0 at creation, so an unset value reads as
 * zero.
 */
package com.lanmevik.network.netdata.message;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWMessageResponse extends GWBaseResponseModel {

    private int noReads = 0;

    public int getNoReads() {
        return noReads;
    }

    public void setNoReads(int noReads) {
        this.noReads = noReads;
    }
}
