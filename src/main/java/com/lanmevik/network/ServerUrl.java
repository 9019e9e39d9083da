/*
 * Holds the shared server base address that every UrlConfig getter prefixes.
 */
package com.lanmevik.network;

/**
 * 服务器地址
 */
public class ServerUrl {

    public static String baseUrl = "";
}
