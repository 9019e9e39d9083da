// Stand-in for AFBSecLib (com.jalsatro.AFBSec): request signing, a digest of the text and key.
package com.jalsatro.AFBSec;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs request text: lowercase hex HMAC-SHA256 of the UTF-8 text keyed by the key, or SHA-256 of
 * the text when the key is null.
 */
public class AFBSecLib {

    private static final AFBSecLib instance = new AFBSecLib();

    public static AFBSecLib getInstance() {
        return instance;
    }

    public String getSign(String data, String key) {
        try {
            byte[] bytes = data.getBytes("UTF-8");
            byte[] digest;
            if (key == null) {
                digest = MessageDigest.getInstance("SHA-256").digest(bytes);
            } else {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
                digest = mac.doFinal(bytes);
            }
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            // SHA-256, HmacSHA256 and UTF-8 are always present.
            throw new IllegalStateException(e);
        }
    }
}
