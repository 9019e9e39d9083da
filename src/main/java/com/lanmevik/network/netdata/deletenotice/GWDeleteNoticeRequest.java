/*
 * A request to delete one notice, identified by messId.
 */
package com.lanmevik.network.netdata.deletenotice;

import com.lanmevik.network.request.GWBaseRequestModel;

public class GWDeleteNoticeRequest extends GWBaseRequestModel {
    /**
     * messId defaults to 0 when it is never set.
     */
    private int messId;

    public int getMessId() {
        return messId;
    }

    public void setMessId(int messId) {
        this.messId = messId;
    }
}
