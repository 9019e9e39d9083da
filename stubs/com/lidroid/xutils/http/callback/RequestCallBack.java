// Stand-in for xUtils 2 (com.lidroid.xutils) RequestCallBack: HttpUtils calls it on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Request callbacks, all called on the main looper: onStart, then onLoading while bytes arrive,
 * then either onSuccess or onFailure.
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /**
     * @param total       bytes expected (-1 when the reply gives no length)
     * @param current     bytes done so far
     * @param isUploading true while sending, false while receiving
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
