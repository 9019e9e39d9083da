/*
 * Its type alone marks the verification-code reply for Otto subscribers.
 */
package com.lanmevik.activities.login.event;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWRetrievePasswordNoteEvent extends GWBaseEvent
{
}
