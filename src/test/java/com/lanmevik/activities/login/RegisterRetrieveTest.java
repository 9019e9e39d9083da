/*
 * Exercises registration and password retrieval along two paths: the H5 pages reached by links on
 * the login web page, and the native screens started for result from the native login screen. Each
 * flow asks for an SMS code through smsCode, which runs a request and then yields the code the
 * server issued for that phone. The code is then submitted with a password. Success is judged by
 * toasts, the screen finishing, the result handed back to the login screen and a later login
 * through LoginSession. Refusals are judged by the dialog text read in tipText. Tests that create
 * accounts each use a different phone number.
 */
package com.lanmevik.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmevik.AppTestBase;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.UrlConfig;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Registering and retrieving a password, on the H5 pages (reached from the login page's links) and
 * on the native screens (opened by their registry names). The SMS code is read from the server's
 * log, the stand-in's SMS.
 */
public class RegisterRetrieveTest extends AppTestBase {

    /**
     * Content type for posts to the H5 pages, whose bodies are built as name=value pairs joined by
     * &; the server interfaces in registerOnServer take JSON instead.
     */
    private static final String FORM = "application/x-www-form-urlencoded";

    /** Opens LOGINWEB as checkLogin does, follows one of its page's links and opens the screen it routes to. */
    private <T extends Activity> T followLoginPageLink(String path, Class<T> screen) {
        // The start bundle carries the login page URL under webUrl and a screen title.
        Bundle params = new Bundle();
        params.putString("webUrl", UrlConfig.getLoginThrowUrl());
        params.putString("title", "登录");
        GWLoginWebActivity login = start(GWLoginWebActivity.class, params);
        WebView webView = login.findViewById(R.id.id_base_webview);
        // A true return means the app took over the link instead of letting the WebView load it;
        // the login screen must then close and hand off to the routed screen.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, baseUrl() + path));
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T page = start(screen, next);
        // The routed screen must load exactly the link's URL, baseUrl() plus path.
        assertEquals(baseUrl() + path, shadowOf((WebView) page.findViewById(R.id.id_base_webview)).getLastLoadedUrl());
        return page;
    }

    /** Asks the H5 page for a code as its "get code" button does. */
    private static String pageCode(String path, String phone) throws Exception {
        // The response to the code request is not used; smsCode returns the code the server issued
        // for phone after the request runs.
        return smsCode(phone, () -> post(path, FORM, "action=code&phone=" + phone, true));
    }

    /** Submits the H5 page's form and hands its answer to the screen's WebView as the page would. */
    private static void submitPage(Activity page, String path, String phone, String code, String password) throws Exception {
        // Both password fields get the same value, so only the code or the account can cause a
        // refusal; the post's return value is the path the page would redirect to.
        String redirect = post(path, FORM, "phone=" + phone + "&code=" + code + "&password=" + password
                + "&password2=" + password, false);
        WebView webView = page.findViewById(R.id.id_base_webview);
        // Paths here are joined to baseUrl() with no leading character, so the redirect's first
        // character is dropped before joining; the WebView client must claim the URL for the
        // screen to act on it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, baseUrl() + redirect.substring(1)));
    }

    private static String tipText() {
        // Refusals in these flows show a dialog whose message sits in the input_money_edit view,
        // and the dialog must still be showing when read.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        return ((TextView) tip.findViewById(R.id.input_money_edit)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The native login screen, opened by its registry name from the home screen. */
    private GWLoginActivity openNativeLogin() {
        // The navigator starts screens from the current one, so the login intent is taken from the
        // home screen's shadow.
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        ActivityNavigator.startActivity(GWActivityNames.LOGIN);
        return start(GWLoginActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** Logs in on the native screen, which closes when the login succeeds. */
    private static void nativeLogin(GWLoginActivity login, String password) throws Exception {
        // Only the password is typed: the phone field must already hold the number that the
        // register or retrieve screen passed back.
        type(login, R.id.id_login_activity_password_text, password);
        login.findViewById(R.id.id_login_activity_login_button).performClick();
        // Waits for both the session to report a login and the screen to close, so neither is
        // checked early.
        waitFor(() -> LoginSession.getInstance().isLoggedIn() && login.isFinishing());
    }

    /** Hands the closed screen's result back to the login screen that opened it. */
    private static void returnResult(GWLoginActivity login, ShadowActivity.IntentForResult opened, Activity closed) {
        // The result is delivered by hand through receiveResult, pairing the intent the login
        // screen started for result with the code and data the closed screen set.
        assertTrue(closed.isFinishing());
        shadowOf(login).receiveResult(opened.intent, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    /** Registers phone with password through the server's interfaces, as the native screen does. */
    private static void registerOnServer(String phone, String md5) throws Exception {
        // The code read from the server's log goes out as varCode with the hash as pwd. Neither
        // response is checked, so a failed registration only shows up later when the test logs in.
        String code = smsCode(phone, () -> post("api/user/sendCode", "application/json",
                "{\"phone\":\"" + phone + "\",\"type\":1}", true));
        post("api/user/register", "application/json",
                "{\"phone\":\"" + phone + "\",\"varCode\":\"" + code + "\",\"pwd\":\"" + md5 + "\"}", true);
    }

    @Test
    public void registerPageWithTheRightCodeRegistersAndLogsIn() throws Exception {
        String phone = "13700000001";
        GWRegisterWebActivity page = followLoginPageLink("h5/register", GWRegisterWebActivity.class);
        String code = pageCode("h5/register", phone);
        submitPage(page, "h5/register", phone, code, "abc123");
        // The session is set asynchronously after the redirect is handled, so it is polled before
        // its phone is compared.
        waitFor(() -> LoginSession.getInstance().isLoggedIn());
        assertEquals(phone, LoginSession.getInstance().getUserEntity().getPhone());
        assertTrue(page.isFinishing());
        // The new account's password logs in too.
        assertEquals(phone, serverLoginPhone(phone, "e99a18c428cb38d5f260853678922e03"));
    }

    /**
     * Logs in by token with the given hash and returns the phone the session then holds, which
     * shows the server accepted that password for that account.
     */
    private static String serverLoginPhone(String phone, String md5) throws Exception {
        logInByToken(phone, md5);
        return LoginSession.getInstance().getUserEntity().getPhone();
    }

    @Test
    public void nativeRegisterWithTheRightCodeReturnsThePhoneAndLogsIn() throws Exception {
        String phone = "13700000003";
        GWLoginActivity login = openNativeLogin();
        // The register link starts its screen for result, so the request is kept in opened to hand
        // the result back later.
        login.findViewById(R.id.id_login_activity_register_text).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        GWRegisterActivity register = start(GWRegisterActivity.class, opened.intent);
        // GWRegisterActivity is accepted where a GWRetrievePasswordActivity is expected, so the
        // same field ids and helpers serve both screens.
        String code = requestRetrieveCode(register, phone);
        fillRetrieve(register, phone, code, "abc123", "abc123");
        register.findViewById(R.id.id_id_retrieve_password_activity_button).performClick();
        waitFor(register::isFinishing);
        assertEquals(register.getString(R.string.register_activity_success), ShadowToast.getTextOfLatestToast());

        // Once the result arrives, the login screen's phone field holds the registered number, so
        // logging in needs only the password.
        returnResult(login, opened, register);
        assertEquals(phone, ((EditText) login.findViewById(R.id.id_login_activity_phone_text)).getText().toString());
        nativeLogin(login, "abc123");
        assertEquals(phone, LoginSession.getInstance().getUserEntity().getPhone());
    }

    @Test
    public void nativeRegisterRefusesAUsedPhoneAndAWrongCode() throws Exception {
        GWLoginActivity login = openNativeLogin();
        login.findViewById(R.id.id_login_activity_register_text).performClick();
        GWRegisterActivity register = start(GWRegisterActivity.class, shadowOf(login).getNextStartedActivityForResult().intent);
        // This phone already has an account on the server, and the refusal about that is expected
        // whatever code is typed.
        fillRetrieve(register, "13900139000", "123456", "abc123", "abc123");
        register.findViewById(R.id.id_id_retrieve_password_activity_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("用户名已经被注册", tipText());

        String phone = "13700000004";
        String code = requestRetrieveCode(register, phone);
        // Picks a code sure to differ from the issued one: if the server sent 000000 the test
        // types 111111, otherwise it types 000000.
        fillRetrieve(register, phone, code.equals("000000") ? "111111" : "000000", "abc123", "abc123");
        // The first refusal's dialog is dismissed so the wait below ends only when a dialog is
        // showing again for the second attempt.
        ShadowDialog.getLatestDialog().dismiss();
        register.findViewById(R.id.id_id_retrieve_password_activity_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("验证码错误", tipText());
        assertFalse(register.isFinishing());
    }

    @Test
    public void retrievePageWithTheRightCodeSetsAPasswordThatLogsIn() throws Exception {
        String phone = "13700000005";
        // The account has to exist before its password can be retrieved; PASSWORD_HASH gives it a
        // known old password.
        registerOnServer(phone, PASSWORD_HASH);
        GWRetrievePasswordWebActivity page = followLoginPageLink("h5/retrieve", GWRetrievePasswordWebActivity.class);
        String code = pageCode("h5/retrieve", phone);
        submitPage(page, "h5/retrieve", phone, code, "newpass1");
        // The success toast and the start of the login web page are expected as soon as submitPage
        // has handed over the redirect.
        assertEquals(page.getString(R.string.modify_suss), ShadowToast.getTextOfLatestToast());
        Intent loginPage = shadowOf(page).getNextStartedActivity();
        assertEquals(GWLoginWebActivity.class.getName(), loginPage.getComponent().getClassName());

        // The login page that opens takes the new password.
        GWLoginWebActivity login = start(GWLoginWebActivity.class, loginPage);
        // submitPage always sends a code field, so an empty one goes with the login form; the new
        // password must be accepted.
        submitPage(login, "h5/login", phone, "", "newpass1");
        waitFor(() -> LoginSession.getInstance().isLoggedIn());
        assertEquals(phone, LoginSession.getInstance().getUserEntity().getPhone());
    }

    @Test
    public void retrievePageRefusesAWrongCode() throws Exception {
        String phone = "13700000006";
        registerOnServer(phone, PASSWORD_HASH);
        GWRetrievePasswordWebActivity page = followLoginPageLink("h5/retrieve", GWRetrievePasswordWebActivity.class);
        String code = pageCode("h5/retrieve", phone);
        submitPage(page, "h5/retrieve", phone, code.equals("000000") ? "111111" : "000000", "newpass1");
        // The dialog is read straight after submitPage returns, with no wait, so the refusal must
        // already be showing once the redirect is handled.
        assertEquals("验证码错误", tipText());
        // The old password still logs in.
        assertEquals(phone, serverLoginPhone(phone, PASSWORD_HASH));
    }

    @Test
    public void nativeRetrieveWithTheRightCodeSetsAPasswordThatLogsIn() throws Exception {
        String phone = "13700000007";
        registerOnServer(phone, PASSWORD_HASH);
        GWLoginActivity login = openNativeLogin();
        login.findViewById(R.id.id_login_activity_forget_password_text).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        GWRetrievePasswordActivity retrieve = start(GWRetrievePasswordActivity.class, opened.intent);
        String code = requestRetrieveCode(retrieve, phone);
        fillRetrieve(retrieve, phone, code, "newpass1", "newpass1");
        retrieve.findViewById(R.id.id_id_retrieve_password_activity_button).performClick();
        waitFor(retrieve::isFinishing);
        // marked_words28 is the retrieve screen's success toast, shown as it closes.
        assertEquals(retrieve.getString(R.string.marked_words28), ShadowToast.getTextOfLatestToast());

        returnResult(login, opened, retrieve);
        assertEquals(phone, ((EditText) login.findViewById(R.id.id_login_activity_phone_text)).getText().toString());
        nativeLogin(login, "newpass1");
        assertEquals(phone, LoginSession.getInstance().getUserEntity().getPhone());
    }

    @Test
    public void nativeRetrieveRefusesAWrongCode() throws Exception {
        String phone = "13700000008";
        registerOnServer(phone, PASSWORD_HASH);
        GWLoginActivity login = openNativeLogin();
        login.findViewById(R.id.id_login_activity_forget_password_text).performClick();
        GWRetrievePasswordActivity retrieve = start(GWRetrievePasswordActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent);
        String code = requestRetrieveCode(retrieve, phone);
        fillRetrieve(retrieve, phone, code.equals("000000") ? "111111" : "000000", "newpass1", "newpass1");
        retrieve.findViewById(R.id.id_id_retrieve_password_activity_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("验证码错误", tipText());
        assertFalse(retrieve.isFinishing());
        // A refused retrieval leaves the result code at RESULT_CANCELED, so the login screen gets
        // nothing to fill in.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(retrieve).getResultCode());
    }

    @Test
    public void retrieveFieldsAreCheckedInOrderBeforeSending() {
        GWLoginActivity login = openNativeLogin();
        login.findViewById(R.id.id_login_activity_forget_password_text).performClick();
        GWRetrievePasswordActivity retrieve = start(GWRetrievePasswordActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent);
        // Each row keeps the fields before it valid and spoils the next one. Row one leaves the
        // phone empty, then come a refused phone, a short code, a short first password and a short
        // second password. The last row has two six-character passwords that differ. The toast
        // names the first check that fails, so each row's toast matches the messages entry at the
        // same index.
        String[][] cases = {
                {"", "12345", "abcdef", "abcdef"},
                {"12800138000", "12345", "abcdef", "abcdef"},
                {"13800138000", "1234", "abcdef", "abcdef"},
                {"13800138000", "12345", "abcde", "abcdef"},
                {"13800138000", "12345", "abcdef", "abcde"},
                {"13800138000", "12345", "abcdef", "abcdeg"},
        };
        int[] messages = {R.string.marked_words4, R.string.marked_words19, R.string.marked_words21,
                R.string.marked_words2, R.string.marked_words26, R.string.marked_words27};
        // Each toast is read straight after its click with no wait, so every refusal has to come
        // from a check made before any request is sent.
        for (int i = 0; i < cases.length; i++) {
            fillRetrieve(retrieve, cases[i][0], cases[i][1], cases[i][2], cases[i][3]);
            retrieve.findViewById(R.id.id_id_retrieve_password_activity_button).performClick();
            assertEquals(retrieve.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // None of the six refusals closes the screen.
        assertFalse(retrieve.isFinishing());
    }

    private static String requestRetrieveCode(GWRetrievePasswordActivity retrieve, String phone) throws Exception {
        // The phone field has to hold the number before the code button is clicked.
        type(retrieve, R.id.id_retrieve_password_activity_phono_text, phone);
        return smsCode(phone, () -> {
            retrieve.findViewById(R.id.id_retrieve_password_activity_verification_code_button).performClick();
            // marked_words23 is the toast shown once the code request has gone through. Waiting
            // for it inside the supplier means smsCode looks for the code only after it was
            // issued.
            waitFor(() -> retrieve.getString(R.string.marked_words23).equals(ShadowToast.getTextOfLatestToast()));
            // The supplier's value is not used; smsCode yields the code itself.
            return null;
        });
    }

    /**
     * All four fields are set on every call, so each call fully replaces what an earlier case
     * typed.
     */
    private static void fillRetrieve(GWRetrievePasswordActivity retrieve, String phone, String code, String password1, String password2) {
        type(retrieve, R.id.id_retrieve_password_activity_phono_text, phone);
        type(retrieve, R.id.id_retrieve_password_activity_identifying_code_text, code);
        type(retrieve, R.id.id_retrieve_password_activity_password_text1, password1);
        type(retrieve, R.id.id_retrieve_password_activity_password_text2, password2);
    }
}
