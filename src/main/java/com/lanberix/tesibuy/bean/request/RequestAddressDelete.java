/*
 * Builds the delete-address request body: the session object when logged in, plus a top-level
 * address_id.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除地址
 * @request_args session
 * 	uid
 * 	sid
 * 	address_id
 */
public class RequestAddressDelete extends BaseRequest{
	public String address_id;
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		initUserInfo(reqObj);
		// A null id leaves the key out of the body.
		reqObj.put("address_id", address_id);
		return reqObj.toString();
	}
}
