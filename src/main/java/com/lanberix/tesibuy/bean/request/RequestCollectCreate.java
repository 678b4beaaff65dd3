/*
 * Builds the collect-create request body: optional session plus goodsId, sent under the public key
 * KEY_GOODS_ID.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCollectCreate extends BaseRequest{
	public static final String KEY_GOODS_ID = "goods_id";
	
	public String goodsId;
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject jo = new JSONObject();
		initUserInfo(jo);
		jo.put(KEY_GOODS_ID, goodsId);
		return jo.toString();
	}
}
