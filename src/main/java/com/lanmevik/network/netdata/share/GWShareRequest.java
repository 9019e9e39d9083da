package com.lanmevik.network.netdata.share;

import com.lanmevik.network.request.GWBaseRequestModel;

/**
 * 获取分享id: share_type 1 QQ, 2 QQ空间, 3 微信好友, 4 朋友圈, 5 微博, 6 邮件.
 */
public class GWShareRequest extends GWBaseRequestModel {

    private int share_type;

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }
}
