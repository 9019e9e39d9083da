// Stand-in for xUtils 2 (com.lidroid.xutils) HttpRequest: only its HttpMethod enum, for HttpUtils.send.
package com.lidroid.xutils.http.client;

/**
 * Holds the request methods HttpUtils.send accepts.
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
