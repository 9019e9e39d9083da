package com.lanmevik.network.netdata.Parking;

import com.lanmevik.network.request.GWBaseRequestModel;

/**
 * 停车记录: asks for one page of records; the first page is 1.
 */
public class GWParkingRequest extends GWBaseRequestModel {

    private int pageIndex;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
