/*
 * Checks the park list screen opened from the map. The list pages by distance from the map's
 * centre, refreshes on a pull, loads more at the bottom, offers navigation on each row, and sends
 * the picked park back to the map. The list is a PullToRefreshListView with one header row, so the
 * helpers count data rows through the wrapped adapter and add one to a data row index to get its
 * adapter position.
 */
package com.lanmevik.activities.findyard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.lanmevik.base.list.GWListLayout;
import com.lanmevik.base.list.PullToRefreshListView;
import com.lanmevik.easyparking.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class YardListTest extends FindYardTestBase {

    private static int rows(PullToRefreshListView list) {
        // The wrapped adapter's count leaves out the header row, so it counts only parks.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static String rowText(PullToRefreshListView list, int row, int id) {
        // Position row + 1 skips the header at position 0. For example, data row 0 is adapter
        // position 1.
        return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
    }

    /** A pull down the list far past its header, as a finger does. */
    private static void pullDown(PullToRefreshListView list) {
        long now = SystemClock.uptimeMillis();
        // The moves go 20, 40 and then 900 pixels down from a start at 10, well past the header's
        // height, and the finger lifts at 900 to release the pull.
        float[] ys = { 20, 40, 900 };
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (float y : ys) {
            // Each move is stamped 20 ms after the one before it, so the list sees a drag that
            // advances in time.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now += 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    @Test
    public void listPagesByDistanceRefreshesNavigatesAndThePickShowsOnTheMap() throws Exception {
        GWFindYardActivity map = openMap();
        map.findViewById(R.id.id_find_yard_search_activity_title_field_btn).performClick();
        Intent open = shadowOf(map).getNextStartedActivityForResult().intent;
        GWYardListActivity yards = start(GWYardListActivity.class, open);
        PullToRefreshListView list = ((GWListLayout) yards.findViewById(R.id.id_yard_list_activity_listlayout)).getListView();
        waitFor(() -> rows(list) > 0);

        // nearest the map's centre first: 98 m, 103 m, 113 m, ...; bands of the free spaces
        assertEquals(10, rows(list));
        assertEquals("深圳北站西广场停车场", rowText(list, 0, R.id.id_yard_list_item_name_text));
        // Distances under 100 m are shown as "< 100m", here for the nearest park at 98 m. Larger
        // ones use two decimals, as in 103.00m.
        assertEquals("< 100m", rowText(list, 0, R.id.id_yard_list_item_distance_text));
        assertEquals("12", rowText(list, 0, R.id.id_yard_list_item_open_text));
        assertEquals("103.00m", rowText(list, 1, R.id.id_yard_list_item_distance_text));
        // The free-space column uses the same bands as the map markers: 120 free shows as 99+, and
        // 1 free as <5.
        assertEquals("99+", rowText(list, 1, R.id.id_yard_list_item_open_text));
        assertEquals("<5", rowText(list, 2, R.id.id_yard_list_item_open_text));

        pullDown(list);
        // A pull empties the list at once and then loads the first page again, 10 rows.
        assertEquals(0, rows(list));
        waitFor(() -> rows(list) > 0);
        assertEquals(10, rows(list));

        int total = list.getAdapter().getCount();
        // Reporting the last item as visible and then going idle triggers the next page. It adds 4
        // parks, for 14 in all.
        list.onScroll(list, 1, total - 1, total);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows(list) > 10);
        assertEquals(14, rows(list));
        assertEquals("广州塔停车场", rowText(list, 13, R.id.id_yard_list_item_name_text));

        // Adapter position 1 is data row 0, the west-square park, so the route must name that park
        // and its coordinates.
        list.getAdapter().getView(1, null, list).findViewById(R.id.id_yard_list_item_navigation_btn).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "百度地图Web版").performClick();
        Intent route = shadowOf(yards).getNextStartedActivity();
        assertTrue(route.getDataString(), route.getDataString().contains("name:深圳北站西广场停车场|latlng:22.6156,114.0355"));

        // Position 2 is data row 1, the park with 99+ free, which is park 1 on the east square.
        clickRow(list, 2);
        // Robolectric does not pass a finished screen's result back to its caller, so returnResult
        // delivers it to the map.
        returnResult(map, yards);
        assertEquals("深圳北站东广场停车场", text(map, R.id.id_find_yard_activity_name_textView));
        assertEquals(View.VISIBLE, map.findViewById(R.id.id_find_yard_activity_details_text).getVisibility());
        // The map shows the picked park's details and centres on its longitude.
        assertEquals(114.0372, ((MapView) map.findViewById(R.id.id_find_yard_activity_mapview)).getMap()
                .getMapStatus().target.longitude, 1e-9);
    }
}
