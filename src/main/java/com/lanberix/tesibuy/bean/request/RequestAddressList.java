/*
 * Builds the address-list request body: only the session object, so with no user logged in it is
 * an empty JSON object.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址列表
 * @request_args session
 * 	uid
 * 	sid
 */
public class RequestAddressList extends BaseRequest{
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		initUserInfo(reqObj);
		return reqObj.toString();
	}
}
