/*
 * Builds the sms-code request body: only the phone, under KEY_PHONE, the same phone_number key the
 * login and register bodies use.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSmsCode extends BaseRequest{
	public static final String KEY_PHONE = "phone_number";
	public String phone;
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		reqObj.put(KEY_PHONE, phone);
		return reqObj.toString();
	}
}
