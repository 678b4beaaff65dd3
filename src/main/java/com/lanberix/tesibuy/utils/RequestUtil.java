/*
 * Builds a service endpoint URL from the sub-path's function name, then strips all spaces.
 */
package com.lanberix.tesibuy.utils;

import com.lanberix.tesibuy.common.CommonDefine;

public class RequestUtil {
	public static String getRequestUrl(CommonDefine.URL_SUB usub) {
		String url = "http://shop.example:8888/ecshop/ecmobile/?url=" + usub.getFunc();
		return url.replace(" ", "");
	}
}
