/*
 * An empty subclass of GWBaseEvent that adds no fields or behaviour, only its own type.
 */
package com.lanmevik.network.netdata.message;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWMessageEvent extends GWBaseEvent {

}
