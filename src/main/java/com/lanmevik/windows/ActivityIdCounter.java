/*
 * Supplies sequential IDs; each GWActivityNames constant takes one and increments it.
 */
package com.lanmevik.windows;

/**
 * ActivityID计数器
 */
public class ActivityIdCounter {
    public static int nextId = 0;
}
