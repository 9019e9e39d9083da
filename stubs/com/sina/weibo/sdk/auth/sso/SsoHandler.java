// Stand-in for the old Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso): single sign-on results.
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;
import android.util.Log;

/**
 * Takes the activity result of a Weibo sign-on; the stand-in logs it.
 */
public class SsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.i("WeiboSso", "authorize result " + requestCode + " " + resultCode);
    }
}
