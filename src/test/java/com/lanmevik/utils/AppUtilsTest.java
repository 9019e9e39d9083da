/*
 * isOlderVersion(local, remote) is true only when remote is newer, comparing the dot-separated
 * parts as numbers from the left.
 */
package com.lanmevik.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The version rule the update check rests on. */
public class AppUtilsTest {

    @Test
    public void aLaterRemoteVersionIsNewerPartByPartAsNumbers() {
        assertTrue(AppUtils.isOlderVersion("1.0", "1.1"));
        // 2 is less than 10 as a number, even though "10" sorts before "2" as text.
        assertTrue(AppUtils.isOlderVersion("1.2", "1.10"));
        assertTrue(AppUtils.isOlderVersion("1.9", "2.0"));
        // The missing third part of 1.0 counts as 0, and 0 is less than 1.
        assertTrue(AppUtils.isOlderVersion("1.0", "1.0.1"));
        // An unknown local version counts as 0.
        assertTrue(AppUtils.isOlderVersion("", "1.0"));
    }

    @Test
    public void theSameOrAnEarlierRemoteVersionIsNotNewer() {
        assertFalse(AppUtils.isOlderVersion("1.0", "1.0"));
        assertFalse(AppUtils.isOlderVersion("1.10", "1.2"));
        // The first part decides here: 2 is greater than 1, so the later parts are never compared.
        assertFalse(AppUtils.isOlderVersion("2.0", "1.9.9"));
        assertFalse(AppUtils.isOlderVersion("1.0.1", "1.0"));
    }
}
