/*
 * Tests the nickname editor opened from the personal data screen. That screen is kept in a
 * controller so it can be paused while the editor runs and resumed later to check the name it
 * shows. A good name is trimmed, saved on the server and shown on return. A refused server reply
 * must leave the session user and the editor as they were. Each bad input in a table must give its
 * own toast and change nothing on the server. restoreUser destroys the personal data screen and
 * resets the stored nickname.
 */
package com.lanmevik.activities.personaldata.nickname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmevik.AppTestBase;
import com.lanmevik.account.login.GWLoginManager;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.activities.personaldata.GWPersonalDataActivity;
import com.lanmevik.easyparking.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.Data;
import server.StandInServer;

public class NickNameTest extends AppTestBase {

    private static final String PHONE = "13700137007";

    private Data.User user;
    /**
     * Kept for the whole test so openNickname can pause it and the saving test can resume it.
     */
    private ActivityController<GWPersonalDataActivity> personalData;

    @Before
    public void openPersonalData() throws Exception {
        user = StandInServer.start(PORT).data.userByPhone(PHONE);
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        logInByToken(PHONE, PASSWORD_HASH);
        home.findViewById(R.id.id_home_page_activity_personal_head).performClick();
        personalData = Robolectric.buildActivity(GWPersonalDataActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    @After
    public void restoreUser() {
        personalData.pause().stop().destroy();
        user.nickName = "小七";
    }

    private GWNickNameActivity openNickname() {
        personalData.get().findViewById(R.id.person_motif_nick_name).performClick();
        Intent next = shadowOf(personalData.get()).getNextStartedActivity();
        // Paused as a real move to another screen would pause it, so a later resume matches coming
        // back to it.
        personalData.pause();
        return start(GWNickNameActivity.class, next);
    }

    private static void submit(GWNickNameActivity screen, String nickname) {
        ((EditText) screen.findViewById(R.id.nickname_edittext)).setText(nickname);
        screen.findViewById(R.id.id_nickname_ensure).performClick();
    }

    @Test
    public void aGoodNicknameIsSavedAndShown() throws Exception {
        GWNickNameActivity screen = openNickname();
        // Eight Chinese characters: 16 bytes in GBK, the most allowed.
        submit(screen, " 停车场的老朋友们 ");
        // The leading and trailing spaces are dropped before saving, as the stored value checked
        // below shows.
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.modify_suss), ShadowToast.getTextOfLatestToast());
        assertEquals("停车场的老朋友们", user.nickName);

        // Coming back to personal data must show the saved name.
        personalData.resume();
        assertEquals("停车场的老朋友们", ((TextView) personalData.get().findViewById(R.id.person_motif_nick_name)).getText().toString());
    }

    @Test
    public void aRefusedChangeKeepsTheLoggedInUser() throws Exception {
        GWNickNameActivity screen = openNickname();
        // The session has expired on the server: the refusal carries no user.
        StandInServer.start(PORT).data.tokens.remove(GWLoginManager.getInstance().getToken());
        // With its token removed the server refuses, and the reply, whose status starts with 30,
        // is found in the app's log.
        submit(screen, "新名字");
        waitFor(() -> ShadowLog.getLogsForTag("EsayParking_Log").stream().anyMatch(item -> item.msg.startsWith("后台返回：{\"status\":30")));
        assertTrue(LoginSession.getInstance().isLoggedIn());
        // The session user keeps the old nickname, so the refusal neither replaced nor cleared it.
        assertEquals("小七", LoginSession.getInstance().getUserEntity().getNickName());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void badNicknamesAreRefusedWithTheirMessages() {
        GWNickNameActivity screen = openNickname();
        // Each row is an input and its expected toast. '#' and full-width brackets count as
        // special characters, and a surrogate pair is refused as an emoji. Blanks count as empty.
        // Nine Chinese characters make 18 GBK bytes and seventeen Latin letters make 17, both over
        // the 16 allowed.
        String[][] cases = {
                {"停车#1", "禁止输入特殊字符"},
                {"小七（新）", "禁止输入特殊字符"},
                {"笑\uD83D\uDE00", "禁止输入表情字符"},
                {"   ", screen.getString(R.string.nickname_noisnull)},
                {"停车场的老朋友们好", screen.getString(R.string.nickname_changdu)},
                {"abcdefghijklmnopq", screen.getString(R.string.nickname_changdu)},
        };
        for (String[] refused : cases) {
            submit(screen, refused[0]);
            // The input is passed as the assertion message, so a failure names its case.
            assertEquals(refused[0], refused[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(screen.isFinishing());
        assertEquals("小七", user.nickName);
        // Exactly one toast per case: no input gave an extra message or none.
        assertEquals(cases.length, ShadowToast.shownToastCount());
    }
}
