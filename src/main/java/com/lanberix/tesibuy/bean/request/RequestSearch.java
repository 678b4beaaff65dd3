/*
 * Builds the search body: a newfilter object with keywords, category_id, sort_by and order_flag,
 * and a lowercase pagination object; no session is sent.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSearch extends BaseRequest{
	public String keywords;
	public String category_id;
	public String sort_by;
	public String order_flag;
	public String page;
	public String count;
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		{
			// Null filter fields are omitted by put, so an unset keyword or category simply leaves
			// that criterion out of the filter.
			JSONObject newfilterObj = new JSONObject();
			newfilterObj.put("keywords", keywords);
			newfilterObj.put("category_id", category_id);
			newfilterObj.put("sort_by", sort_by);
			newfilterObj.put("order_flag", order_flag);
			newfilterObj.put("category_id", category_id);
			reqObj.put("newfilter", newfilterObj);
		}
		{
			JSONObject paginationObj = new JSONObject();
			paginationObj.put("page", page);
			paginationObj.put("count", count);
			reqObj.put("pagination", paginationObj);
		}
		return reqObj.toString();
	}
}
