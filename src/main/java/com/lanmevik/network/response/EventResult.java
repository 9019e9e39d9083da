package com.lanmevik.network.response;

import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.GWBaseEvent;

/**
 * Pairs an event with the bus it goes to and a success flag; create() always marks the result
 * successful.
 */
public class EventResult {
    public EventResult(BaseEventProvider eventbus, GWBaseEvent event, Boolean success) {
        this.bus = eventbus;
        this.success = success;
        this.event = event;
    }

    /**
     * The constructor overwrites this default, so it holds null if null is passed in.
     */
    public Boolean success = true;

    public GWBaseEvent event = null;

    public BaseEventProvider bus = null;
    /**
     * Neither the constructor nor create() sets tag, so it stays empty until assigned.
     */
    public String tag = "";

    static public EventResult create(BaseEventProvider eventbus, GWBaseEvent event) {
        return new EventResult(eventbus, event, true);
    }
}
