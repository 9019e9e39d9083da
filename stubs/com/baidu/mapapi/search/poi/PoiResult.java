// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiResult: one page of places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * 兴趣点检索结果：当前页的兴趣点和页码（页码从 0 开始）。
 */
public class PoiResult extends SearchResult {

	private final List<PoiInfo> allPoi;
	private final int currentPageNum;
	private final int totalPageNum;

	PoiResult(ERRORNO error, List<PoiInfo> allPoi, int currentPageNum, int totalPageNum) {
		this.error = error;
		this.allPoi = allPoi;
		this.currentPageNum = currentPageNum;
		this.totalPageNum = totalPageNum;
	}

	/**
	 * @return 当前页的兴趣点；没有结果时为 null
	 */
	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}

	public int getCurrentPageNum() {
		return currentPageNum;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}
}
