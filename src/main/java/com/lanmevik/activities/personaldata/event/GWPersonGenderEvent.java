/*
 * Empty GWBaseEvent subtype whose distinct class is its only content.
 */
package com.lanmevik.activities.personaldata.event;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWPersonGenderEvent extends GWBaseEvent {
	
}
