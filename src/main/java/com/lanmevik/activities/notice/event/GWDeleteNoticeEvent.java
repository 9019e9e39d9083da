package com.lanmevik.activities.notice.event;

import com.lanmevik.busEvent.GWBaseEvent;

/** 消息中心-->删除消息 */
public class GWDeleteNoticeEvent extends GWBaseEvent {

}
