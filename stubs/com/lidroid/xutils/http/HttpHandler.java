// Stand-in for xUtils 2 (com.lidroid.xutils) HttpHandler: the handle of one running HttpUtils request.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Handle of a request started by HttpUtils. After cancel() the request stops at its next read and
 * no more callbacks are called; setRequestCallBack swaps (or with null drops) the callback.
 */
public class HttpHandler<T> {

    private volatile RequestCallBack<T> callBack;
    private volatile boolean cancelled = false;

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setRequestCallBack(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }
}
