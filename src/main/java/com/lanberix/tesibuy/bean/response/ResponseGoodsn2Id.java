/*
 * Reads goods_id from the first element of the JSON array produced by CommonMethod.handleContent
 * and ignores any later elements.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import org.json.JSONObject;

public class ResponseGoodsn2Id extends BaseResponse {

	public String goods_id;

	public static ResponseGoodsn2Id parseJson(String content) throws Exception {
		String json = CommonMethod.handleContent(content);
		// org.json's getJSONObject(0) throws on an empty array, so an empty result surfaces as an
		// exception.
		JSONObject jo = JsonUtil.getJsonArray(json).getJSONObject(0);
		ResponseGoodsn2Id result = new ResponseGoodsn2Id();
		result.goods_id = JsonUtil.getString(jo, "goods_id");
		return result;
	}

}
