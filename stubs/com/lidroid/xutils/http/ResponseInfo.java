// Stand-in for xUtils 2 (com.lidroid.xutils) ResponseInfo: the result handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

/**
 * Result of a request: the downloaded File for download(), the reply body text for send().
 */
public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
