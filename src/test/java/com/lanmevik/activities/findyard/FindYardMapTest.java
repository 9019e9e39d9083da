/*
 * Drives the find-parking map screen through Robolectric and checks its behaviour. It covers which
 * nearby parks get markers, tapping markers and the map, the zoom, traffic and tilt buttons, the
 * details button, the navigation picker, and the toasts shown when there is no location fix. The
 * tests check markers through drawnIcons, which reads the drawable names from a bitmap the MapView
 * is drawn into, in bottom-to-top order. Each test starts from openMap, which places the GPS fix
 * beside the station and waits until four markers are drawn, so the server's parks have loaded
 * before any assertion runs.
 */
package com.lanmevik.activities.findyard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.lanmevik.easyparking.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class FindYardMapTest extends FindYardTestBase {

    /** Marker images by band of the park's free spaces: <5, 5..99, >99, none reported. */
    @Test
    public void fixCentresTheMapAndShowsNearbyParksByBand() throws Exception {
        GWFindYardActivity map = openMap();
        MapView mapView = map.findViewById(R.id.id_find_yard_activity_mapview);
        // The map centres on the user's fix itself, not on a park, so the target must match
        // USER_LAT and USER_LON to within 1e-9 degrees.
        assertEquals(USER_LAT, mapView.getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(USER_LON, mapView.getMap().getMapStatus().target.longitude, 1e-9);
        // parks 1..4 in the server's order: 120, 12, 1 and -1 free spaces
        assertEquals(Arrays.asList("park_2", "park_3", "park_1", "park_4"), drawnIcons(mapView));

        // park 8 alone by 市民中心: 46 of its 500 spaces free
        giveLocation(22.549, 114.0655);
        // This second activity starts after the new fix is given, so it reads the fix by 市民中心
        // rather than the one by the station.
        MapView far = start(GWFindYardActivity.class, new Intent()).findViewById(R.id.id_find_yard_activity_mapview);
        // Parks arrive asynchronously, so the test polls until exactly one marker is drawn instead
        // of asserting straight away.
        waitFor(() -> drawnIcons(far).size() == 1);
        // With 46 free spaces, park 8 falls in the 5..99 band, so it gets the same park_3 image as
        // the park with 12 free.
        assertEquals(Arrays.asList("park_3"), drawnIcons(far));
    }

    @Test
    public void tapOnMarkerShowsItsDetailsAndTapOnMapHidesThem() throws Exception {
        GWFindYardActivity map = openMap();
        MapView mapView = map.findViewById(R.id.id_find_yard_activity_mapview);
        View panel = map.findViewById(R.id.id_find_yard_activity_details_layout);

        // These are park 1's coordinates. tapMap aims 5 px above the point, so the tap lands on
        // the marker's icon, which stands above its anchor.
        tapMap(mapView, 22.6150, 114.0372);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("深圳北站东广场停车场", text(map, R.id.id_find_yard_activity_name_textView));
        assertEquals("总车位：150", text(map, R.id.id_find_yard_activity_total_parking_textView));
        assertEquals("剩余车位：120", text(map, R.id.id_find_yard_activity_parking_textView));
        assertEquals("地址:深圳市龙华区民治街道深圳北站东广场", text(map, R.id.id_find_yard_activity_price_textview));
        // The user's fix lies 0.001° of longitude west of the park, which at this latitude comes
        // to 102.65 m and is shown with two decimals.
        assertEquals("102.65m", text(map, R.id.id_find_yard_activity_distance_textview));
        // the map moves to the park, whose marker is drawn focused and on top
        assertEquals(114.0372, mapView.getMap().getMapStatus().target.longitude, 1e-9);
        // Selecting park 1 swaps its image to selected_park_2 and moves it to the end of the draw
        // order. The other three markers keep their relative order.
        assertEquals(Arrays.asList("park_3", "park_1", "park_4", "selected_park_2"), drawnIcons(mapView));

        // its normal image again, still on top
        tapMap(mapView, 22.6144, 114.0382);
        // The tap falls on empty map away from every marker, so it closes the details panel
        // instead of selecting another park.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(Arrays.asList("park_3", "park_1", "park_4", "park_2"), drawnIcons(mapView));
    }

    @Test
    public void zoomButtonsStopAtTheLimitsAndTrafficAndTiltToggle() throws Exception {
        GWFindYardActivity map = openMap();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.id_find_yard_activity_mapview)).getMap();
        View plus = map.findViewById(R.id.id_find_yard_activity_map_plus_button);
        View minus = map.findViewById(R.id.id_find_yard_activity_map_reduction_button);

        // after a pinch out to 10 the buttons step from there
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(10));
        plus.performClick();
        assertEquals(11f, baiduMap.getMapStatus().zoom, 0);

        // Fourteen steps down from 11 would reach -3. The zoom stops at 3 and the minus button
        // disables itself there.
        for (int i = 0; i < 14; i++) {
            minus.performClick();
        }
        assertEquals(3f, baiduMap.getMapStatus().zoom, 0);
        assertFalse(minus.isEnabled());
        // Eighteen steps up from 3 would reach 21 and one more would pass it. Zoom stays at 21,
        // plus disables, and minus is enabled again.
        for (int i = 0; i < 18; i++) {
            plus.performClick();
        }
        assertEquals(21f, baiduMap.getMapStatus().zoom, 0);
        assertFalse(plus.isEnabled());
        assertTrue(minus.isEnabled());

        // a tap on 路况's centre reaches it, not a button laid over it
        View traffic = map.findViewById(R.id.id_find_yard_activity_traffic_button);
        // getLocationInWindow gives window coordinates, so the down/up pair is dispatched through
        // the decor view and goes through normal hit-testing, which would deliver it to any view
        // lying on top of the button.
        int[] at = new int[2];
        traffic.getLocationInWindow(at);
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + traffic.getWidth() / 2f,
                at[1] + traffic.getHeight() / 2f, 0);
        map.getWindow().getDecorView().dispatchTouchEvent(tap);
        tap.setAction(MotionEvent.ACTION_UP);
        map.getWindow().getDecorView().dispatchTouchEvent(tap);
        // The toggle is polled rather than asserted at once, which allows for the click being
        // handled after the touch events return.
        waitFor(baiduMap::isTrafficEnabled);
        assertTrue(baiduMap.isTrafficEnabled());
        // A second press on the same button turns traffic off again, so the button toggles and is
        // not one-way.
        traffic.performClick();
        assertFalse(baiduMap.isTrafficEnabled());

        View tilt = map.findViewById(R.id.id_find_yard_activity_map_type_button);
        // The tilt button alternates the overlook between -45° and 0°.
        tilt.performClick();
        assertEquals(-45f, baiduMap.getMapStatus().overlook, 0);
        tilt.performClick();
        assertEquals(0f, baiduMap.getMapStatus().overlook, 0);
    }

    @Test
    public void detailsButtonOpensTheChosenParksDetails() throws Exception {
        GWFindYardActivity map = openMap();
        // These are park 2's coordinates, the west-square park. The details intent must therefore
        // carry yardId 2 and that park's name.
        tapMap(map.findViewById(R.id.id_find_yard_activity_mapview), 22.6156, 114.0355);
        map.findViewById(R.id.id_find_yard_activity_details_btn).performClick();

        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(GWYardDetailsActivity.class.getName(), next.getComponent().getClassName());
        Bundle params = next.getBundleExtra("params");
        assertEquals(2L, params.getLong("yardId"));
        assertEquals("深圳北站西广场停车场", params.getString("locationName"));
        // The city name comes from the test's Geocoder shadow, which answers 深圳市 for every fix.
        assertEquals("深圳市", params.getString("cityName"));
        assertEquals(USER_LAT, params.getDouble("userLatitude"), 0);
    }

    /**
     * This registers a package with the shadow package manager under that package name and label,
     * so the navigation picker finds a map app installed.
     */
    private static void installBaiduMap(Activity screen) {
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        baiduMap.applicationInfo = new ApplicationInfo();
        baiduMap.applicationInfo.packageName = baiduMap.packageName;
        baiduMap.applicationInfo.nonLocalizedLabel = "百度地图";
        shadowOf(screen.getPackageManager()).installPackage(baiduMap);
    }

    @Test
    public void navigationListsInstalledMapAppsAndTheWebOneAndOpensTheChosenRoute() throws Exception {
        GWFindYardActivity map = openMap();
        installBaiduMap(map);
        tapMap(map.findViewById(R.id.id_find_yard_activity_mapview), 22.6150, 114.0372);

        map.findViewById(R.id.id_find_yard_activity_navigation_btn).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View rows = picker.getWindow().getDecorView();
        // The picker always offers the web route and a cancel row. The native app's row appears
        // only because a package was installed just before.
        assertTrue(findText(rows, "百度地图Web版") != null && findText(rows, "取消") != null);
        findText(rows, "百度地图").performClick();
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        // The latitude 22.6150 is written as 22.615 because Java's double-to-text conversion drops
        // the trailing zero.
        assertTrue(route.getDataString(), route.getDataString().startsWith("bdapp://map/direction?")
                && route.getDataString().contains("latlng:22.615,114.0372"));

        // The dialog is opened again so that this time the web row can be chosen from a fresh
        // picker.
        map.findViewById(R.id.id_find_yard_activity_navigation_btn).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "百度地图Web版").performClick();
        route = shadowOf(map).getNextStartedActivity();
        // The web route sets no package, so the system picks a browser. Its URL carries the
        // geocoded city as region.
        assertNull(route.getPackage());
        assertTrue(route.getDataString(), route.getDataString().startsWith("http://api.map.baidu.com/direction?")
                && route.getDataString().contains("region=深圳市"));
    }

    @Test
    public void aPickerClosedWithoutChoiceIsBuiltAnewOnTheNextScreen() throws Exception {
        GWFindYardActivity map = openMap();
        tapMap(map.findViewById(R.id.id_find_yard_activity_mapview), 22.6150, 114.0372);
        map.findViewById(R.id.id_find_yard_activity_navigation_btn).performClick();
        // The picker is dismissed through its cancel row without any map app being chosen.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();

        // a map app installed since, and the park's details screen opened
        installBaiduMap(map);
        map.findViewById(R.id.id_find_yard_activity_details_btn).performClick();
        // The details screen is started from the very intent the map screen produced, so it
        // receives the same park parameters.
        GWYardDetailsActivity details = start(GWYardDetailsActivity.class, shadowOf(map).getNextStartedActivity());

        // The details screen's picker must list the map app installed after the first picker
        // closed, so it cannot reuse a list built earlier.
        details.findViewById(R.id.id_yard_details_activity_pilot_btn).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "百度地图").performClick();
        assertEquals("com.baidu.BaiduMap", shadowOf(details).getNextStartedActivity().getPackage());
    }

    @Test
    public void withoutALocationTheButtonsOnlyToast() throws Exception {
        // No fix is given before the start, so the screen has no location to search around.
        GWFindYardActivity map = start(GWFindYardActivity.class, new Intent());
        int[] buttons = { R.id.id_find_yard_activity_details_btn, R.id.id_find_yard_activity_navigation_btn,
                R.id.id_find_yard_search_activity_title_searchview, R.id.id_find_yard_search_activity_title_field_btn };
        for (int button : buttons) {
            map.findViewById(button).performClick();
        }
        // Each of the four buttons shows one toast and opens nothing. The last toast has the
        // no-location text.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(map.getString(R.string.marked_words74), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedActivity());
    }
}
