/*
 * Marker event for the pay-order flow; it adds nothing to GWBaseEvent.
 */
package com.lanmevik.network.netdata.pay.event;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWPayOrderEvent extends GWBaseEvent {
}
