/*
 * Parses a region lookup into a list of Regions, each with id, name and parent_id, plus the more
 * string. parseJson reads regions before more. Regions.parseJson throws KnownException with code
 * "888" when JsonUtil.getJsonArray gives null, and any other exception propagates unchanged.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseRegion extends BaseResponse {
	public String more;
	public List<Regions> regions;

	public static ResponseRegion parseJson(String content) throws Exception {
		String json = CommonMethod.handleContent(content);
		ResponseRegion rr = new ResponseRegion();
		JSONObject top = JsonUtil.getJsonObject(json);
		rr.regions = Regions.parseJson(JsonUtil.getString(top, "regions"));
		rr.more = JsonUtil.getString(top, "more");
		return rr;
	}

	public static class Regions {
		public String id;
		public String name;
		public String parent_id;

		public static List<Regions> parseJson(String json) throws Exception {
			List<Regions> regions = new ArrayList<Regions>();
			JSONArray tops = JsonUtil.getJsonArray(json);
			// Only a null array is rejected. An empty array passes this check and yields an empty
			// list, and an element that is not an object still throws from getJSONObject.
			if (tops == null) {
				throw new KnownException("888", "数据错误");
			}
			for (int i = 0; i < tops.length(); i++) {
				JSONObject top = tops.getJSONObject(i);
				Regions r = new Regions();
				r.id = JsonUtil.getString(top, "id");
				r.name = JsonUtil.getString(top, "name");
				r.parent_id = JsonUtil.getString(top, "parent_id");
				regions.add(r);
			}
			return regions;
		}
	}
}
