/*
 * Builds the cart-list request body, which carries only the session object when a user is logged
 * in.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCartList extends BaseRequest{
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject jo = new JSONObject();
		initUserInfo(jo);
		return jo.toString();
	}
}
