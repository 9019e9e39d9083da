/*
 * Its type alone marks the password-reset reply for Otto subscribers.
 */
package com.lanmevik.activities.login.event;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWRetrievePasswordEvent extends GWBaseEvent
{
}
