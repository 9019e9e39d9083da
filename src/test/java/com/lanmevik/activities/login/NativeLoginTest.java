/*
 * Drives the native login screen the way a user reaches it. The home screen is started, the login
 * screen is opened through ActivityNavigator by its registry name, and the intent the home screen
 * launched is used to start it. Phone and password are typed and the button clicked, then each
 * test reads the shared LoginSession and GWLoginManager singletons to see the outcome.
 */
package com.lanmevik.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmevik.AppTestBase;
import com.lanmevik.account.login.GWLoginManager;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The native login screen, opened by its registry name: phone and password. */
public class NativeLoginTest extends AppTestBase {

    private GWLoginActivity submit(String phone, String password) {
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        // The navigator launches from the current screen, so the login intent is read back from
        // the home screen's shadow as its next started activity.
        ActivityNavigator.startActivity(GWActivityNames.LOGIN);
        GWLoginActivity login = start(GWLoginActivity.class, shadowOf(home).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.id_login_activity_phone_text)).setText(phone);
        ((EditText) login.findViewById(R.id.id_login_activity_password_text)).setText(password);
        login.findViewById(R.id.id_login_activity_login_button).performClick();
        return login;
    }

    @Test
    public void rightPasswordLogsInAndCloses() throws Exception {
        GWLoginActivity login = submit("13800138000", "123456");
        // Login completes asynchronously, so the screen finishing is awaited as the sign of
        // success before the session is read.
        waitFor(login::isFinishing);
        assertTrue(LoginSession.getInstance().isLoggedIn());
        assertEquals("小明", LoginSession.getInstance().getUserEntity().getNickName());
        assertFalse(GWLoginManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void wrongPasswordIsRefusedWithItsMessage() throws Exception {
        GWLoginActivity login = submit("13800138000", "654321");
        // A refusal shows a dialog rather than a toast, so the test polls until one exists before
        // reading it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("密码错误", ((TextView) tip.findViewById(R.id.input_money_edit)).getText().toString());
        assertFalse(LoginSession.getInstance().isLoggedIn());
        // A refused login leaves the token as the empty string rather than null, and the login
        // screen stays open.
        assertEquals("", GWLoginManager.getInstance().getToken());
        assertFalse(login.isFinishing());
    }
}
