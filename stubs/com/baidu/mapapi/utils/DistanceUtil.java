// Stand-in for the Baidu map SDK's com.baidu.mapapi.utils.DistanceUtil: great-circle distance.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * 两点间的球面距离。
 */
public class DistanceUtil {

	/** Mean earth radius in metres. */
	private static final double EARTH_RADIUS = 6371008.8;

	/**
	 * @return 两点间的大圆距离（米），按 haversine 公式计算
	 */
	public static double getDistance(LatLng start, LatLng end) {
		double lat1 = Math.toRadians(start.latitude);
		double lat2 = Math.toRadians(end.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(end.longitude - start.longitude);

		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
