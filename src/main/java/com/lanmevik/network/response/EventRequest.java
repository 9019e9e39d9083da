/*
 * Bundles what a network call needs to report back: the event bus, the event to post, whether it
 * is sticky, whether it can be cancelled and the response class to parse into. The create
 * overloads differ only in which of these they fill. The overload taking a class but no sticky
 * argument forces sticky to false.
 */
package com.lanmevik.network.response;

import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.GWBaseEvent;

public class EventRequest  {
    /**
     * Field initializers run before this body, so the sticky default of true is always replaced by
     * the argument, which may be null since it is a boxed Boolean.
     */
    public EventRequest(BaseEventProvider eventbus, Boolean sticky) {
        this.bus = eventbus;
        this.sticky = sticky;
    }

    /**
     * Stays null unless one of the create factories with a class sets it.
     */
    public Class<?> responseClass = null;
    public Boolean sticky = true;
    public GWBaseEvent event = null;
    public BaseEventProvider bus = null;

    /**
     * Starts empty and no factory sets it; callers assign it directly.
     */
    public String tag = "";

    /**
     * Only the five-argument create changes this; every other path leaves it true.
     */
    public Boolean cancelable = true;

    static public EventRequest create(BaseEventProvider eventbus, Boolean sticky,
                                  GWBaseEvent event) {
        EventRequest eventRequest = new EventRequest(eventbus, sticky);
        eventRequest.event = event;

        return eventRequest;
    }

    static public <T extends GWBaseResponseModel> EventRequest create(
            BaseEventProvider eventbus, Boolean sticky, Class<T> clazz,
            GWBaseEvent event) {
        EventRequest eventRequest = new EventRequest(eventbus, sticky);
        eventRequest.responseClass = clazz;
        eventRequest.event = event;

        return eventRequest;
    }

    static public <T extends GWBaseResponseModel> EventRequest create(
            BaseEventProvider eventbus, Boolean sticky, Class<T> clazz,
            GWBaseEvent event, Boolean cancelable) {
        EventRequest eventRequest = new EventRequest(eventbus, sticky);
        eventRequest.responseClass = clazz;
        eventRequest.event = event;
        eventRequest.cancelable = cancelable;

        return eventRequest;
    }

    /**
     * Same as the four-argument form with sticky fixed to false.
     */
    static public <T extends GWBaseResponseModel> EventRequest create(
            BaseEventProvider eventbus, Class<T> clazz, GWBaseEvent event) {
        EventRequest eventRequest = new EventRequest(eventbus, false);
        eventRequest.responseClass = clazz;
        eventRequest.event = event;

        return eventRequest;
    }
}
