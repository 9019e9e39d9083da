// Stand-in for the Baidu map SDK's com.baidu.mapapi.model.LatLngBounds: a rectangle given by its
// northeast and southwest corners.
package com.baidu.mapapi.model;

/**
 * 由东北角和西南角确定的地理范围。
 */
public class LatLngBounds {

	public final LatLng northeast;
	public final LatLng southwest;

	/**
	 * The map stand-in builds the visible range with this.
	 */
	public LatLngBounds(LatLng northeast, LatLng southwest) {
		this.northeast = northeast;
		this.southwest = southwest;
	}

	/**
	 * @return 范围的中心点
	 */
	public LatLng getCenter() {
		return new LatLng((northeast.latitude + southwest.latitude) / 2,
				(northeast.longitude + southwest.longitude) / 2);
	}
}
