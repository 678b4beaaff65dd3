/*
 * Builds the submit-order request: optional session plus eight top-level string fields covering
 * payment, shipping, bonus, integral, invoice and quarter discount choices.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单
 * @request_args session
 * 	uid
 * 	sid
 * 	pay_id 
 * 	shipping_id 
 * 	bonus_sn 
 * 	integral  
 * 	inv_type 
 * 	inv_content
 * 	inv_payee 
 * 	quarter_discount
 */
public class RequestOrderCommit extends BaseRequest{
	public String pay_id;
	public String shipping_id;
	public String bonus_sn;
	public String integral;
	public String inv_type;
	public String inv_content;
	public String inv_payee;
	public String quarter_discount;
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		initUserInfo(reqObj);
		// Each field goes top-level, none nested; a null field is omitted by put, so unset options
		// never appear in the body.
		reqObj.put("pay_id", pay_id);
		reqObj.put("shipping_id", shipping_id);
		reqObj.put("bonus_sn", bonus_sn);
		reqObj.put("integral", integral);
		reqObj.put("inv_type", inv_type);
		reqObj.put("inv_content", inv_content);
		reqObj.put("inv_payee", inv_payee);
		reqObj.put("quarter_discount", quarter_discount);
		return reqObj.toString();
	}
}
