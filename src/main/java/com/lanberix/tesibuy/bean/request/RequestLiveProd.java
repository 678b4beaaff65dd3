/*
 * Builds a request body holding the optional session and a top-level limit value, sent as a
 * string.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLiveProd extends BaseRequest{
	public String limit;
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		initUserInfo(reqObj);
		reqObj.put("limit", limit);
		return reqObj.toString();
	}
}
