package com.lanmevik.activities.recommend.event;

import com.lanmevik.busEvent.GWBaseEvent;

/**
 * Carries the share id reply (GWShareResponse) as its target.
 */
public class GWGetShareIdEvent extends GWBaseEvent {

}
