/*
 * Marker event for the pay-money flow; it adds nothing to GWBaseEvent.
 */
package com.lanmevik.network.netdata.paymoney.event;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWPayMoneyEvent extends GWBaseEvent {

}
