/*
 * Request body asking the server for a share id, carrying the numeric share type.
 */
package com.lanmevik.network.netdata.share;

import com.lanmevik.network.request.GWBaseRequestModel;

/**
 * 获取分享id
 */
public class GWShareRequest extends GWBaseRequestModel {

    private int share_type;

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }
}
