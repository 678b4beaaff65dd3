/*
 * Builds a body with only parent_id, with no session attached even when logged in.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestRegion extends BaseRequest{
	public String parent_id;

	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		reqObj.put("parent_id", parent_id);
		return reqObj.toString();
	}

}
