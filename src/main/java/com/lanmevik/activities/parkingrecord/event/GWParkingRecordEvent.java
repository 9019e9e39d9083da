/*
 * Empty event type that bus subscribers can tell apart by class.
 */
package com.lanmevik.activities.parkingrecord.event;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWParkingRecordEvent extends GWBaseEvent{

	public GWParkingRecordEvent() {
		super();
	}
}
