package com.lanmevik.activities.findyard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLngBounds;
import com.lanmevik.AppTestBase;
import com.lanmevik.easyparking.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device for the find-parking tests: a location fix beside Shenzhen North station (four of the
 * server's parks are in view around it), a Geocoder that names the city, and taps on the map.
 */
@Config(shadows = FindYardTestBase.ShenzhenGeocoder.class)
public abstract class FindYardTestBase extends AppTestBase {

    static final double USER_LAT = 22.6150;
    static final double USER_LON = 114.0362;

    /** The device's geocoder: every fix is in Shenzhen. */
    @Implements(Geocoder.class)
    public static class ShenzhenGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.SIMPLIFIED_CHINESE);
            address.setLocality("深圳市");
            address.setAddressLine(0, "深圳市龙华区民治街道");
            return Collections.singletonList(address);
        }
    }

    /** The last known GPS fix the location client finds. */
    static void giveLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(15);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Opens the map with a fix beside the station and waits for the four parks in view. */
    GWFindYardActivity openMap() throws Exception {
        giveLocation(USER_LAT, USER_LON);
        GWFindYardActivity map = start(GWFindYardActivity.class, new Intent());
        MapView mapView = map.findViewById(R.id.id_find_yard_activity_mapview);
        waitFor(() -> drawnIcons(mapView).size() == 4);
        return map;
    }

    /** The images of the icons the map draws, bottom to top. */
    static List<String> drawnIcons(MapView mapView) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mapView.getWidth()), Math.max(1, mapView.getHeight()),
                Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(bitmap));
        List<String> icons = new ArrayList<>();
        Matcher matcher = Pattern.compile("drawable/(\\w+)").matcher(shadowOf(bitmap).getDescription());
        while (matcher.find()) {
            icons.add(matcher.group(1));
        }
        return icons;
    }

    /** Taps the map at a place (just above it, on the icon of a marker standing there). */
    static void tapMap(MapView mapView, double latitude, double longitude) {
        LatLngBounds bound = mapView.getMap().getMapStatus().bound;
        float x = (float) ((longitude - bound.southwest.longitude)
                / (bound.northeast.longitude - bound.southwest.longitude) * mapView.getWidth());
        float y = (float) ((bound.northeast.latitude - latitude)
                / (bound.northeast.latitude - bound.southwest.latitude) * mapView.getHeight()) - 5;
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Hands a screen's result back to the screen that opened it, as the system does. */
    static void returnResult(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
    }

    /** The first view under root showing the text. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of a search screen's tab (0 history, 1 collection). */
    static ListView tabList(Activity search, int tab) {
        ViewGroup page = (ViewGroup) ((ViewGroup) search.findViewById(R.id.id_field_search_activity_viewpager)).getChildAt(tab);
        return (ListView) ((ViewGroup) page.findViewById(R.id.id_field_search_activity_listview)).getChildAt(0);
    }

    /** A tap on a list's row (position counts the header rows). */
    static void clickRow(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
