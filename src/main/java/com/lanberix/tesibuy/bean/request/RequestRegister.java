/*
 * Builds the register body: phone number, password, sm_code and resetpasswd, with no session
 * attached.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestRegister extends BaseRequest{
	public static final String KEY_PHONE_NUMBER = "phone_number";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_SM_CODE = "sm_code";
	
	public String phoneNumber;
	public String password;
	public String smCode;
	/**
	 * Sent as-is on every call, so a caller reusing this bean for password recovery must set it to
	 * "1" before calling getparmStr.
	 */
	public String resetpasswd = "0";//0新注册1忘记密码
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		reqObj.put(KEY_PHONE_NUMBER, phoneNumber);
		reqObj.put(KEY_PASSWORD, password);
		reqObj.put(KEY_SM_CODE, smCode);
		reqObj.put("resetpasswd", resetpasswd);
		return reqObj.toString();
	}
}
