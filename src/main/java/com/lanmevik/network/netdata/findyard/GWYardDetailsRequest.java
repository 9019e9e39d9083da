/*
 * A request for the details of one car park, identified by parkId.
 */
package com.lanmevik.network.netdata.findyard;

import com.lanmevik.network.request.GWBaseRequestModel;

/**
 * 获取停车场详情
 *
 */

public class GWYardDetailsRequest extends GWBaseRequestModel {
    /**
     * parkId defaults to 0 when it is never set.
     */
    private long parkId;

    public long getParkId() {
        return parkId;
    }

    public void setParkId(long parkId) {
        this.parkId = parkId;
    }
}
