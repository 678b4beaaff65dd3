/*
 * Builds the add-comment request: optional session, goods_id at the top level, and the comment
 * fields nested under CONTENTS.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCommentAdd extends BaseRequest{
	public String goods_id;
	public String content;
	public String comment_rank;
	
	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		initUserInfo(reqObj);
		reqObj.put("goods_id", goods_id);
		{
			// comment_rank sits beside the text inside the nested object, not at the top level.
			JSONObject contentObj = new JSONObject();
			contentObj.put("content", content);
			contentObj.put("comment_rank", comment_rank);
			reqObj.put("CONTENTS", contentObj);
		}
		return reqObj.toString();
	}

}
