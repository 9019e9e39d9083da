/*
 * Wraps a single static Otto Bus. It keeps its own record of registered objects and passes each
 * registration or unregistration to Otto only once, since Otto throws on a repeated register or on
 * unregistering an unknown object.
 */
package com.lanmevik.busEvent;

import com.squareup.otto.Bus;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * 事件总线
 */
public class BusEventManager {

    private static final Bus bus = new Bus();

    /**
     * Compared by identity, not equals, so two equal but distinct objects are each registered.
     */
    private static final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public static void register(Object object) {
        // Null is ignored. The set's add returns false for an object already held, so that object
        // is not registered twice.
        if (object != null && registered.add(object)) {
            bus.register(object);
        }
    }

    public static void unregister(Object object) {
        if (registered.remove(object)) {
            bus.unregister(object);
        }
    }

    public static void post(Object event) {
        bus.post(event);
    }
}
