/*
 * Empty event type that tags version-check responses for their subscriber.
 */
package com.jalsatro.update;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWCheckVersionEvent extends GWBaseEvent {

}
