/*
 * Subclass of GWBaseEvent that adds no fields or behaviour of its own.
 */
package com.lanmevik.activities.login.event;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWNoteEvent extends GWBaseEvent
{
}
