/*
 * A drawer layout that opens and closes by shifting its second child sideways. Only toggle and
 * close move it, and there is no drag handling here. Both methods set the status, call slide to
 * translate the content, and then notify the listener. The content child is looked up once
 * inflation finishes. So the layout needs at least two children, the second one a
 * GWMyRelativeLayout, and toggle or close must not run before that.
 */
package com.lanmevik.activities.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 抽屉布局
 */
public class GWDragLayout extends FrameLayout {

	/** The share of the width the content slides by when open. */
	private static final float OPEN_RANGE = 0.7f;

	public enum Status {
		Open, Close
	}

	public interface DragListener {
		void onOpen();

		void onDrag(float percent);

		void onClose();
	}

	private DragListener dragListener;

	private Status status = Status.Close;

	private View mainView;

	public GWDragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Index 1 is the content. In a FrameLayout it is drawn above child 0, so moving it right
		// uncovers child 0.
		mainView = getChildAt(1);
		((GWMyRelativeLayout) mainView).setDragLayout(this);
	}

	public void setDragListener(DragListener listener) {
		dragListener = listener;
	}

	public Status getStatus() {
		return status;
	}

	//打开/关闭抽屉
	public void toggle() {
		if (status == Status.Close) {
			status = Status.Open;
			slide(1);
			if (dragListener != null) {
				dragListener.onOpen();
			}
		} else {
			close();
		}
	}

	public void close() {
		status = Status.Close;
		slide(0);
		if (dragListener != null) {
			dragListener.onClose();
		}
	}

	private void slide(float percent) {
		// With a 1080 px wide layout, percent 1 gives 1080 * 0.7 = 756 px and percent 0 returns
		// the content to 0. This class only ever passes 0 or 1, so onDrag receives just those
		// values.
		mainView.setTranslationX(getWidth() * OPEN_RANGE * percent);
		if (dragListener != null) {
			dragListener.onDrag(percent);
		}
	}
}
