/* Stand-in for the shop server (see ShopServer): category tree and search. */
package shopstub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchApi {
	/** newfilter.sort_by -> the goods field it sorts by. */
	static final Map<String, String> SORT_FIELDS = Map.of("visit", "click_count", "price", "shop_price", "sales", "sales_num");

	static void register() {
		ShopServer.route("category", r -> ShopServer.data.getJSONArray("categories"));
		ShopServer.route("search", SearchApi::search);
	}

	/** The category id and the ids of its children: a parent category matches its children's goods. */
	static Set<String> categoryIds(String id) throws JSONException {
		Set<String> ids = new HashSet<>();
		ids.add(id);
		JSONArray tops = ShopServer.data.getJSONArray("categories");
		for (int i = 0; i < tops.length(); i++) {
			JSONObject top = tops.getJSONObject(i);
			if (top.getString("id").equals(id)) {
				JSONArray children = top.getJSONArray("children");
				for (int j = 0; j < children.length(); j++) {
					ids.add(children.getJSONObject(j).getString("id"));
				}
			}
		}
		return ids;
	}

	/** Goods whose name holds the keywords and/or in the category, sorted as newfilter asks, one page. */
	static Object search(ShopServer.Req r) throws Exception {
		JSONObject filter = r.obj("newfilter");
		String keywords = filter.optString("keywords").trim();
		String categoryId = filter.optString("category_id");
		Set<String> cats = categoryId.isEmpty() ? null : categoryIds(categoryId);
		List<JSONObject> found = new ArrayList<>();
		JSONArray goods = ShopServer.data.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			if ((keywords.isEmpty() || g.getString("goods_name").contains(keywords))
					&& (cats == null || cats.contains(g.getString("cat_id")))) {
				found.add(g);
			}
		}
		String field = SORT_FIELDS.get(filter.optString("sort_by").toLowerCase());
		if (field != null) {
			Comparator<JSONObject> by = Comparator.comparingDouble(g -> Double.parseDouble(g.optString(field, "0")));
			found.sort("desc".equalsIgnoreCase(filter.optString("order_flag")) ? by.reversed() : by);
		}
		JSONArray items = new JSONArray();
		for (JSONObject g : found) {
			items.put(new JSONObject().put("goods_id", g.getString("id")).put("name", g.getString("goods_name"))
					.put("goods_brief", g.optString("goods_brief")).put("click_count", g.optString("click_count"))
					.put("sales_num", g.optString("sales_num"))
					.put("market_price", ShopServer.price(g.getString("market_price")))
					.put("shop_price", ShopServer.price(g.getString("shop_price")))
					.put("promote_price", g.optString("promote_price", "0")).put("img", g.getJSONObject("img")));
		}
		return r.page(items);
	}
}
