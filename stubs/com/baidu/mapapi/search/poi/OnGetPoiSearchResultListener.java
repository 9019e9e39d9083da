// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener.
package com.baidu.mapapi.search.poi;

/**
 * 兴趣点检索结果的监听器，在主线程回调。
 */
public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
