/*
 * Builds the fee-info request body: optional session plus the flags use_integral and
 * use_quarter_discount as top-level strings.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取费用信息
 * @request_args session
 * 	uid
 * 	sid
 * 	use_integral
 * 	use_quarter_discount
 */
public class RequestGetFeeInfo extends BaseRequest{
	public String use_integral;
	public String use_quarter_discount;
		
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		initUserInfo(reqObj);
		// Either value left null is dropped from the body by put.
		reqObj.put("use_integral", use_integral);
		reqObj.put("use_quarter_discount", use_quarter_discount);
		return reqObj.toString();
	}

}
