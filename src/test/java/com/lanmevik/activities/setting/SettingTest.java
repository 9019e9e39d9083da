/*
 * Tests the settings screen as reached from the home screen's drawer button, building each screen
 * with Robolectric and the start and waitFor helpers inherited from AppTestBase. openSettings and
 * the log-out test keep the home controller in a field, so that closeHome can finish its lifecycle
 * after every test. The update tests first set an older installed version with installAppVersion,
 * before home starts, so that the start-up check already sees it. Replies to clicks arrive
 * asynchronously, so the tests poll with waitFor or step the main looper rather than asserting
 * straight after a click.
 */
package com.lanmevik.activities.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanmevik.AppTestBase;
import com.lanmevik.account.login.GWLoginManager;
import com.lanmevik.account.login.LoginInfo;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.UrlConfig;
import com.lanmevik.utils.AppConfig;
import com.lanmevik.utils.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;

/**
 * The settings screen from the home drawer: about and help pages, the manual update check (the
 * server offers version 1.0 as a forced update), log out.
 */
public class SettingTest extends AppTestBase {

    /**
     * Stays null in tests that never start home, which is why closeHome checks it first.
     */
    private ActivityController<GWHomePageActivity> home = null;

    @After
    public void closeHome() {
        if (home != null) {
            // Finishes home's lifecycle so that a home started in one test does not carry over
            // into the next.
            home.pause().stop().destroy();
        }
    }

    /** Installs the app as another build: the version it reads at start. */
    private static void installAppVersion(String version) {
        Application app = RuntimeEnvironment.getApplication();
        // Changes the versionName in the package info that Robolectric's package manager returns
        // for this app; AppConfig.init then runs again so that it takes up the new name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
        AppConfig.init(app);
    }

