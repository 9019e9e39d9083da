// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiCitySearchOption: a search in
// one city.
package com.baidu.mapapi.search.poi;

/**
 * 城市内检索的参数。pageNum 从 0 开始，pageCapacity 默认 10。
 */
public class PoiCitySearchOption {

	String city;
	String keyword;
	int pageCapacity = 10;
	int pageNum = 0;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public PoiCitySearchOption pageCapacity(int pageCapacity) {
		this.pageCapacity = pageCapacity;
		return this;
	}

	public PoiCitySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}
}
