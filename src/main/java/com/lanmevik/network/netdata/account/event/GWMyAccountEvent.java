package com.lanmevik.network.netdata.account.event;

import com.lanmevik.busEvent.GWBaseEvent;

/**
 * 我的钱包事件
 *
 */

public class GWMyAccountEvent extends GWBaseEvent{
}
