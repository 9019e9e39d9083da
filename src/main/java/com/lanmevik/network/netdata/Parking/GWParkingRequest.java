/*
 * Request body for the parking record list, carrying only the page index to fetch.
 */
package com.lanmevik.network.netdata.Parking;

import com.lanmevik.network.request.GWBaseRequestModel;

/**
 * 停车记录
 */
public class GWParkingRequest extends GWBaseRequestModel {

    private int pageIndex;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
