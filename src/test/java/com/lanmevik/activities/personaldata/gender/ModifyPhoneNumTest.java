/*
 * Exercises changing the bound phone number. Setup reaches the screen from home through personal
 * data and fills in the old and new numbers, so each test only has to send a code and submit.
 * smsCode reads the code back from the server's log, the way a user would read an SMS. The tests
 * cover the send button's countdown, asking again after a failed request, refusal of a wrong code,
 * and a right code updating both the server record and the session user. restorePhone resets the
 * server record afterwards.
 */
package com.lanmevik.activities.personaldata.gender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.lanmevik.AppTestBase;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.activities.personaldata.GWPersonalDataActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ServerUrl;
import com.lanmevik.network.netdata.login.GWUserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


import server.Data;
import server.StandInServer;

public class ModifyPhoneNumTest extends AppTestBase {

    private static final String PHONE = "13700137007";
    private static final String NEW_PHONE = "13700137008";

    /**
     * The server record for PHONE, compared after submitting to see whether the change reached the
     * server.
     */
    private Data.User user;
    private GWModifyPhoneNumActivity screen;

    @Before
    public void openFromPersonalData() throws Exception {
        user = StandInServer.start(PORT).data.userByPhone(PHONE);
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        logInByToken(PHONE, PASSWORD_HASH);
        home.findViewById(R.id.id_home_page_activity_personal_head).performClick();
        GWPersonalDataActivity personalData = start(GWPersonalDataActivity.class, shadowOf(home).getNextStartedActivity());
        personalData.findViewById(R.id.person_layout_binding_phone).performClick();
        screen = start(GWModifyPhoneNumActivity.class, shadowOf(personalData).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.person_modify_old_phonenum)).setText(PHONE);
        ((EditText) screen.findViewById(R.id.person_modify_new_phonenum)).setText(NEW_PHONE);
    }

    @After
    public void restorePhone() {
        user.phone = PHONE;
    }

    /** Taps "send code" and reads the code the server writes to its log, as a tester would. */
    private String sendCode(int taps) throws Exception {
        // smsCode returns the code sent to NEW_PHONE during the lambda. The lambda waits for the
        // code-sent toast, so the request is done before the log is read.
        return smsCode(NEW_PHONE, () -> {
            // taps lets a test press the send button several times within one captured run.
            for (int i = 0; i < taps; i++) {
                screen.findViewById(R.id.person_send_yanzheng_ma).performClick();
            }
            waitFor(() -> screen.getString(R.string.marked_words23).equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
    }

    private void changeWith(String code) {
        ((EditText) screen.findViewById(R.id.person_modify_yanzheng_ma)).setText(code);
        screen.findViewById(R.id.id_phonenum_ensure).performClick();
    }

    @Test
    public void theCodeIsSentOnceAndCountedDown() throws Exception {
        Button send = screen.findViewById(R.id.person_send_yanzheng_ma);
        sendCode(2);
        // The countdown starts at 60 and the button text drops to 59 after one tick, which shows
        // that the timer runs on the button itself.
        assertEquals("60秒", send.getText().toString());
        waitFor(() -> send.getText().toString().equals("59秒"));
        assertEquals("59秒", send.getText().toString());
    }

    @Test
    public void aFailedCodeRequestLetsTheUserAskAgain() throws Exception {
        Button send = screen.findViewById(R.id.person_send_yanzheng_ma);
        String server = ServerUrl.baseUrl;
        // Points the client at a port where the request fails. The finally block restores the
        // saved base URL so the later steps in this test reach the server again.
        ServerUrl.baseUrl = "http://127.0.0.1:1/";
        try {
            send.performClick();
            // After the failure the button shows the retry text. The sendCode that follows shows
            // that the button works again and restarts the countdown at 60.
            waitFor(() -> send.getText().toString().equals(screen.getString(R.string.marked_words25)));
        } finally {
            ServerUrl.baseUrl = server;
        }
        sendCode(1);
        assertEquals("60秒", send.getText().toString());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        String code = sendCode(1);
        GWUserEntity before = LoginSession.getInstance().getUserEntity();
        // Picks whichever of two six-digit codes differs from the one sent, so the submitted code
        // is always wrong: if 000000 was sent, 111111 is used.
        changeWith(code.equals("000000") ? "111111" : "000000");
        // The refusal is detected in the app's log of the server reply; status 6 is the reply this
        // case expects.
        waitFor(() -> ShadowLog.getLogsForTag("EsayParking_Log").stream().anyMatch(item -> item.msg.startsWith("后台返回：{\"status\":6,")));
        // assertSame requires the session to keep the very same user object, so a refused reply
        // must not replace it.
        assertSame(before, LoginSession.getInstance().getUserEntity());
        assertFalse(screen.isFinishing());
        assertEquals(PHONE, user.phone);
    }

    @Test
    public void aRightCodeChangesThePhone() throws Exception {
        changeWith(sendCode(1));
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.modify_suss), ShadowToast.getTextOfLatestToast());
        // Both sides must agree: the server record and the session user now carry NEW_PHONE.
        assertEquals(NEW_PHONE, user.phone);
        assertEquals(NEW_PHONE, LoginSession.getInstance().getUserEntity().getPhone());
    }
}
