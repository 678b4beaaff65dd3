/*
 * Builds the cart-quantity request body: optional session, the rec_id of the cart entry and its
 * new_number.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCartUpdate extends BaseRequest{
	public String rec_id;
	public String new_number;

	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject jo = new JSONObject();
		initUserInfo(jo);
		jo.put("rec_id", rec_id);
		jo.put("new_number", new_number);
		return jo.toString();
	}
}
