/*
 * Checks the update check the home screen makes when it starts. The app is made to report an older
 * build and an older image pack than the server offers. The test then waits until the pack's
 * version is stored, checks that one update dialog was shown and not shown again on resume, and
 * reads the unpacked pack back through DownloadManager. The versionName is changed before
 * AppConfig.init runs, and the home screen starts only after both are set up.
 */
package com.lanmevik.activities.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanmevik.AppTestBase;
import com.lanmevik.utils.AppConfig;
import com.lanmevik.utils.PrefsStore;
import com.lanmevik.utils.download.DownloadManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The update check the home screen makes at start. */
public class StartUpdateTest extends AppTestBase {

    @Test
    public void olderBuildGetsTheDialogOnceAndTheNewerImagePackIsUnzipped() throws Exception {
        // An older build with an older image pack than the server offers.
        Application app = RuntimeEnvironment.getApplication();
        // The shadow's package info is edited in place, so the app reports build 0.9.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        AppConfig.init(app);
        // Stored pack version "0" is older than the pack the server offers.
        PrefsStore.putString("img_version", "0");

        ActivityController<GWHomePageActivity> home =
                Robolectric.buildActivity(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        try {
            // The stored version becomes "1" only once the pack has been downloaded and unzipped,
            // so the checks below wait on it.
            waitFor(() -> "1".equals(PrefsStore.getString("img_version")));
            // Coming back to home does not check again.
            home.pause().resume();
            // Idling the main looper runs anything the resume posted, so a second dialog would
            // show up in the count.
            shadowOf(Looper.getMainLooper()).idle();
            // Only one dialog was shown across the start and the resume.
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("软件更新", shadowOf(dialog).getTitle().toString());

            // The pack's map is where the find-car screens look for it.
            InputStream pack = DownloadManager.openEboStream("1");
            assertNotNull(pack);
            DataInputStream map = new DataInputStream(pack);
            // The map begins with an int length followed by that many bytes of UTF-8 text, here
            // the level name B1层.
            byte[] name = new byte[map.readInt()];
            map.readFully(name);
            map.close();
            assertEquals("B1层", new String(name, StandardCharsets.UTF_8));
        } finally {
            // The home screen is destroyed in finally, so a failed assertion still stops the
            // activity.
            home.pause().stop().destroy();
        }
    }
}
