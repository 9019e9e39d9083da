/*
 * Empty GWBaseEvent subtype, built for sendCodeUrl replies in GWModifyPhoneNumActivity.
 */
package com.lanmevik.activities.personaldata.event;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWverificationEvent extends GWBaseEvent {
	
}
