/*
 * A search reply that wraps a single GWSearchDataResponse.
 */
package com.lanmevik.network.netdata.findyard;

import com.lanmevik.network.response.GWBaseResponseModel;

/**
 * 车位搜索
 *
 */

public class GWSearchReturnDataResponse extends GWBaseResponseModel {
    /**
     * response stays null until it is set, so callers must check it before reading docs or
     * numFound.
     */
    private GWSearchDataResponse response  = null;

    public GWSearchDataResponse getResponse() {
        return response;
    }

    public void setResponse(GWSearchDataResponse response) {
        this.response = response;
    }
}
