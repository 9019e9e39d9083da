/*
 * Plain holder for one location result; its text fields stay null until set.
 */
package com.location;

/**
 * 定位得到的位置信息：经纬度和省、市、区。
 */
public class LocationInfo {

	public double latitude = 0;
	public double longitude = 0;
	public String province;
	public String city;
	public String district;
	public String cityName;
}
