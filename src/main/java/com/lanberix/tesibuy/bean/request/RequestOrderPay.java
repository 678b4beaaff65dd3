/*
 * Builds the order-payment request body: optional session plus the order_id of the order to pay.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付
 * @request_args session
 * 	uid
 * 	sid
 * 	order_id
 */
public class RequestOrderPay extends BaseRequest{
	public String order_id;

	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		initUserInfo(reqObj);
		reqObj.put("order_id", order_id);
		return reqObj.toString();
	}
}
