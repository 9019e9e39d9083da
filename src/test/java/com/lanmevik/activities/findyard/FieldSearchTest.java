/*
 * Covers the place search screen opened from the find-yard map. Typed text searches the server's
 * places page by page, a pick is saved to the search history and sent back to the map, a place
 * only in another city leaves an empty list, and the history and collection tabs list saved
 * records and collected parks. Helpers from FindYardTestBase handle the map-side steps. The search
 * screen is opened either from the map's intent or on its own, with the city and user position the
 * map would pass.
 */
package com.lanmevik.activities.findyard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.lanmevik.base.list.GWListLayout;
import com.lanmevik.base.list.PullToRefreshListView;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.findyard.GWCarPark;
import com.lanmevik.network.netdata.findyard.GWSearchRecordResponse;
import com.lanmevik.utils.PrefsStore;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class FieldSearchTest extends FindYardTestBase {

    /** The search screen as the map's search box opens it. */
    private GWFieldSearchActivity openSearch(GWFindYardActivity map) {
        map.findViewById(R.id.id_find_yard_search_activity_title_searchview).performClick();
        // The map starts search for a result, and that intent is reused so returnResult can hand
        // the pick back.
        return start(GWFieldSearchActivity.class, shadowOf(map).getNextStartedActivityForResult().intent);
    }

    private GWFieldSearchActivity searchScreenAlone() {
        Bundle params = new Bundle();
        params.putString("city", "深圳市");
        params.putDouble("latitude", USER_LAT);
        params.putDouble("longitude", USER_LON);
        return start(GWFieldSearchActivity.class, params);
    }

    private static PullToRefreshListView results(Activity search) {
        return ((GWListLayout) search.findViewById(R.id.id_field_search_activity_ordinarylistlayout)).getListView();
    }

    /**
     * The pull-to-refresh list may wrap its adapter with header and footer rows, so the results
     * are counted on the wrapped adapter.
     */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    private static void type(Activity search, String text) {
        ((EditText) search.findViewById(R.id.id_find_yard_search_activity_title_searchview)).setText(text);
    }

    @Test
    public void typingSearchesPagesAndThePickIsSavedAndShownOnTheMap() throws Exception {
        GWFindYardActivity map = openMap();
        GWFieldSearchActivity search = openSearch(map);
        PullToRefreshListView list = results(search);

        type(search, "深圳");
        // Position 0 is a header, so a count above 2 means real rows have arrived, and the first
        // result sits at position 1.
        waitFor(() -> list.getAdapter().getCount() > 2);
        assertEquals(View.VISIBLE, search.findViewById(R.id.id_field_search_activity_linearlayout).getVisibility());
        assertEquals(50, rows(list));
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("深圳北站", ((TextView) first.findViewById(R.id.id_field_search_item_name_text)).getText().toString());
        assertEquals("< 100m", ((TextView) first.findViewById(R.id.id_field_search_item_distance_text)).getText().toString());

        // scrolled to the end of page 1 of 2
        int total = list.getAdapter().getCount();
        // The call reports the last item as visible, and the idle state that follows requests page
        // 2. That page adds 3 results to page 1's 50, for 53.
        list.onScroll(list, 1, total - 1, total);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows(list) > 50);
        assertEquals(53, rows(list));

        // Picking finishes the screen and saves the place to history, so the history is checked
        // before the result goes back.
        clickRow(list, 1);
        assertTrue(search.isFinishing());
        List<GWSearchRecordResponse> history = PrefsStore.getSearchRecords();
        assertEquals(1, history.size());
        assertEquals("sz01", history.get(0).getId());

        returnResult(map, search);
        MapView mapView = map.findViewById(R.id.id_find_yard_activity_mapview);
        List<String> icons = drawnIcons(mapView);
        assertEquals("chosen_icon2", icons.get(icons.size() - 1));
        assertEquals("深圳北站", text(map, R.id.id_find_yard_activity_name_textView));
        // A searched place shows no park details, unlike the collected park in the collection
        // test.
        assertEquals(View.GONE, map.findViewById(R.id.id_find_yard_activity_details_text).getVisibility());
    }

    @Test
    public void placeOnlyInAnotherCityShowsAnEmptyList() throws Exception {
        GWFieldSearchActivity search = searchScreenAlone();
        PullToRefreshListView list = results(search);
        type(search, "深圳北站");
        // The list fills first, so a count of 0 later shows it was cleared rather than never
        // filled.
        waitFor(() -> rows(list) > 0);

        type(search, "广州塔");
        waitFor(() -> rows(list) == 0);
        assertEquals(0, rows(list));
        assertFalse(search.isFinishing());
    }

    @Test
    public void historyTabListsSavedPlacesAndClearsThem() throws Exception {
        GWSearchRecordResponse station = new GWSearchRecordResponse();
        station.setId("sz01");
        station.setName("深圳北站");
        station.setAddress("深圳市龙华区民治街道致远中路28号");
        station.setLatitude(22.6152);
        station.setLongitude(114.0358);
        GWSearchRecordResponse tower = new GWSearchRecordResponse();
        tower.setId("gz01");
        tower.setName("广州塔");
        PrefsStore.saveSearchRecords(Arrays.asList(station, tower));
        GWFieldSearchActivity search = searchScreenAlone();
        ListView history = tabList(search, 0);

        // Two saved records plus the clear row give 3.
        assertEquals(3, history.getAdapter().getCount());
        assertEquals(station.getName(), ((GWSearchRecordResponse) history.getAdapter().getItem(0)).getName());
        // the clear row, tapped beside its button, picks nothing
        clickRow(history, 2);
        assertFalse(search.isFinishing());

        history.getAdapter().getView(2, null, history).findViewById(R.id.id_field_search_item_btn_empty_btn).performClick();
        assertEquals(0, history.getAdapter().getCount());
        // Once cleared, the stored history reads back as null, not as an empty list.
        assertEquals(null, PrefsStore.getSearchRecords());
    }

    @Test
    public void collectionTabListsCollectedParksAndThePickShowsOnTheMap() throws Exception {
        GWFindYardActivity map = openMap();
        GWCarPark park = new GWCarPark();
        park.setParkId(5);
        park.setName("汇隆商务中心停车场");
        park.setLat(22.6085);
        park.setLon(114.0290);
        park.setTotal(400);
        // The park is collected before search opens, so the collection tab lists it. The tab is
        // then chosen by its label text.
        CollectedParkStore.getInstance().addPark(park);
        GWFieldSearchActivity search = openSearch(map);
        findText(search.getWindow().getDecorView(), search.getString(R.string.collection)).performClick();
        ListView collection = tabList(search, 1);
        assertEquals(1, collection.getAdapter().getCount());

        clickRow(collection, 0);
        returnResult(map, search);
        assertEquals("汇隆商务中心停车场", text(map, R.id.id_find_yard_activity_name_textView));
        assertEquals(View.VISIBLE, map.findViewById(R.id.id_find_yard_activity_details_text).getVisibility());
        // Besides the name and details, the map's centre moves to the park's latitude.
        assertEquals(22.6085, ((MapView) map.findViewById(R.id.id_find_yard_activity_mapview)).getMap()
                .getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void anEmptyHistoryTabShowsTheNoDataPrompt() throws Exception {
        ListView history = tabList(searchScreenAlone(), 0);
        assertEquals(0, history.getAdapter().getCount());
        // With no records, the empty view is both visible and fully opaque.
        assertEquals(View.VISIBLE, history.getEmptyView().getVisibility());
        assertEquals(1f, history.getEmptyView().getAlpha(), 0f);
    }
}
