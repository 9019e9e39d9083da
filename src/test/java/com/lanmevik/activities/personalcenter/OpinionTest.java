/*
 * Covers the feedback screen reached from home. publish fills the text box and taps the publish
 * button in the title bar. Input made only of whitespace must be refused with a toast while the
 * screen stays open. Real text must reach the server, which the test confirms by reading the
 * server log captured around the submission.
 */
package com.lanmevik.activities.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lanmevik.AppTestBase;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.easyparking.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


public class OpinionTest extends AppTestBase {

    private GWPersonalCenterOpinionActivity screen;

    @Before
    public void openFromHome() throws Exception {
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        logInByToken("13700137007", PASSWORD_HASH);
        home.findViewById(R.id.id_home_page_activity_feedback_btn).performClick();
        screen = start(GWPersonalCenterOpinionActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * The text is set before the click, so the click handler reads the new value.
     */
    private void publish(String text) {
        ((EditText) screen.findViewById(R.id.id_personal_center_opinion_activity_post_text)).setText(text);
        screen.findViewById(R.id.id_personal_center_opinion_activity_title_publish_button).performClick();
    }

    @Test
    public void emptyFeedbackIsRefused() {
        // Spaces and a newline only: a check that tested just for an empty string would let this
        // through.
        publish("  \n ");
        assertEquals(screen.getString(R.string.marked_words39), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void feedbackIsStoredOnTheServer() throws Exception {
        // serverLog collects what the server logged while the lambda ran. The lambda waits for the
        // screen to finish, so the request is done before the log is read.
        String log = serverLog(() -> {
            publish("扫码缴费后闸门抬得有点慢。");
            waitFor(screen::isFinishing);
            return null;
        });
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.send_suss), ShadowToast.getTextOfLatestToast());
        assertTrue(log.contains("feedback from 13700137007: 扫码缴费后闸门抬得有点慢。"));
    }
}
