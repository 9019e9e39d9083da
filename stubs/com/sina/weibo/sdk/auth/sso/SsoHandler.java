// Stand-in for the old Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso): single sign-on results.
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

/**
 * Takes the activity result of a Weibo sign-on; the stand-in starts none, so it gets none.
 */
public class SsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
