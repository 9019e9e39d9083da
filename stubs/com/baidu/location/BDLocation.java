// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one location fix, with the
// address parts when the Geocoder gave any.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

/**
 * 一次定位结果。省、市、区和地址来自 android.location.Geocoder；没有时为 null。
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String province;
	private final String city;
	private final String district;
	private final String addrStr;

	/**
	 * @param address Geocoder 给出的地址，可以为 null
	 */
	BDLocation(Location location, Address address) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		radius = location.getAccuracy();
		if (address != null) {
			province = address.getAdminArea();
			city = address.getLocality();
			district = address.getSubLocality();
			addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
		} else {
			province = null;
			city = null;
			district = null;
			addrStr = null;
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * @return 精度半径（米）
	 */
	public float getRadius() {
		return radius;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
