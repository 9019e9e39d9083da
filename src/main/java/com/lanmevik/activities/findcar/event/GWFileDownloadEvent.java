/*
 * Empty event type that extends GWBaseEvent and adds no fields or behaviour.
 */
package com.lanmevik.activities.findcar.event;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWFileDownloadEvent extends GWBaseEvent {

}
