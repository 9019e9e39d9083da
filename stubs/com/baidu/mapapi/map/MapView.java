// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView: a plain view holding a BaiduMap.
// It draws nothing of a map but the markers' icons; a tap goes to the marker under it or the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 地图视图。挂到窗口并布局之后，地图回调一次 onMapLoaded；视图的大小决定地图的可见范围。
 */
public class MapView extends FrameLayout {

	private final BaiduMap map;
	private float downX;
	private float downY;

	private final Runnable loadedTask = new Runnable() {
		@Override
		public void run() {
			map.onViewLoaded();
		}
	};

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		setWillNotDraw(false);
	}

	/**
	 * This view draws no zoom buttons of its own, shown or not.
	 */
	public void showZoomControls(boolean show) {
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Nothing renders, so there is nothing to resume.
	 */
	public void onResume() {
	}

	/**
	 * Nothing renders, so there is nothing to pause.
	 */
	public void onPause() {
	}

	/**
	 * 销毁地图：去掉覆盖物和监听器。
	 */
	public void onDestroy() {
		removeCallbacks(loadedTask);
		map.release();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posted, so it runs after the layout pass that follows attaching.
		post(loadedTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(loadedTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		map.draw(canvas);
	}

	/**
	 * A press and release without moving further than the touch slop is a tap on the map.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				map.tap(event.getX(), event.getY());
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		map.onViewSizeChanged();
	}
}
