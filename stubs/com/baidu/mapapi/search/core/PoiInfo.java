// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.PoiInfo: one place found.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * 一个兴趣点。
 */
public class PoiInfo {

	public String uid;
	public String name;
	public String address;
	public String city;
	public LatLng location;
}
