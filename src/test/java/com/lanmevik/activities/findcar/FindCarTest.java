/*
 * Exercises find-my-car end to end: recording the car's bay by scanning a code, naming its floor
 * from the map file that is downloaded once and saved, drawing the least-cost route from a scanned
 * bay to the car on map 17, the toasts and dialogs for no record, another map, no route and
 * missing data, and dragging the map within its bounds. A code is a map id, a semicolon and a
 * cell, and the recorded one is kept in preferences under vehicle_position_record. Each screen is
 * started from the intent the previous one sent, read back through Robolectric's shadows, and the
 * shared scan() helper supplies the scanned code.
 */
package com.lanmevik.activities.findcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmevik.activities.findcar.base.GWDragFrameLayout;
import com.lanmevik.activities.findcar.base.PathView;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.activities.scan.GWCodeScanActivity;
import com.lanmevik.activities.scan.ScanTestBase;
import com.lanmevik.base.GWImageView;
import com.lanmevik.easyparking.R;
import com.lanmevik.utils.FileHelper;
import com.lanmevik.utils.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class FindCarTest extends ScanTestBase {

    /** Map 17 ("B1层 A区") has 50 px cells; e-7 is a bay walled in on every side. */
    private static final int CELL = 50;

    /** Saved maps outlive a test here: each test starts with none, so the maps are downloaded. */
    @Before
    public void forgetSavedMaps() {
        // File.delete just returns false when a file is absent, so tests that never downloaded a
        // map are unaffected. Map 18 is the one the different-map test scans.
        FileHelper.getFile("/EsayParking/", "/ebo/17.ebo").delete();
        FileHelper.getFile("/EsayParking/", "/ebo/18.ebo").delete();
    }

    private GWFindCarHomePageActivity openFromHome() {
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        home.findViewById(R.id.id_home_page_fragment_look_car_btn).performClick();
        // The home button only sends an intent. The test checks its target, then starts the screen
        // from that same intent so any extras carry over.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GWFindCarHomePageActivity.class.getName(), next.getComponent().getClassName());
        return start(GWFindCarHomePageActivity.class, next);
    }

    private static TextView positionText(GWFindCarHomePageActivity page) {
        return page.findViewById(R.id.id_find_car_home_page_activity_car_location_text);
    }

    private GWFindCarActivity openRoute(String parking, String destination) {
        Bundle params = new Bundle();
        params.putString("parking_data", parking);
        params.putString("destination_data", destination);
        return start(GWFindCarActivity.class, params);
    }

    private static PathView pathView(GWFindCarActivity screen) throws InterruptedException {
        // The drag frame's first child is a container that holds the map image as child 0 and,
        // once the map has loaded, the route view as child 1. Waiting for two children therefore
        // means the route view exists.
        ViewGroup container = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.id_find_car_activity_dragframelayout)).getChildAt(0);
        waitFor(() -> container.getChildCount() == 2);
        return (PathView) container.getChildAt(1);
    }

    /**
     * All three events share one timestamp, and a single move carries the whole offset. The margin
     * checks depend on this: a drag from (200,200) to (150,170) yields margins of -50 and -30.
     */
    private static void drag(View view, int fromX, int fromY, int toX, int toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void recordPositionShowsTheFloorNameAndAsksBeforeRecordingAgain() throws Exception {
        GWFindCarHomePageActivity page = openFromHome();
        page.findViewById(R.id.id_find_car_home_page_activity_car_location_btn).performClick();
        GWCodeScanActivity scan = scan(page, "17;2-2");
        // Recording opens the scan screen with type 1, the same type the re-record at the end
        // expects.
        assertEquals(1, scan.getParamsData().getInt("type"));
        // The floor name shows only after map 17 has been downloaded and read, so the text stays
        // hidden until then.
        waitFor(() -> positionText(page).getVisibility() == View.VISIBLE);
        assertEquals("B1层 A区", positionText(page).getText().toString());
        assertEquals("17;2-2", PrefsStore.getString("vehicle_position_record"));

        // Downloaded once: the next visit reads the name from the saved file at once.
        assertTrue(FileHelper.getFile("/EsayParking/", "/ebo/17.ebo").exists());
        // An empty bundle goes in under "params". The name is asserted with no wait, which holds
        // only if it is read from the file saved on the first visit.
        GWFindCarHomePageActivity again = start(GWFindCarHomePageActivity.class, new Bundle());
        assertEquals("B1层 A区", positionText(again).getText().toString());

        again.findViewById(R.id.id_find_car_home_page_activity_car_location_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(again.getString(R.string.marked_words56), shadowOf(dialog).getMessage().toString());
        // The negative button is the one that goes on to record again. Idling lets the click's
        // posted work run, and then the scan screen is started for a result with type 1.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(again).getNextStartedActivityForResult().intent.getBundleExtra("params").getInt("type"));
    }

    @Test
    public void findCarDrawsTheRouteFromTheScannedCellToTheCar() throws Exception {
        // The record is preset, so home shows the car's position without a scan of its own.
        PrefsStore.putString("vehicle_position_record", "17;2-2");
        GWFindCarHomePageActivity page = openFromHome();
        waitFor(() -> positionText(page).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.id_find_car_home_page_activity_find_car_btn).performClick();
        // The scan is on the same map, 17, so the route screen opens instead of the different-map
        // dialog.
        scan(page, "17;1-7");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(GWFindCarActivity.class.getName(), next.getComponent().getClassName());
        GWFindCarActivity screen = start(GWFindCarActivity.class, next);

        ViewGroup container = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.id_find_car_activity_dragframelayout)).getChildAt(0);
        PathView route = pathView(screen);
        Bitmap map = ((BitmapDrawable) ((GWImageView) container.getChildAt(0)).getDrawable()).getBitmap();
        // With 50 px cells, 16 by 10 cells gives an 800 by 500 bitmap.
        assertEquals(16 * CELL, map.getWidth());
        assertEquals(10 * CELL, map.getHeight());
        // The least-cost route from 1-7 up to 2-2 has six cells (4 straight steps and a diagonal);
        // the screen draws its ends once more, so seven segments.
        ShadowCanvas canvas = shadowOf((android.graphics.Canvas) ReflectionHelpers.getField(route, "canvas"));
        // Cells read column first, then row. The first line therefore starts at the centre of 1-7,
        // (75, 375), and the seventh ends at the centre of 2-2, (125, 125).
        assertEquals(7, canvas.getLinePaintHistoryCount());
        assertEquals(1 * CELL + CELL / 2, (int) canvas.getDrawnLine(0).startX);
        assertEquals(7 * CELL + CELL / 2, (int) canvas.getDrawnLine(0).startY);
        assertEquals(2 * CELL + CELL / 2, (int) canvas.getDrawnLine(6).stopX);
        assertEquals(2 * CELL + CELL / 2, (int) canvas.getDrawnLine(6).stopY);
        // and shows it at once
        assertTrue(shadowOf(route).wasInvalidated());
    }

    @Test
    public void findWithoutPositionToastsAndAnotherMapShowsTheDifferentMapDialog() throws Exception {
        GWFindCarHomePageActivity page = openFromHome();
        page.findViewById(R.id.id_find_car_home_page_activity_find_car_btn).performClick();
        // With no recorded position, the find button only shows a toast and opens no scanner.
        assertEquals(page.getString(R.string.marked_words55), ShadowToast.getTextOfLatestToast());

        PrefsStore.putString("vehicle_position_record", "17;2-2");
        GWFindCarHomePageActivity saved = start(GWFindCarHomePageActivity.class, new Bundle());
        waitFor(() -> positionText(saved).getVisibility() == View.VISIBLE);
        saved.findViewById(R.id.id_find_car_home_page_activity_find_car_btn).performClick();
        scan(saved, "18;1-1");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The car is on map 17 and the scan is on map 18, so the dialog names the car's floor from
        // map 17's data.
        assertEquals("您的车停在B1层 A区，与当前所在的停车场不同", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void noRouteToastsAndMissingDataCloses() throws Exception {
        GWFindCarActivity walledIn = openRoute("17;e-7", "17;2-2");
        // Waiting for the route view means map 17 has loaded, so the no-route toast can only come
        // from the search on the walled-in bay e-7.
        pathView(walledIn);
        waitFor(() -> "没找到！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没找到！", ShadowToast.getTextOfLatestToast());

        GWFindCarActivity empty = start(GWFindCarActivity.class, new Bundle());
        // With no data at all, the screen toasts and finishes while it is created, so no wait is
        // needed.
        assertEquals(empty.getString(R.string.marked_words63), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        // a scanned code with the map but no bay
        GWFindCarActivity noBay = openRoute("17", "17;2-2");
        assertEquals(noBay.getString(R.string.marked_words63), ShadowToast.getTextOfLatestToast());
        assertTrue(noBay.isFinishing());
    }

    @Test
    public void dragPansMapAndRouteWithinBoundsAndIsIgnoredWithoutAMap() throws Exception {
        // No map 99 on the server: the download fails and a drag finds no map to move.
        GWFindCarActivity noMap = openRoute("99;1-1", "99;2-2");
        waitFor(() -> noMap.getString(R.string.marked_words62).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(noMap.getString(R.string.marked_words62), ShadowToast.getTextOfLatestToast());
        // There is nothing to assert here: the drag has to pass without an exception when no map
        // was loaded.
        drag(noMap.findViewById(R.id.id_find_car_activity_dragframelayout), 200, 200, 100, 100);

        GWFindCarActivity screen = openRoute("17;1-7", "17;2-2");
        GWDragFrameLayout layout = screen.findViewById(R.id.id_find_car_activity_dragframelayout);
        PathView route = pathView(screen);
        View map = ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
        drag(layout, 200, 200, 150, 170);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) map.getLayoutParams();
        assertEquals(-50, params.leftMargin);
        assertEquals(-30, params.topMargin);
        // The route view shares the map's very LayoutParams object, so every drag moves the map
        // and the route together.
        assertEquals(params, route.getLayoutParams());

        drag(layout, 0, 0, -5000, -5000);
        // A huge drag is clamped: the leftmost margin is minus the map's overflow, 800 minus the
        // layout's width, and likewise 500 minus its height. Dragging back the other way stops at
        // 0.
        assertEquals(-(16 * CELL - layout.getWidth()), params.leftMargin);
        assertEquals(-(10 * CELL - layout.getHeight()), params.topMargin);
        drag(layout, 0, 0, 5000, 5000);
        assertEquals(0, params.leftMargin);
        assertEquals(0, params.topMargin);
    }
}
