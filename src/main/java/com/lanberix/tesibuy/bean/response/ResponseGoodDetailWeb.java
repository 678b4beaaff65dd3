/*
 * Returns the text from CommonMethod.handleContent unparsed, stored as the html field of a new
 * response object.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;

public class ResponseGoodDetailWeb extends BaseResponse {

	public String html;

	public static ResponseGoodDetailWeb parseJson(String content) throws Exception {
		String html = CommonMethod.handleContent(content);
		ResponseGoodDetailWeb result = new ResponseGoodDetailWeb();
		result.html = html;
		return result;
	}

}
