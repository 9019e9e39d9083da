// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker: a point marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 标注覆盖物：位置、图标、标题。
 */
public final class Marker extends Overlay {

	final LatLng position;
	BitmapDescriptor icon;
	private String title;

	Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
		zIndex = options.zIndex;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		if (map != null) {
			map.redraw();
		}
	}

	/**
	 * 放到所有覆盖物的最上层。
	 */
	public void setToTop() {
		if (map != null) {
			zIndex = map.topZIndex() + 1;
			map.redraw();
		}
	}
}
