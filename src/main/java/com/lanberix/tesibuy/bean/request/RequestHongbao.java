/*
 * Builds a request body holding the optional session and a top-level bonus_sn string; a null
 * bonus_sn is omitted.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHongbao extends BaseRequest{
	public String bonus_sn;
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		initUserInfo(reqObj);
		reqObj.put("bonus_sn", bonus_sn);
		return reqObj.toString();
	}
}
