// Stand-in for the Baidu navigation SDK's com.baidu.navisdk.util.common.StringUtils: the
// empty-string check.
package com.baidu.navisdk.util.common;

/**
 * 字符串工具。
 */
public class StringUtils {

	/**
	 * @return 字符串为 null 或长度为 0 时返回 true
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
