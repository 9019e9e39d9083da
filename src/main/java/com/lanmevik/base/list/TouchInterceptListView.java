/*
 * Lets a vertical ListView give up horizontal gestures: while intercepting, it sums how far each
 * touch travels along x and along y, and declines to take over the stream while the horizontal
 * total is larger.
 */
package com.lanmevik.base.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class TouchInterceptListView extends ListView {
    private float lastX;
    private float lastY;
    private float totalDeltaX;
    private float totalDeltaY;

    public TouchInterceptListView(final Context context) {
        super(context);
    }

    public TouchInterceptListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new gesture resets the totals so earlier strokes do not count.
            totalDeltaX = totalDeltaY = 0;
            lastX = ev.getX();
            lastY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            final float currentX = ev.getX();
            final float currentY = ev.getY();
            // Absolute steps are summed, so back-and-forth motion still adds up; e.g. moves of
            // (+10,+3) then (-10,+3) total 20 horizontally against 6 vertically.
            totalDeltaX += Math.abs(currentX - lastX);
            totalDeltaY += Math.abs(currentY - lastY);
            lastX = currentX;
            lastY = currentY;

            /**
             * If the user performs mostly horizontal strokes, then don't
             * intercept this event
             */
            if (totalDeltaX > totalDeltaY) {
                return false;
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
