// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 创建地图状态变更。
 */
public final class MapStatusUpdateFactory {

	/** 换成整个新状态 */
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status, null, null);
	}

	/** 只改缩放级别 */
	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(null, null, zoom);
	}

	/** 只改中心点 */
	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(null, target, null);
	}
}
