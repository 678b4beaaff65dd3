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
			JSONObject NEWFILTER = new JSONObject();
			NEWFILTER.put("keywords", keywords);
			NEWFILTER.put("category_id", category_id);
			NEWFILTER.put("sort_by", sort_by);
			NEWFILTER.put("order_flag", order_flag);
			NEWFILTER.put("category_id", category_id);
			reqObj.put("newfilter", NEWFILTER);
		}
		{
			JSONObject PAGINATION = new JSONObject();
			PAGINATION.put("page", page);
			PAGINATION.put("count", count);
			reqObj.put("pagination", PAGINATION);
		}
		return reqObj.toString();
	}
}
