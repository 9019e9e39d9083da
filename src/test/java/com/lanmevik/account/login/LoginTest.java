/*
 * Drives the login paths against the in-process server: a web login page whose redirect logs the
 * session in, a wrong password that leaves a tip dialog and no token, a token saved in preferences
 * that logs in when the application is created again, and the home screen's notice dots for two
 * seed users. Replies come back on worker threads, so most checks first wait on
 * LoginSession.isLoggedIn or on a view, with waitFor idling the main looper meanwhile.
 */
package com.lanmevik.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanmevik.AppTestBase;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.activities.login.GWLoginWebActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.UrlConfig;
import com.lanmevik.utils.PrefsStore;
import com.lanmevik.windows.GWApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

    /** Opens LOGINWEB as LoginSession.checkLogin does and submits the server's form. */
    private GWLoginWebActivity submitLoginPage(String phone, String password) throws Exception {
        Bundle params = new Bundle();
        params.putString("webUrl", UrlConfig.getLoginThrowUrl());
        params.putString("title", "登录");
        GWLoginWebActivity page = start(GWLoginWebActivity.class, params);
        WebView webView = page.findViewById(R.id.id_base_webview);
        // The page must have loaded the login URL before the form is posted; otherwise the
        // redirect below would reach a page that never opened.
        assertEquals(UrlConfig.getLoginThrowUrl(), shadowOf(webView).getLastLoadedUrl());
        // Redirects are not followed, so post returns the 302's Location instead of a page body.
        String redirect = post("h5/login", "application/x-www-form-urlencoded",
                "phone=" + phone + "&password=" + password, false);
        // substring(1) drops the Location's leading character, taken to be a slash, since baseUrl
        // already ends in one. The page's own WebViewClient then sees the full URL, just as a real
        // web view would on the redirect.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, baseUrl() + redirect.substring(1));
        return page;
    }

    @Test
    public void loginPageRedirectLogsInAndHomeShowsTheUser() throws Exception {
        submitLoginPage("13800138000", "123456");
        // The login reply reaches the session only after the main looper runs, hence the wait
        // before the assertion.
        waitFor(() -> LoginSession.getInstance().isLoggedIn());
        assertTrue(LoginSession.getInstance().isLoggedIn());
        // Home is started after the session is logged in and asserted on without waiting, so the
        // name and wallet must be filled while the screen is created.
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals("小明", ((TextView) home.findViewById(R.id.id_home_page_activity_main_name)).getText().toString());
        String wallet = ((TextView) home.findViewById(R.id.id_home_page_activity_wallet_btn)).getText().toString();
        // The wallet text may carry more than the amount, so it is matched by contains, with the
        // full text as the failure message.
        assertTrue(wallet, wallet.contains("100.0"));
    }

    @Test
    public void wrongPasswordShowsTipDialogAndStoresNothing() throws Exception {
        submitLoginPage("13800138000", "wrong");
        // Nothing waits here: the tip dialog must already be showing when shouldOverrideUrlLoading
        // returns.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("密码错误", ((TextView) tip.findViewById(R.id.input_money_edit)).getText().toString());
        assertFalse(LoginSession.getInstance().isLoggedIn());
        // An empty token, not null, is what the login manager reports when nothing is stored.
        assertEquals("", GWLoginManager.getInstance().getToken());
    }

    @Test
    public void savedTokenLogsInAtStart() throws Exception {
        // A real token from the server is saved as a prior session would have left it, then
        // onCreate runs again to replay the app's start, which reads it back.
        PrefsStore.saveLogin(serverLogin("13800138000", PASSWORD_HASH), "13800138000", GWLoginType.SERVER);
        ((GWApplication) RuntimeEnvironment.getApplication()).onCreate();
        waitFor(() -> LoginSession.getInstance().isLoggedIn());
        assertEquals("小明", LoginSession.getInstance().getUserEntity().getNickName());
    }

    /** Logs in by token from the home screen, as the login page does, and returns the home it opens. */
    private GWHomePageActivity homeLoggedInAs(String phone, String passwordHash) throws Exception {
        // The first home is the current screen when logInByToken runs, because the login reopens
        // home through it. The second start returns a fresh home built from the logged-in session.
        start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        logInByToken(phone, passwordHash);
        return start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    @Test
    public void unreadNoticesShowBothDotsOnHome() throws Exception {
        GWHomePageActivity home = homeLoggedInAs("13800138000", PASSWORD_HASH);
        View dot = home.findViewById(R.id.id_home_page_activity_red_park);
        // Both dots are set from a later reply, so this waits on one and then checks both.
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.notice__redpark_image).getVisibility());
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void noUnreadNoticesShowNoDots() throws Exception {
        // A second seed user, whose hash is passed as given. waitFor(() -> false) idles for the
        // full five seconds, so a late reply has had every chance to show a dot before GONE is
        // asserted.
        GWHomePageActivity home = homeLoggedInAs("13900139000", "fce1e4229fc8b9e55d2ce54ffbd2b2df");
        waitFor(() -> false);
        assertEquals(View.GONE, home.findViewById(R.id.notice__redpark_image).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.id_home_page_activity_red_park).getVisibility());
    }
}
