/*
 * Parses the payment response for an order. The raw content passes through
 * CommonMethod.handleContent, pay_online and pay_wap are read as strings from the resulting
 * object, and any exception is passed to the caller.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import org.json.JSONObject;

public class ResponseOrderPay extends BaseResponse {
	public String pay_online;
	public String pay_wap;

	public static ResponseOrderPay parseJson(String content) throws Exception {
		String json = CommonMethod.handleContent(content);
		JSONObject jo = JsonUtil.getJsonObject(json);
		ResponseOrderPay roc = new ResponseOrderPay();
		roc.pay_online = JsonUtil.getString(jo, "pay_online");
		roc.pay_wap = JsonUtil.getString(jo, "pay_wap");
		return roc;
	}
}
