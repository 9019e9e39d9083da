// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus: the map's centre, zoom level,
// overlook angle and visible range.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * 地图状态。bound 是当前可见的地理范围，由 BaiduMap 按 target、zoom 和 MapView 的大小算出；
 * Builder 造出的状态还没有 bound，交给 BaiduMap 之后才有。
 */
public class MapStatus {

	public final LatLng target;
	public final float zoom;
	public final float overlook;
	public final LatLngBounds bound;

	MapStatus(LatLng target, float zoom, float overlook, LatLngBounds bound) {
		this.target = target;
		this.zoom = zoom;
		this.overlook = overlook;
		this.bound = bound;
	}

	/**
	 * 以已有状态为起点构造新状态。
	 */
	public static final class Builder {

		private LatLng target;
		private float zoom;
		private float overlook;

		public Builder(MapStatus status) {
			target = status.target;
			zoom = status.zoom;
			overlook = status.overlook;
		}

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom, overlook, null);
		}
	}
}
