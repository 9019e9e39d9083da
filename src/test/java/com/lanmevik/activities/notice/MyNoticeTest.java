/*
 * Tests the notice list against the server's message store for one user: unread dots, opening
 * notices by type, swipe delete and clear. Before each test the server is started and that user's
 * messages are copied aside. The user then logs in by token and the notice screen is opened from
 * the home screen, with a wait until four rows show. Tests change the store both directly and
 * through the app. After each test the user's messages are replaced by fresh copies of the saved
 * ones, so every test starts from the same four.
 */
package com.lanmevik.activities.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmevik.AppTestBase;
import com.lanmevik.account.login.GWLoginManager;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.activities.myaccount.GWMyIncomeStatementActivity;
import com.lanmevik.activities.personalcenter.GWCouponActivity;
import com.lanmevik.baseclass.GWBaseWebViewActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.Data;
import server.StandInServer;

public class MyNoticeTest extends AppTestBase {

    /**
     * The user id that owns this account's messages and token on the server; counts, the snapshot
     * and the restore all filter on it.
     */
    private static final int USER = 7;

    private Data data;
    /**
     * Filled in openFromHome with copies, so later changes to the live message objects, such as
     * read flags, do not reach the snapshot.
     */
    private final List<Data.Message> saved = new ArrayList<>();
    private GWMyNoticeActivity screen;
    private SwipeMenuListView list;

    @Before
    public void openFromHome() throws Exception {
        data = StandInServer.start(PORT).data;
        for (Data.Message message : data.messages) {
            if (message.userId == USER) {
                saved.add(copy(message));
            }
        }
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        logInByToken("13700137007", PASSWORD_HASH);
        home.findViewById(R.id.id_home_page_activity_notice_btn).performClick();
        screen = start(GWMyNoticeActivity.class, shadowOf(home).getNextStartedActivity());
        list = screen.findViewById(R.id.notice_listView);
        // The child count rather than the adapter count shows that all four rows have actually
        // been laid out.
        waitFor(() -> list.getChildCount() == 4);
    }

    @After
    public void restoreNotices() {
        synchronized (data.messages) {
            // Removes whatever is left of the user's messages and adds fresh copies, so the saved
            // objects never enter the live list and can be reused.
            data.messages.removeIf(message -> message.userId == USER);
            for (Data.Message message : saved) {
                data.messages.add(copy(message));
            }
        }
    }

    /**
     * Field by field copy; a field added to Data.Message needs a line here to survive the restore.
     */
    private static Data.Message copy(Data.Message from) {
        Data.Message to = new Data.Message();
        to.id = from.id;
        to.userId = from.userId;
        to.title = from.title;
        to.content = from.content;
        to.type = from.type;
        to.read = from.read;
        to.createTime = from.createTime;
        return to;
    }

    private int serverCount() {
        synchronized (data.messages) {
            // Counted under the list's lock, as the lookups below are.
            return (int) data.messages.stream().filter(message -> message.userId == USER).count();
        }
    }

    private Data.Message onServer(int id) {
        synchronized (data.messages) {
            // Looks a message up by id across all users; null means it is gone from the store.
            return data.messages.stream().filter(message -> message.id == id).findFirst().orElse(null);
        }
    }

