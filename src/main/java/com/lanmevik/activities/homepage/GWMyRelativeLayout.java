package com.lanmevik.activities.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Wraps the main content. While the drawer is not closed, it takes every touch, so a tap on the
 * content closes the drawer instead of reaching its children.
 */
public class GWMyRelativeLayout extends RelativeLayout {

	private GWDragLayout dragLayout;//自定义布局

	public GWMyRelativeLayout(Context context) {
		super(context);
	}

	public GWMyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GWMyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// setDragLayout must be called before the first touch, because dragLayout is null until
		// then.
		if (dragLayout.getStatus() != GWDragLayout.Status.Close) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragLayout.getStatus() != GWDragLayout.Status.Close) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				dragLayout.close();
			}
			// Consuming ACTION_DOWN is needed for the later ACTION_UP to arrive here.
			return true;
		}
		return super.onTouchEvent(event);
	}

	//设置自定义布局
	public void setDragLayout(GWDragLayout layout) {
		dragLayout = layout;
	}
}
