/*
 * Adds no members to GWBaseEvent, so its class alone identifies the event.
 */
package com.lanmevik.activities.findyard.event;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWYardDetailsEvent extends GWBaseEvent
{
}
