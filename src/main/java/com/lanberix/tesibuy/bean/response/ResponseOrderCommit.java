/*
 * Parses the response returned after an order is committed. parseJson runs the raw content through
 * CommonMethod.handleContent, reads order_id and order_sn from the resulting object, and passes
 * the order_info value as text to OrderInfo.parseJson. Exceptions from any step escape, so the
 * caller gets either a complete object or none.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ResponseOrderCommit extends BaseResponse {

	public String order_id;
	public String order_sn;
	public OrderInfo order_info;

	public static ResponseOrderCommit parseJson(String content)
			throws Exception {
		String json = CommonMethod.handleContent(content);
		JSONObject jo = JsonUtil.getJsonObject(json);
		ResponseOrderCommit ret = new ResponseOrderCommit();

		// order_id and order_sn are read here and again inside order_info. The two copies are
		// stored separately and never compared.
		ret.order_id = JsonUtil.getString(jo, "order_id");
		ret.order_sn = JsonUtil.getString(jo, "order_sn");
		ret.order_info = OrderInfo.parseJson(JsonUtil.getString(jo, "order_info"));
		return ret;
	}

	public static class OrderInfo implements Serializable {
		public String order_amount;
		public String order_sn;
		public String desc;
		public String pay_code;
		public String order_id;
		public String subject;

		public static OrderInfo parseJson(String json)
				throws Exception {
			JSONObject jo = JsonUtil.getJsonObject(json);
			OrderInfo ret = new OrderInfo();
			ret.order_amount = JsonUtil.getString(jo, "order_amount");
			ret.order_sn = JsonUtil.getString(jo, "order_sn");
			ret.desc = JsonUtil.getString(jo, "desc");
			ret.pay_code = JsonUtil.getString(jo, "pay_code");
			ret.order_id = JsonUtil.getString(jo, "order_id");
			ret.subject = JsonUtil.getString(jo, "subject");
			return ret;
		}
	}
}
