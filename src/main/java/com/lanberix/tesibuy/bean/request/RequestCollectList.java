/*
 * Builds the collect-list request body: optional session plus a pagination object with page and
 * count.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCollectList extends BaseRequest{
	public String page;
	public String count;
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		initUserInfo(reqObj);
		{
			// Lowercase key pagination here; the comment-list and order-list bodies use uppercase
			// PAGINATION.
			JSONObject paginationObj = new JSONObject();
			paginationObj.put("page", page);
			paginationObj.put("count", count);
			reqObj.put("pagination", paginationObj);
		}
		return reqObj.toString();
	}
}
