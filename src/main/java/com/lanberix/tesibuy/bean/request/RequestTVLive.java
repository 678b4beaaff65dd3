/*
 * Builds a body holding only the today string; no session is attached.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTVLive extends BaseRequest{
	public String today;
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		reqObj.put("today", today);
		return reqObj.toString();
	}
}
