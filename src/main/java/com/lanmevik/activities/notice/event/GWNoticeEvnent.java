/*
 * Event type that adds nothing to GWBaseEvent; its class alone distinguishes it.
 */
package com.lanmevik.activities.notice.event;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWNoticeEvnent extends GWBaseEvent {

}
