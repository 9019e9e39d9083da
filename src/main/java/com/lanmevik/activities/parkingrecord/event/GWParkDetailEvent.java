/*
 * Empty event type that bus subscribers can receive by its class.
 */
package com.lanmevik.activities.parkingrecord.event;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWParkDetailEvent extends GWBaseEvent{

	public GWParkDetailEvent() {
		super();
	}
}
