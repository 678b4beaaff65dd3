/*
 * Builds the login body from phone number and password under the public KEY_ constants; no session
 * is attached, since initUserInfo is never called.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLogin extends BaseRequest{
	public static final String KEY_PHONE_NUMBER = "phone_number";
	public static final String KEY_PASSWORD = "password";
	
	public String phoneNumber;
	public String password;
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		reqObj.put(KEY_PHONE_NUMBER, phoneNumber);
		reqObj.put(KEY_PASSWORD, password);
		return reqObj.toString();
	}
}
