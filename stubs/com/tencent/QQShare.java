// Stand-in for the QQ share wrapper (com.tencent): share requests are accepted and logged.
package com.tencent;

import android.app.Activity;
import android.util.Log;

/**
 * QQ and QZone sharing. The stand-in logs each share request.
 */
public class QQShare {

    private static final String TAG = "QQShare";

    private static final QQShare instance = new QQShare();

    public static QQShare getInstance() {
        return instance;
    }

    /**
     * Shares a web page.
     *
     * @param kind 1 QQ, 2 QZone
     */
    public void shareWebpage(String title, String summary, String targetUrl, String imageUrl, int kind, Activity activity) {
        Log.i(TAG, "share to " + (kind == 2 ? "QZone" : "QQ") + ": " + title + " / " + summary + " / "
                + targetUrl + " / " + imageUrl);
    }
}
