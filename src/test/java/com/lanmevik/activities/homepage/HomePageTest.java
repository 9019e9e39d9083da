/*
 * Checks the home screen while logged out: its buttons, the login page behind guarded drawer
 * entries, the title photo's drawer toggle, the name shown after a login that arrives once the
 * screen has been recreated, and the exit prompt on back. Each test starts the home screen with an
 * ACTION_MAIN intent, as a launcher does.
 */
package com.lanmevik.activities.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lanmevik.AppTestBase;
import com.lanmevik.activities.findyard.GWFindYardActivity;
import com.lanmevik.activities.login.GWLoginWebActivity;
import com.lanmevik.easyparking.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomePageTest extends AppTestBase {

    private GWHomePageActivity startHome() {
        return start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    @Test
    public void startShowsTheLoggedOutHomeScreen() {
        GWHomePageActivity home = startHome();
        assertNotNull(home.findViewById(R.id.id_home_page_fragment_look_park_btn));
        assertNotNull(home.findViewById(R.id.id_home_page_fragment_pay_btn));
        String wallet = ((TextView) home.findViewById(R.id.id_home_page_activity_wallet_btn)).getText().toString();
        // Logged out, the wallet button shows a balance of 0.0.
        assertTrue(wallet, wallet.contains("我的余额:0.0"));
    }

    @Test
    public void homeButtonOpensItsScreen() {
        GWHomePageActivity home = startHome();
        home.findViewById(R.id.id_home_page_fragment_look_park_btn).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GWFindYardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void guardedDrawerEntryOpensLoginPageWhileLoggedOut() {
        GWHomePageActivity home = startHome();
        // The wallet entry needs a login. Logged out, it opens the web login page instead, with a
        // URL under the app's base URL.
        home.findViewById(R.id.id_home_page_activity_wallet_btn).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GWLoginWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBundleExtra("params").getString("webUrl").startsWith(baseUrl()));
    }

    @Test
    public void titlePhotoTogglesTheDrawer() {
        GWHomePageActivity home = startHome();
        GWDragLayout drawer = home.findViewById(R.id.id_home_page_activity_draglayoutl);
        // The same button opens the drawer and then closes it.
        home.findViewById(R.id.id_home_page_title_headphoto_btn).performClick();
        assertEquals(GWDragLayout.Status.Open, drawer.getStatus());
        home.findViewById(R.id.id_home_page_title_headphoto_btn).performClick();
        assertEquals(GWDragLayout.Status.Close, drawer.getStatus());
    }

    @Test
    public void aRecreatedHomeStillHearsTheLogin() throws Exception {
        ActivityController<GWHomePageActivity> screen = Robolectric.buildActivity(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The login happens only after recreate, so the name check shows that the new activity
        // instance, not the destroyed one, receives the login.
        screen.recreate();
        logInByToken("13800138000", PASSWORD_HASH);
        TextView name = screen.get().findViewById(R.id.id_home_page_activity_main_name);
        assertEquals("13800138000", name.getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void backKeyAsksBeforeExiting() {
        GWHomePageActivity home = startHome();
        // onKeyDown is called directly with a back key press, and it must show the confirm dialog
        // rather than close the screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.marked_words8), shadowOf(dialog).getMessage().toString());
    }
}
