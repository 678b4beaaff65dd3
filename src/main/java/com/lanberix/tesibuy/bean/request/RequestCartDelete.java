/*
 * Builds the remove-from-cart request body: optional session plus the rec_id of the cart entry.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCartDelete extends BaseRequest{
	public String rec_id;

	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject jo = new JSONObject();
		initUserInfo(jo);
		jo.put("rec_id", rec_id);
		return jo.toString();
	}
}
