/*
 * Covers changing the password from the personal data screen. Setup logs in and goes from home to
 * personal data to modify password. submit fills the old, new and repeated fields and taps
 * confirm. Empty fields and a mismatch are refused with toasts, and the stored password stays
 * unchanged. A wrong old password is refused by the server without ending the session, and a right
 * one lets a new login with the new password succeed. restorePassword writes the original hash
 * back to the server record after each test.
 */
package com.lanmevik.activities.personaldata.motifpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lanmevik.AppTestBase;
import com.lanmevik.account.login.GWLoginManager;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.activities.personaldata.GWPersonalDataActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.login.GWUserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.Data;
import server.StandInServer;

public class ModifyPasswordTest extends AppTestBase {

    private static final String PHONE = "13700137007";
    /**
     * The hash of the starting password. Tests compare the server's stored pwd to it to see
     * whether anything changed.
     */
    private static final String MD5 = PASSWORD_HASH;

    private Data.User user;
    private GWModifyPasswordActivity screen;

    @Before
    public void openFromPersonalData() throws Exception {
        user = StandInServer.start(PORT).data.userByPhone(PHONE);
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        logInByToken(PHONE, MD5);
        home.findViewById(R.id.id_home_page_activity_personal_head).performClick();
        GWPersonalDataActivity personalData = start(GWPersonalDataActivity.class, shadowOf(home).getNextStartedActivity());
        personalData.findViewById(R.id.person_layout_modify_password).performClick();
        screen = start(GWModifyPasswordActivity.class, shadowOf(personalData).getNextStartedActivity());
    }

    @After
    public void restorePassword() {
        user.pwd = MD5;
    }

    private void submit(String oldPassword, String newPassword, String again) {
        ((EditText) screen.findViewById(R.id.id_retrieve_password_activity_password_text1)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.id_retrieve_password_activity_password_text2)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.id_retrieve_password_activity_password_text3)).setText(again);
        screen.findViewById(R.id.id_password_ensure).performClick();
    }

    @Test
    public void emptyFieldsAndAMismatchAreRefused() {
        // Each row holds old, new, repeat and the expected toast: empty old, a new password of one
        // space, empty repeat, and two different new values each get their own message.
        String[][] cases = {
                {"", "654321", "654321", screen.getString(R.string.marked_words2_3)},
                {"123456", " ", "654321", screen.getString(R.string.marked_words2_2)},
                {"123456", "654321", "", screen.getString(R.string.marked_words2_4)},
                {"123456", "654321", "654320", screen.getString(R.string.password_nosame)},
        };
        // All cases run on the same screen, so each refusal has to leave it open for the next
        // submission.
        for (String[] refused : cases) {
            submit(refused[0], refused[1], refused[2]);
            assertEquals(refused[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(screen.isFinishing());
        // The stored hash is unchanged, so no case changed the password on the server.
        assertEquals(MD5, user.pwd);
    }

    @Test
    public void aWrongOldPasswordIsRefusedByTheServer() throws Exception {
        GWUserEntity before = LoginSession.getInstance().getUserEntity();
        // The server is expected to refuse 000000 as the old password, answering with status 3,
        // which is read from the app's log of the reply.
        submit("000000", "654321", "654321");
        waitFor(() -> ShadowLog.getLogsForTag("EsayParking_Log").stream().anyMatch(item -> item.msg.startsWith("后台返回：{\"status\":3,")));
        assertSame(before, LoginSession.getInstance().getUserEntity());
        assertFalse(screen.isFinishing());
        // A wrong old password must not log the user out.
        assertTrue(LoginSession.getInstance().isLoggedIn());
        assertEquals(MD5, user.pwd);
    }

    @Test
    public void aRightOldPasswordChangesItAndLogsInAgainWithIt() throws Exception {
        submit("123456", "654321", "654321");
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.modify_suss), ShadowToast.getTextOfLatestToast());

        // Logging out and back in with the new password for PHONE shows that the server stored it.
        // The session phone confirms it is the same account.
        GWLoginManager.getInstance().logout();
        GWLoginManager.getInstance().loginWithPassword("654321", PHONE);
        waitFor(() -> LoginSession.getInstance().isLoggedIn());
        assertEquals(PHONE, LoginSession.getInstance().getUserEntity().getPhone());
    }
}
