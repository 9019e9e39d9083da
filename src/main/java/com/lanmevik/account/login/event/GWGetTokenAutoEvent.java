/*
 * Empty subclass of GWBaseEvent; only its type tells it apart from other events.
 */
package com.lanmevik.account.login.event;

import com.lanmevik.busEvent.GWBaseEvent;

public class GWGetTokenAutoEvent extends GWBaseEvent{

}
