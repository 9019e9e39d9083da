// Stand-in for xUtils 2 (com.lidroid.xutils) HttpException: the error handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

/**
 * A failed HTTP request: an error reply status or the I/O failure that stopped it.
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