    /** Starts the home screen and opens settings from its drawer; home goes to the background. */
    private GWSettingActivity openSettings() {
        home = Robolectric.buildActivity(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The set-up button starts settings through an intent. The intent is taken from home's
        // list of started activities and handed to start, so settings is built here rather than
        // launched by the framework.
        home.get().findViewById(R.id.id_home_page_activity_set_up_btn).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // Pausing home mimics its going to the background before settings comes up.
        home.pause();
        return start(GWSettingActivity.class, next);
    }

    /** Taps "check update" and waits for the dialog the reply brings. */
    private static AlertDialog checkUpdate(GWSettingActivity settings) throws Exception {
        // On an older build the start-up check's dialog is already in the list, so the wait below
        // counts from the current size and ends only when a new dialog is added.
        int shown = ShadowDialog.getShownDialogs().size();
        settings.findViewById(R.id.id_setting_activity_update_text).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown);
        // The most recent alert dialog is taken to be the one that the reply brought.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** An older build than the server's: the start check offers the update first, then settings is used. */
    private GWSettingActivity openSettingsOnAnOlderBuild() throws Exception {
        // The test names the server's version as 1.0, and 0.9 is older than it, so the start-up
        // check offers the update.
        installAppVersion("0.9");
        GWSettingActivity settings = openSettings();
        // Exactly one dialog, the start-up offer, must be showing before settings is used, so that
        // checkUpdate counts from one.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 1);
        return settings;
    }

    @Test
    public void aboutAndHelpOpenTheirServerPages() throws Exception {
        GWSettingActivity settings = openSettings();
        // Nobody has logged in yet, so the logout button is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.id_setting_activity_logout_button).getVisibility());
        settings.findViewById(R.id.id_setting_activity_about_text).performClick();
        // Each getNextStartedActivity takes one intent off the list, so about and help come back
        // in the order they were clicked.
        Intent about = shadowOf(settings).getNextStartedActivity();
        settings.findViewById(R.id.id_setting_activity_help_text).performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();

        GWAboutWeWebActivity aboutPage = start(GWAboutWeWebActivity.class, about);
        assertEquals("关于我们", ((TextView) aboutPage.findViewById(R.id.id_TitleTextView)).getText().toString());
        // The page must load the URL that UrlConfig gives into the shared web view, and no other.
        assertEquals(UrlConfig.getAboutUrl(), shadowOf((WebView) aboutPage.findViewById(R.id.id_base_webview)).getLastLoadedUrl());

        GWUsHelpWebActivity helpPage = start(GWUsHelpWebActivity.class, help);
        assertEquals("使用帮助", ((TextView) helpPage.findViewById(R.id.id_TitleTextView)).getText().toString());
        assertEquals(UrlConfig.getHelpUrl(), shadowOf((WebView) helpPage.findViewById(R.id.id_base_webview)).getLastLoadedUrl());
    }

    @Test
    public void checkUpdateOnTheServersVersionSaysUpToDate() throws Exception {
        // installAppVersion is not called, so the build keeps the version that the test name
        // treats as the server's and nothing is offered when the screen starts.
        GWSettingActivity settings = openSettings();
        AlertDialog dialog = checkUpdate(settings);
        assertTrue(dialog.isShowing());
        // The reply dialog uses its own layout, so its button is found by id rather than through
        // getButton; in this dialog btn_updata_cancel acts as the OK button.
        View ok = dialog.findViewById(R.id.btn_updata_cancel);
        assertNotNull(ok);
        ok.performClick();
        assertTrue(!dialog.isShowing());
        // With nothing to download, the checker lets go of the screen and its network receiver.
        Intent networkChange = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // No receiver is left for CONNECTIVITY_ACTION, which shows that the checker unregistered
        // it.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(networkChange).isEmpty());
    }

    @Test
    public void updateFromANewerVersionDownloadsWithProgressAndInstalls() throws Exception {
        GWSettingActivity settings = openSettingsOnAnOlderBuild();
        AlertDialog dialog = checkUpdate(settings);
        // The title shows that an update is offered, and the message begins with the current and
        // the new version, followed by the server's notes.
        assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.startsWith("当前版本:0.9, 发现新版本:1.0"));
        assertTrue(message, message.contains("修复已知问题\n找车地图更清楚"));

        // Wifi joins the mobile data: the download goes over wifi without asking.
        ConnectivityManager network = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks a wifi network as available and connected.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast only queues the receiver on the main looper; idle runs it, so the app
        // knows about wifi before the update button is tapped.
        settings.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts the download.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The five-second limit ends the loop even if no notification ever appears; get(0) below
        // then throws and the test fails.
        long end = System.currentTimeMillis() + 5000;
        // One task at a time, so the progress notification is seen before the download ends.
        while (shadowOf(notifications).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            // When the looper has nothing queued the loop sleeps, leaving time for the download to
            // post work. Otherwise it runs one task only, because idle could run everything up to
            // the end of the download, by which point the notification is gone.
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        Notification progress = shadowOf(notifications).getAllNotifications().get(0);
        // contentView holds RemoteViews; apply inflates them against the settings screen so that
        // the progress text can be read.
        View bar = progress.contentView.apply(settings, null);
        String text = ((TextView) bar.findViewById(R.id.content_view_text1)).getText().toString();
        assertTrue(text, text.contains("文件下载中"));

        // The install intent is started only after the download completes, so the test waits for
        // it.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded package must exist at the path in the intent and must not be empty.
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertEquals("下载成功！！", ShadowToast.getTextOfLatestToast());
        // The progress notification is removed once the download is done.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    @SuppressWarnings("removal")
    public void refusingAForcedUpdateExits() throws Exception {
        GWSettingActivity settings = openSettingsOnAnOlderBuild();
        AlertDialog dialog = checkUpdate(settings);
        // -1 means exit was never requested; an array is used so that the anonymous manager can
        // write to it.
        int[] exitStatus = {-1};
        // The previous manager is saved so that the finally block can put it back.
        SecurityManager before = System.getSecurityManager();
        // The app ends its process with System.exit: stop it there and note the status.
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission lets every other check pass, including the call in finally
            // that puts the old manager back.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                // Throwing here keeps System.exit from ending the JVM that runs the tests.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The negative button refuses the forced update.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // The exit may come from the click or from a task queued by it. The SecurityException
            // thrown in either case is a RuntimeException, so the catch below takes it.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException exited) {
            // the exit, stopped
        } finally {
            System.setSecurityManager(before);
        }
        // The app must exit with status 0, and it must also kill its own process, which
        // ShadowProcess records for this pid.
        assertEquals(0, exitStatus[0]);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void logOutClearsTheSessionAndHomeShowsLoggedOut() throws Exception {
        // Home starts logged out; logInByToken then logs in with the test account.
        home = Robolectric.buildActivity(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        logInByToken("13800138000", PASSWORD_HASH);
        // Pause and resume make home refresh, so that it shows the logged-in name.
        home.pause().resume();
        TextView name = home.get().findViewById(R.id.id_home_page_activity_main_name);
        assertEquals("小明", name.getText().toString());

        home.get().findViewById(R.id.id_home_page_activity_set_up_btn).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        home.pause();
        GWSettingActivity settings = start(GWSettingActivity.class, next);
        View logout = settings.findViewById(R.id.id_setting_activity_logout_button);
        // With a logged-in session the logout button is visible.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();

        assertTrue(settings.isFinishing());
        // Logging out must clear the session flag, the manager's token and the token saved in
        // preferences, all three.
        assertTrue(!LoginSession.getInstance().isLoggedIn());
        assertEquals("", GWLoginManager.getInstance().getToken());
        LoginInfo saved = new LoginInfo();
        PrefsStore.loadUserInfo(saved);
        assertEquals("", saved.token);
        // Resuming home makes it read the session again: the name goes blank and the balance shows
        // zero.
        home.resume();
        assertEquals("", name.getText().toString());
        String wallet = ((TextView) home.get().findViewById(R.id.id_home_page_activity_wallet_btn)).getText().toString();
        assertTrue(wallet, wallet.contains("我的余额:0.0"));
    }
}
