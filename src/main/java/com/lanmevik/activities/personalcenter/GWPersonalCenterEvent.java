/*
 * Bus event that carries the feedback submit reply to GWPersonalCenterOpinionActivity.
 */
package com.lanmevik.activities.personalcenter;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWPersonalCenterEvent extends GWBaseEvent {
	
}