    private View row(int position) {
        // getChildAt indexes only the visible rows, so the adapter position is shifted by the
        // first visible one; with the list scrolled to the top, position 2 is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void swipeDelete(int position) {
        View row = row(position);
        // The touch runs along the row's vertical middle, starting 5 pixels in from the list's
        // right edge and dragging to 5 pixels from the left over 60 ms, which swipes the row's
        // menu open.
        float y = row.getTop() + row.getHeight() / 2f;
        float right = list.getWidth() - 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, right - 40, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 5, y, 0));
        // The swipe menu is found as the application's latest popup window, and its first child
        // must carry the delete label before it is clicked.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
    }

    private Intent open(int position) {
        // Clicks the row as the list would and returns the intent the screen started for it.
        list.performItemClick(row(position), position, list.getItemIdAtPosition(position));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void listShowsUnreadDots() {
        String[] titles = {"周末停车活动", "充值成功", "优惠券到账", "停车缴费"};
        // The second notice is the only read one, so only its dot is gone; each title doubles as
        // the failure message.
        int[] dots = {View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) row(i).findViewById(R.id.notice_text_title)).getText().toString());
            assertEquals(titles[i], dots[i], row(i).findViewById(R.id.notice_redpark_image).getVisibility());
        }
        assertEquals("2026-11-23", ((TextView) row(0).findViewById(R.id.notice_text_time)).getText().toString());
    }

    @Test
    public void openingANoticeMarksItReadAndOpensItByType() throws Exception {
        // Row 3 opens as a web page for message 71, and the page is fetched from the server to
        // confirm it shows that notice.
        Intent message = open(3);
        assertEquals(GWBaseWebViewActivity.class.getName(), message.getComponent().getClassName());
        String url = message.getBundleExtra("params").getString("webUrl");
        assertEquals(UrlConfig.getMessageDetailUrl() + "?id=71", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("停车缴费"));
        }
        // Marking a notice read completes asynchronously, so the server's flag is polled; the row
        // rebuilt by the adapter must then hide its dot.
        waitFor(() -> onServer(71).read == 1);
        assertEquals(1, onServer(71).read);
        View opened = list.getAdapter().getView(3, null, list);
        assertEquals(View.GONE, opened.findViewById(R.id.notice_redpark_image).getVisibility());

        // Row 2 opens the coupon screen with isClick in its params, row 1 the income statement,
        // and row 0 the activity page for message 74 with its own title.
        Intent coupons = open(2);
        assertEquals(GWCouponActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals(1001, coupons.getBundleExtra("params").getInt("isClick"));
        assertEquals(GWMyIncomeStatementActivity.class.getName(), open(1).getComponent().getClassName());
        Intent activity = open(0);
        assertEquals(UrlConfig.getActivityDetailUrl() + "?id=74", activity.getBundleExtra("params").getString("webUrl"));
        assertEquals(screen.getString(R.string.activity_detail), activity.getBundleExtra("params").getString("title"));
        // The test ends only once the server has also marked 72 and 74 read.
        waitFor(() -> onServer(72).read == 1 && onServer(74).read == 1);
    }

    @Test
    public void swipeDeleteRemovesOne() throws Exception {
        // Row 1 is message 73; after the delete the list redraws three rows and keeps the others
        // in order.
        swipeDelete(1);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(screen.getString(R.string.delete_suss), ShadowToast.getTextOfLatestToast());
        assertEquals(3, serverCount());
        assertEquals(null, onServer(73));
        assertEquals("周末停车活动", ((TextView) row(0).findViewById(R.id.notice_text_title)).getText().toString());
        assertEquals("优惠券到账", ((TextView) row(1).findViewById(R.id.notice_text_title)).getText().toString());
    }

    @Test
    public void clearRemovesAll() throws Exception {
        screen.findViewById(R.id.notice_clear_text).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0 && list.getChildCount() == 0);
        assertEquals(screen.getString(R.string.delete_suss), ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverCount());
    }

    @Test
    public void aDeleteRefusedByTheServerKeepsTheList() throws Exception {
        // Already deleted elsewhere.
        synchronized (data.messages) {
            // Message 74 is row 0; removing it on the server first makes the app's delete of that
            // row fail.
            data.messages.remove(onServer(74));
        }
        swipeDelete(0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.delete_shibai), ShadowToast.getTextOfLatestToast());
        // The refused delete leaves all four entries in the adapter.
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void aSwipeDeleteAfterARefusedClearRemovesOnlyItsRow() throws Exception {
        String token = GWLoginManager.getInstance().getToken();
        // Dropping the token makes the server refuse the clear; putting it back mapped to USER
        // lets the later delete through.
        data.tokens.remove(token);
        screen.findViewById(R.id.notice_clear_text).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.delete_shibai), ShadowToast.getTextOfLatestToast());
        assertEquals(4, list.getAdapter().getCount());

        data.tokens.put(token, USER);
        swipeDelete(0);
        waitFor(() -> screen.getString(R.string.delete_suss).equals(ShadowToast.getTextOfLatestToast()));
        // Only the swiped row goes, leaving three in both the list and the store, so nothing of
        // the refused clear carries over.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, serverCount());
    }
}
