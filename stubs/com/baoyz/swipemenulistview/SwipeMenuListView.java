// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview): a ListView with a menu on swiped rows.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A ListView whose rows open a menu when swiped in the swipe direction (a drag over a quarter of the
 * width, or a fling). The menu, built by the menu creator, shows over the row's end edge in a small
 * popup; tapping an item hides it and calls the item click listener with the row's position.
 * A touch outside the menu hides it. Without a menu creator the list behaves as a plain ListView.
 */
public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private final int minFlingVelocity;

    private int swipeDirection = DIRECTION_LEFT;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    // The gesture being followed: where it started, and whether it became a swipe or a scroll.
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiping;
    private boolean scrolling;
    private VelocityTracker velocityTracker;

    private PopupWindow menuWindow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /** DIRECTION_LEFT: a swipe towards the left opens the menu. */
    public void setSwipeDirection(int direction) {
        this.swipeDirection = direction;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (menuCreator == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                swiping = false;
                scrolling = false;
                releaseVelocityTracker();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!swiping && !scrolling) {
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
                        scrolling = true;
                    } else if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        swiping = true;
                        // The list and the row lose the gesture: no scroll, press or click from it.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (swiping) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (swiping) {
                    float distance = (downX - ev.getX()) * swipeDirection;
                    float velocity = 0;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = -velocityTracker.getXVelocity() * swipeDirection;
                    }
                    if (distance > getWidth() / 4f || (velocity > minFlingVelocity && distance > touchSlop)) {
                        openMenu(downPosition);
                    }
                    swiping = false;
                    releaseVelocityTracker();
                    return true;
                }
                releaseVelocityTracker();
                break;

            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                releaseVelocityTracker();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** Shows the created menu over the end of the row at this list position. */
    private void openMenu(int position) {
        View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        if (row == null) {
            return;
        }
        final SwipeMenu menu = new SwipeMenu();
        menuCreator.create(menu);
        List<SwipeMenuItem> items = menu.getMenuItems();
        if (items.isEmpty()) {
            return;
        }
        final int itemPosition = position - getHeaderViewsCount();

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int menuWidth = 0;
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.setTextColor(item.getTitleColor());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(itemPosition, menu, index);
                    }
                }
            });
            layout.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                    LinearLayout.LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }

        closeMenu();
        menuWindow = new PopupWindow(layout, menuWidth, row.getHeight());
        // A touch outside the menu closes it and still reaches the list.
        menuWindow.setOutsideTouchable(true);
        menuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuWindow.showAsDropDown(row, row.getWidth() - menuWidth, -row.getHeight());
    }

    private void closeMenu() {
        if (menuWindow != null) {
            menuWindow.dismiss();
            menuWindow = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        closeMenu();
        super.onDetachedFromWindow();
    }
}
