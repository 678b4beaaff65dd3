/*
 * Builds the comment-list request: goods_id plus an uppercase PAGINATION object; it never calls
 * initUserInfo, so no session is sent even when logged in.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCommentList extends BaseRequest{
	public String page;
	public String count;
	
	public String goods_id;

	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		reqObj.put("goods_id", goods_id);
		JSONObject obj = new JSONObject();
		obj.put("page", page);
		obj.put("count", count);
		reqObj.put("PAGINATION", obj);
		return reqObj.toString();
	}

}
