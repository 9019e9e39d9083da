// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MyLocationConfiguration: how the user's
// position is shown.
package com.baidu.mapapi.map;

/**
 * 定位图层的显示方式。
 */
public final class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	/**
	 * @param customMarker 自定义定位图标，null 表示默认图标
	 */
	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
