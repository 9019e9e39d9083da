/*
 * Empty subclass of GWBaseEvent; only its type tells it apart from other events.
 */
package com.lanmevik.activities.conpon.event;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWConponEvnent extends GWBaseEvent{

}
