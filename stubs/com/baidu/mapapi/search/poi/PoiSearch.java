// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiSearch: searches the small
// place list in PlaceList by city and keyword, one page at a time, and answers on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣点检索。城市按名称匹配（“深圳”与“深圳市”相同），关键字是名称或地址的一部分。
 * 没有结果（或所要的页没有结果）时回调 RESULT_NOT_FOUND。
 */
public class PoiSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener = null;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * 在城市内检索，结果在主线程回调给监听器。
	 */
	public void searchInCity(PoiCitySearchOption option) {
		// Matching runs synchronously on the caller's thread and only the answer is posted,
		// whereas the SDK performs the lookup over the network.
		final PoiResult result = search(option);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	/**
	 * 释放检索：不再回调尚未送出的结果。
	 */
	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private static PoiResult search(PoiCitySearchOption option) {
		List<PoiInfo> hits = new ArrayList<PoiInfo>();
		if (option.city != null && option.keyword != null) {
			String city = cityKey(option.city);
			for (PoiInfo info : PlaceList.all()) {
				if (cityKey(info.city).equals(city)
						&& (info.name.contains(option.keyword) || info.address.contains(option.keyword))) {
					hits.add(info);
				}
			}
		}

		int capacity = option.pageCapacity > 0 ? option.pageCapacity : 10;
		int totalPages = (hits.size() + capacity - 1) / capacity;
		int from = option.pageNum * capacity;
		if (option.pageNum < 0 || from >= hits.size()) {
			return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, option.pageNum, totalPages);
		}

		int to = Math.min(from + capacity, hits.size());
		return new PoiResult(SearchResult.ERRORNO.NO_ERROR, new ArrayList<PoiInfo>(hits.subList(from, to)),
				option.pageNum, totalPages);
	}

	/**
	 * 城市名去掉末尾的“市”，便于比较。
	 */
	private static String cityKey(String city) {
		String key = city.trim();
		return key.endsWith("市") ? key.substring(0, key.length() - 1) : key;
	}
}
