// Stand-in for the Baidu map SDK's com.baidu.mapapi.model.LatLng: a point in bd09 coordinates.
package com.baidu.mapapi.model;

/**
 * 一个地理坐标点（纬度、经度）。
 */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
