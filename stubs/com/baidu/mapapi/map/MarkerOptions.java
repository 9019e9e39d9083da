// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MarkerOptions: what a new marker is made of.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 标注覆盖物的选项，交给 BaiduMap.addOverlay 使用。
 */
public final class MarkerOptions {

	LatLng position;
	BitmapDescriptor icon;
	int zIndex;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}
}
