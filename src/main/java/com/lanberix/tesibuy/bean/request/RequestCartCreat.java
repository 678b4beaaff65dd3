/*
 * Builds the add-to-cart request: session when logged in, plus goods_id, number, spec and
 * one_step_buy, each sent as a top-level string.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCartCreat extends BaseRequest{
	public String goods_id;
	public String number;
	public String spec;
	public String one_step_buy;
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject jo = new JSONObject();
		initUserInfo(jo);
		jo.put("goods_id", goods_id);
		jo.put("number", number);
		jo.put("spec", spec);
		jo.put("one_step_buy", one_step_buy);
		return jo.toString();
	}
}
