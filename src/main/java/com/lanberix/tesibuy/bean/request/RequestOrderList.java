/*
 * Builds the order-list request body: optional session, a type filter, and page and count nested
 * under uppercase PAGINATION.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestOrderList extends BaseRequest{
	public String type;
	public String page;
	public String count;
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		initUserInfo(reqObj);
		reqObj.put("type", type);
		// Uppercase key, unlike the collect-list pagination object.
		JSONObject obj = new JSONObject();
		obj.put("page", page);
		obj.put("count", count);
		reqObj.put("PAGINATION", obj);
		return reqObj.toString();
	}
}
