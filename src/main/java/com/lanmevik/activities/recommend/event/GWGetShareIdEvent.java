package com.lanmevik.activities.recommend.event;

import com.lanmevik.busEvent.GWBaseEvent;

/**
 * 获取分享id事件
 */
public class GWGetShareIdEvent extends GWBaseEvent {

    /** 请求时的分享类型 */
    public int shareType;
}
