/*
 * Same body as the goods-detail request with an extra client_type field, sent top-level beside
 * goods_id and the optional session.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestGoodDetailWeb extends BaseRequest{
	public static final String KEY_GOODS_ID = "goods_id";
	
	public String goodsId;
	public String client_type;
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		initUserInfo(reqObj);
		reqObj.put(KEY_GOODS_ID, goodsId);
		reqObj.put("client_type", client_type);
		return reqObj.toString();
	}
}
