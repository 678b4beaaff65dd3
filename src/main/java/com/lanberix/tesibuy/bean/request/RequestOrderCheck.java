/*
 * Builds the start-order request body, which holds only the session object and is empty when no
 * user is logged in.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始下单
 * @request_args session
 * 	uid
 * 	sid
 */
public class RequestOrderCheck extends BaseRequest{
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		initUserInfo(reqObj);
		return reqObj.toString();
	}
}
