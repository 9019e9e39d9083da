// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapPoi: a place label tapped on the base
// map. This map draws no base map, so none is ever made.
package com.baidu.mapapi.map;

/**
 * 底图上的兴趣点。
 */
public final class MapPoi {

	private MapPoi() {
	}
}
