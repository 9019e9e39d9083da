// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener.
package com.baidu.location;

/**
 * 定位结果监听器，在主线程回调。
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
