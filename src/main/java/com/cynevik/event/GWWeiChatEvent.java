/*
 * Event type whose JSONObject target GWWeiChat's subscriber reads for payment.
 */
package com.cynevik.event;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWWeiChatEvent extends GWBaseEvent
{
}
