/*
 * Checks the park details screen that opens from a marker on the map: the fields taken from the
 * server's park, the image loaded for it, and the collect toggle. The collect toggle must persist
 * across closing and reopening the map. The details tests build their own ActivityControllers
 * rather than using start, so they can walk both screens through pause, stop and destroy to mimic
 * an app restart. Park 1 is the park chosen throughout.
 */
package com.lanmevik.activities.findyard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.findyard.GWCarPark;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class YardDetailsTest extends FindYardTestBase {

    /** The map opened by this test alone, so that it can be closed (and the app "restarted"). */
    private ActivityController<GWFindYardActivity> ownMap() throws Exception {
        giveLocation(USER_LAT, USER_LON);
        // setup() takes the activity through create, start and resume, and keeps the controller so
        // that close can later walk it back down.
        ActivityController<GWFindYardActivity> map = Robolectric.buildActivity(GWFindYardActivity.class, new Intent()).setup();
        // The four-marker wait ensures park 1's marker exists before openDetails taps it.
        waitFor(() -> drawnIcons(map.get().findViewById(R.id.id_find_yard_activity_mapview)).size() == 4);
        return map;
    }

    /** Taps park 1 on the map and opens its details. */
    private ActivityController<GWYardDetailsActivity> openDetails(GWFindYardActivity map) throws Exception {
        tapMap(map.findViewById(R.id.id_find_yard_activity_mapview), 22.6150, 114.0372);
        map.findViewById(R.id.id_find_yard_activity_details_btn).performClick();
        ActivityController<GWYardDetailsActivity> details = Robolectric
                .buildActivity(GWYardDetailsActivity.class, shadowOf(map).getNextStartedActivity()).setup();
        // The details screen fills its fields asynchronously, and a non-empty park name is taken
        // as the sign that loading has finished.
        waitFor(() -> text(details.get(), R.id.id_yard_details_activity_yard_name_text).length() > 0);
        return details;
    }

    private static void close(ActivityController<?>... screens) {
        for (ActivityController<?> screen : screens) {
            // Each screen goes through pause, stop and destroy in the order the system uses, so
            // state saved on the way down is written before the next ownMap.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void detailsShowTheServersParkAndItsImage() throws Exception {
        ActivityController<GWFindYardActivity> map = ownMap();
        ActivityController<GWYardDetailsActivity> screen = openDetails(map.get());
        GWYardDetailsActivity details = screen.get();
        assertEquals("深圳北站东广场停车场", text(details, R.id.id_yard_details_activity_yard_name_text));
        assertEquals("总车位：150", text(details, R.id.id_yard_details_activity_total_text));
        assertEquals("剩余车位：120", text(details, R.id.id_yard_details_activity_surplus_text));
        assertEquals("地下停车场", text(details, R.id.id_yard_details_activity_genre_text));
        assertEquals("首小时5元，之后每小时3元", text(details, R.id.id_yard_details_activity_price_text));
        assertEquals("深圳市龙华区民治街道深圳北站东广场", text(details, R.id.id_yard_details_activity_address_text));
        // The cooperate badge is visible for this park.
        assertEquals(View.VISIBLE, details.findViewById(R.id.id_yard_details_activity_cooperate).getVisibility());
        ImageView image = details.findViewById(R.id.id_yard_details_activity_image_view);
        // The park's image loads asynchronously, and the test waits until a 200-pixel-wide bitmap
        // is in place.
        waitFor(() -> bitmapWidth(image.getDrawable()) == 200);
        assertEquals(200, bitmapWidth(image.getDrawable()));
        close(screen, map);
    }

    private static int bitmapWidth(Drawable drawable) {
        // A missing drawable or one that is not a bitmap counts as width 0, so waitFor keeps
        // polling instead of throwing.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
    }

    @Test
    public void collectAndUncollectLastAcrossRestartsAndShowInTheCollectionTab() throws Exception {
        ActivityController<GWFindYardActivity> map = ownMap();
        ActivityController<GWYardDetailsActivity> details = openDetails(map.get());
        View collect = details.get().findViewById(R.id.id_yard_details_activity_checkbox);
        assertFalse(collect.isSelected());
        collect.performClick();
        assertTrue(collect.isSelected());
        // Both screens are destroyed, so the collected state must come back from storage and not
        // from live objects.
        close(details, map);

        map = ownMap();
        // The search title opens the search screen for a result, so the intent is fetched with
        // getNextStartedActivityForResult.
        map.get().findViewById(R.id.id_find_yard_search_activity_title_searchview).performClick();
        GWFieldSearchActivity search = start(GWFieldSearchActivity.class,
                shadowOf(map.get()).getNextStartedActivityForResult().intent);
        findText(search.getWindow().getDecorView(), search.getString(R.string.collection)).performClick();
        ListView collection = tabList(search, 1);
        assertEquals(1, collection.getAdapter().getCount());
        // Tab 1 is the collection tab, and it lists exactly one park, the one collected, which has
        // id 1.
        assertEquals(1L, ((GWCarPark) collection.getAdapter().getItem(0)).getParkId());

        details = openDetails(map.get());
        collect = details.get().findViewById(R.id.id_yard_details_activity_checkbox);
        // The newly opened details screen shows park 1 as already collected, which it learns from
        // the stored state.
        assertTrue(collect.isSelected());
        collect.performClick();
        assertFalse(collect.isSelected());
        close(details, map);

        map = ownMap();
        // After uncollecting and a further restart, the store no longer reports park 1.
        assertFalse(CollectedParkStore.getInstance().isCollected(1));
        close(map);
    }
}
