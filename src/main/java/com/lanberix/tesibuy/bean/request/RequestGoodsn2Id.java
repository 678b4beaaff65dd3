/*
 * Builds a body holding only goods_sn; no session is added, whatever the login state.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestGoodsn2Id extends BaseRequest{
	public String goods_sn;
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		reqObj.put("goods_sn", goods_sn);
		return reqObj.toString();
	}
}
