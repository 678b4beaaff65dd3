/*
 * Parses a bonus response: after CommonMethod.handleContent, the top JSON object supplies
 * bonus_id, bonus and bonus_formated as strings.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import org.json.JSONObject;

public class ResponseHongbao extends BaseResponse {
	public String bonus_id;
	public String bonus_formated;
	public String bonus;

	public static ResponseHongbao parseJson(String content) throws Exception {
		String json = CommonMethod.handleContent(content);
		ResponseHongbao result = new ResponseHongbao();
		JSONObject top = JsonUtil.getJsonObject(json);
		result.bonus_id = JsonUtil.getString(top, "bonus_id");
		result.bonus_formated = JsonUtil.getString(top, "bonus_formated");
		result.bonus = JsonUtil.getString(top, "bonus");
		return result;
	}

}
