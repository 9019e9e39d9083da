/*
 * Builds shared views directly in a bare Activity, sized and driven by hand, and checks what they
 * show: an image view's default bitmap, a tab button drawing with no content, and a
 * pull-to-refresh header going into and out of refreshing. The last test runs the HandlerTimer
 * singleton with a handler on the main looper and records every message it receives.
 */
package com.lanmevik.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.lanmevik.AppTestBase;
import com.lanmevik.base.list.PullToRefreshListView;
import com.lanmevik.utils.timer.HandlerTimer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shared views that no screen of the app builds this way, built directly in a plain screen, and the timer. */
public class SharedViewsTest extends AppTestBase {

    /**
     * The cast throws if the view is showing anything other than a BitmapDrawable.
     */
    private static Bitmap shown(GWImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void anImageViewShowsItsDefaultImageAtItsSizeAlsoAfterReattachingOrWhenMadeInCode() throws Exception {
        Activity screen = start(Activity.class, new Intent());
        FrameLayout root = new FrameLayout(screen);
        screen.setContentView(root);
        // An empty attribute set is passed so that the inflation-style constructor runs.
        GWImageView view = new GWImageView(screen, Robolectric.buildAttributeSet().build());
        root.addView(view, new FrameLayout.LayoutParams(200, 100));
        // The default image appears only after the view is attached and laid out, so the test
        // waits for it.
        waitFor(() -> view.getDrawable() != null);
        assertEquals(200, shown(view).getWidth());
        assertEquals(100, shown(view).getHeight());

        root.removeView(view);
        // It is added back with no layout params; after setBitmapSource("") the bitmap keeps the
        // earlier width of 200.
        root.addView(view);
        view.setBitmapSource("");
        assertEquals(200, shown(view).getWidth());

        GWImageView madeInCode = new GWImageView(screen);
        // With no size at all, setting the source still produces a bitmap.
        madeInCode.setBitmapSource("");
        assertNotNull(shown(madeInCode));
    }

    @Test
    public void aTabButtonWithoutTextDraws() {
        Activity screen = start(Activity.class, new Intent());
        GWMainTabButton button = new GWMainTabButton(screen, Robolectric.buildAttributeSet().build());
        // Exact 100 by 60 measure specs plus layout give the button bounds to draw into.
        button.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 100, 60);
        // with neither text nor icons there is nothing to draw, and nothing throws
        button.draw(new Canvas(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aPullRefreshAnsweredWithNoPagesEndsAndTheListCanBePulledAgain() throws Exception {
        Activity screen = start(Activity.class, new Intent());
        PullToRefreshListView list = new PullToRefreshListView(screen);
        screen.setContentView(list);
        list.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        // The header becomes the list's first child only after layout, so the test waits for
        // children.
        list.setPageInfo(1, 1);
        waitFor(() -> list.getChildCount() > 0);
        View header = list.getChildAt(0);
        // A second pull checks that the first one left the list able to refresh again.
        for (int pull = 0; pull < 2; pull++) {
            long t = SystemClock.uptimeMillis();
            // Down at y 20, then moves to 40 and to 600, then up: a long downward drag that starts
            // the refresh.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 40, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, 600, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 600, 0));
            // Zero top padding shows the whole header while refreshing; setPageInfo(1, 0) then
            // pushes it above the top again.
            assertEquals("refreshing", 0, header.getPaddingTop());
            list.setPageInfo(1, 0);
            assertTrue("done", header.getPaddingTop() < 0);
        }
    }

    @Test
    public void aTimerFiresItsMaximumCountThenEnds() throws Exception {
        List<Integer> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        };
        // With 3 as the last argument, the handler receives 10001 three times and then 10000 once.
        // waitFor stops on 10000, and the list check then confirms the order and that no other
        // message arrived.
        HandlerTimer.getInstance().addTimer(handler, 1, 3);
        waitFor(() -> received.contains(10000));
        assertEquals(Arrays.asList(10001, 10001, 10001, 10000), received);
    }
}
