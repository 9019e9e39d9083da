// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay: something laid on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * 地图覆盖物的基类。
 */
public abstract class Overlay {

	BaiduMap map;
	int zIndex;
	private Bundle extraInfo;

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * 从所在的地图上移除。
	 */
	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
