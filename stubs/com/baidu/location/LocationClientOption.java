// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption: the settings of a
// LocationClient.
package com.baidu.location;

/**
 * 定位参数。scanSpan 小于 1000 毫秒时只定位一次，否则 start 之后持续接收位置更新。
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan = 0;
	boolean isNeedAddress = false;
	boolean openGps = false;

	public void setLocationMode(LocationMode mode) {
	}

	/**
	 * The fix is passed on in the coordinates Android gives; no datum shift is made.
	 */
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/**
	 * 为 true 时用 Geocoder 查出省、市、区和地址。
	 */
	public void setIsNeedAddress(boolean need) {
		isNeedAddress = need;
	}

	/**
	 * 为 true 时也使用 GPS。
	 */
	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}
}
