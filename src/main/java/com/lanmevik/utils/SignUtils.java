/*
 * Makes random decimal strings and signs parameter strings with AFBSecLib.
 */
package com.lanmevik.utils;

import com.jalsatro.AFBSec.AFBSecLib;

public class SignUtils {
    public static String randomString() {
        return String.valueOf(100000.0D * Math.random());
    }

    public static String signParams(String params, String password) {
        // An empty password is passed as null, and "&" is appended to params before signing.
        if ((password != null) && (password.isEmpty())) {
            password = null;
        }
        return AFBSecLib.getInstance().getSign(params + "&", password);
    }
}
