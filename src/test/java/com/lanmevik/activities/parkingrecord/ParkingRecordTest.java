/*
 * Tests the parking-record list screen against the test server. Setup opens the screen from home
 * as a seed user who is logged in, then waits until the first page of ten records has arrived. The
 * helpers read records from the adapter wrapped inside the pull-to-refresh list. They load the
 * next page by scrolling to the end and reporting an idle scroll state by hand. The tests cover
 * paging, pull-down refresh, opening a record's details, and asking again for a page whose request
 * failed.
 */
package com.lanmevik.activities.parkingrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanmevik.AppTestBase;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.base.list.GWListLayout;
import com.lanmevik.base.list.PullToRefreshListView;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ServerUrl;
import com.lanmevik.network.netdata.Parking.GWParking;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ParkingRecordTest extends AppTestBase {

    private GWParkingRecordActivity screen;
    private PullToRefreshListView list;

    @Before
    public void openFromHome() throws Exception {
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        logInByToken("13700137007", PASSWORD_HASH);
        home.findViewById(R.id.id_home_page_activity_parking_record_btn).performClick();
        screen = start(GWParkingRecordActivity.class, shadowOf(home).getNextStartedActivity());
        list = ((GWListLayout) screen.findViewById(R.id.id_parking_activity_ordinary_listlayout)).getListView();
        // The first page holds ten records. Every test starts from that state.
        waitFor(() -> records().getCount() == 10);
    }

    private ListAdapter records() {
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter. Unwrapping it
        // gives counts and indexes of records only, without the extra views.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private String place(int index) {
        // A null convertView makes the adapter build a new row. This reads rows that are not on
        // screen too.
        return ((TextView) records().getView(index, null, list).findViewById(R.id.park_record_text_place)).getText().toString();
    }

    private void loadNextPage() throws Exception {
        // This scrolls to the end of the list. onScrollStateChanged is then called directly
        // because no real gesture happens, and an idle state at the bottom is what makes the list
        // ask for the next page.
        list.setSelection(records().getCount());
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A count above ten means the second page has been appended.
        waitFor(() -> records().getCount() > 10);
    }

    @Test
    public void pagesLoadAtTheEndOfTheList() throws Exception {
        assertEquals("火车站停车场", place(0));
        assertEquals("2026-10-23 09:00:00", ((TextView) records().getView(0, null, list).findViewById(R.id.park_record_text_time)).getText().toString());
        loadNextPage();
        // The second page adds two records, giving 10 + 2 = 12.
        assertEquals(12, records().getCount());
        assertEquals("科技园停车场", place(11));
    }

    @Test
    public void pullingDownRefreshesTheFirstPage() throws Exception {
        loadNextPage();
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        long t = SystemClock.uptimeMillis();
        // The drag goes down, then a short move, then a long one to y 600, then up. It pulls the
        // list down about 580 pixels from its top, which the list treats as a pull to refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 600, 0));
        // The refresh replaces the 12 loaded records with the first page of ten.
        waitFor(() -> records().getCount() == 10);
        assertEquals(10, records().getCount());
        assertEquals("火车站停车场", place(0));
    }

    @Test
    public void aRecordOpensItsDetails() throws Exception {
        // List position 1 is counted with the header view in front. The record it opens shows the
        // same place as place(0).
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The clicked record is passed as a serializable GWParking under "park" in the "params"
        // bundle.
        assertEquals(712, (int) ((GWParking) next.getBundleExtra("params").getSerializable("park")).getId());

        GWParkRecordDetailActivity detail = start(GWParkRecordDetailActivity.class, next);
        TextView place = detail.findViewById(R.id.parkdetail__record_text_place);
        // The detail screen fills its fields after an asynchronous load, so the test waits on the
        // place text before reading the rest.
        waitFor(() -> place.getText().toString().equals("火车站停车场"));
        assertEquals("建设路1001号", ((TextView) detail.findViewById(R.id.parkdetail__record_text_dail_place)).getText().toString());
        assertEquals("5小时20分钟", ((TextView) detail.findViewById(R.id.parkdetail_stop_car_time)).getText().toString());
        assertEquals("09:00:00", ((TextView) detail.findViewById(R.id.parkdetail_stop_car_start_time)).getText().toString());
        assertEquals("2026-10-23", ((TextView) detail.findViewById(R.id.parkdetail_end_stop_car_date)).getText().toString());
        assertEquals("16.0元", ((TextView) detail.findViewById(R.id.parkdetail_text_money)).getText().toString());
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextScroll() throws Exception {
        // baseUrl is a static field shared by every request. Pointing it at port 1 on localhost
        // makes the page request fail, and the finally block restores it even if the wait times
        // out.
        String server = ServerUrl.baseUrl;
        ServerUrl.baseUrl = "http://127.0.0.1:1/";
        try {
            list.setSelection(records().getCount());
            waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // The failure shows up as a "request_failure" broadcast sent by the app.
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(sent -> "request_failure".equals(sent.getAction())));
        } finally {
            ServerUrl.baseUrl = server;
        }
        // The same scroll now loads the page normally. This shows that the failed page was not
        // counted as loaded.
        loadNextPage();
        assertEquals(12, records().getCount());
    }
}
