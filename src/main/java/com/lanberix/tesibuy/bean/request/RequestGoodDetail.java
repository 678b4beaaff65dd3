/*
 * Builds the goods-detail request body: optional session plus goodsId under KEY_GOODS_ID, so a
 * logged-in user's session rides along with the lookup.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestGoodDetail extends BaseRequest{
	public static final String KEY_GOODS_ID = "goods_id";
	
	public String goodsId;
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		initUserInfo(reqObj);
		reqObj.put(KEY_GOODS_ID, goodsId);
		return reqObj.toString();
	}
}
