package com.lanmevik.network;

/**
 * 服务器地址
 * The server root, ending with "/"; read at start from the string resource server_url.
 */
public class ServerUrl {

    public static String baseUrl = "";
}
