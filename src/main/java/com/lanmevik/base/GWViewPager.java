/*
 * A ViewPager that tracks whether a finger is down. While setCanScroll(true) is set, it ignores
 * scrollTo calls during a touch. Setting the current item clears that touch flag, so page changes
 * made in code still scroll. During interception, a mostly horizontal move is also handed to the
 * pager's own onTouchEvent.
 */
package com.lanmevik.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GWViewPager extends ViewPager {

	private float downX;
	private float downY;
	private boolean canScroll = false;
	private boolean touching = false;

	public GWViewPager(Context context) {
		this(context, null);
	}

	public GWViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			downX = event.getX();
			downY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			float dx = Math.abs(moveX - downX);
			float moveY = event.getY();
			float dy = Math.abs(moveY - downY);
			// For example, a down at (0,0) and a move to (15,4) give dx 15 and dy 4. Because 15 >
			// 4 and 15 > 10, the pager handles the move itself and returns that result.
			if (dx > dy && dx > 10) {
				return super.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public void scrollTo(int x, int y) {
		// Scrolling is suppressed only when canScroll and touching are both true. Otherwise every
		// scrollTo goes through.
		if (!canScroll || !touching) {
			super.scrollTo(x, y);
		}
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		touching = false;
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		touching = false;
		super.setCurrentItem(item);
	}
}
