// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer. The real one loads the native
// map engine; this map stand-in has no engine, so there is nothing to load.
package com.baidu.mapapi;

import android.content.Context;

/**
 * 地图 SDK 初始化入口。
 */
public class SDKInitializer {

	/**
	 * Must be called before a MapView is inflated. Nothing needs setting up here.
	 */
	public static void initialize(Context context) {
	}
}
