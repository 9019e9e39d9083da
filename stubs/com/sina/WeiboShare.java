// Stand-in for the Weibo share wrapper (com.sina): share requests are accepted and logged.
package com.sina;

import android.app.Activity;
import android.util.Log;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Weibo sharing. The stand-in logs each share request and starts no single sign-on, so there is no
 * sign-on handler to pass results to.
 */
public class WeiboShare {

    private static final String TAG = "WeiboShare";

    private static final WeiboShare instance = new WeiboShare();

    public static WeiboShare getInstance() {
        return instance;
    }

    /** Shares text with a link and an image URL. */
    public void share(Activity activity, String text, String url, String imageUrl) {
        Log.i(TAG, "share: " + text + " / " + url + " / " + imageUrl);
    }

    /** The sign-on under way, if any: none in the stand-in. */
    public SsoHandler getSsoHandler() {
        return null;
    }
}
