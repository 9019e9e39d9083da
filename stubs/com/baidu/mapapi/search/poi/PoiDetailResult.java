// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiDetailResult: the answer to a
// detail search. No detail search is made here, so none is ever delivered.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 兴趣点详情检索结果。
 */
public class PoiDetailResult extends SearchResult {
}
