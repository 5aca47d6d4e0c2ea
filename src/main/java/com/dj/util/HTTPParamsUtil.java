/*
 * Joins a map into key=value pairs separated by "&", optionally in ascending key order so the text
 * does not depend on the map's iteration order; values are written without URL encoding.
 */
package com.dj.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HTTPParamsUtil {

	/**
	 * 拼接成 k=v&k=v 的待签名字符串
	 * @param sort 为true时按参数名升序排列
	 */
	public static String createLinkString(Map<String, String> params, boolean sort) {
		List<String> keys = new ArrayList<String>(params.keySet());
		if (sort) {
			Collections.sort(keys);
		}
		StringBuilder text = new StringBuilder();
		for (String key : keys) {
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(key).append('=').append(params.get(key));
		}
		return text.toString();
	}
}
