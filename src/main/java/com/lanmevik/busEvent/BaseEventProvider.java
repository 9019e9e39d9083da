/*
 * Contract for objects that hand out bus events, either a default event or one chosen by key.
 */
package com.lanmevik.busEvent;

/**
 * 事件提供者
 */
public interface BaseEventProvider {

    GWBaseEvent getBaseEvent();

    GWBaseEvent getBaseEvent(String key);
}
