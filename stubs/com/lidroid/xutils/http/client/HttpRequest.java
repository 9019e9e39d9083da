// Stand-in for xUtils 2 (com.lidroid.xutils) HttpRequest: only its HttpMethod enum, for HttpUtils.send.
package com.lidroid.xutils.http.client;

/**
 * Holds the request method HttpUtils.send accepts: every caller posts.
 */
public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
