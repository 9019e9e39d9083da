package com.lanmevik.busEvent;

/**
 * 事件提供者
 * A screen or manager that sends requests hands out the event each reply is posted in; the key is an
 * ApiUrls value or a free tag.
 */
public interface BaseEventProvider {

    GWBaseEvent getBaseEvent();

    GWBaseEvent getBaseEvent(String key);
}
