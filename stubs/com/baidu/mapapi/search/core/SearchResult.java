// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.SearchResult: the base of a
// search answer, with its error code.
package com.baidu.mapapi.search.core;

/**
 * 检索结果的基类。
 */
public class SearchResult {

	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
