// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate: one change to the map
// status (a whole new status, a new zoom level or a new centre).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图状态的一次变更，由 MapStatusUpdateFactory 创建。
 */
public final class MapStatusUpdate {

	private final MapStatus status;
	private final LatLng target;
	private final Float zoom;

	MapStatusUpdate(MapStatus status, LatLng target, Float zoom) {
		this.status = status;
		this.target = target;
		this.zoom = zoom;
	}

	/**
	 * @return 把本次变更用到 current 上得到的状态（还没有 bound）
	 */
	MapStatus applyTo(MapStatus current) {
		if (status != null) {
			return new MapStatus(status.target, status.zoom, status.overlook, null);
		}
		return new MapStatus(target != null ? target : current.target, zoom != null ? zoom : current.zoom,
				current.overlook, null);
	}
}
