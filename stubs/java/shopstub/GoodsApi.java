/* Stand-in for the shop server (see ShopServer): goods detail and its web page, sn to id, comments list, collections. */
package shopstub;

import static shopstub.ShopServer.goods;
import static shopstub.ShopServer.price;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes goods detail, goods page, sn lookup, comment and collection requests to handlers over
 * ShopServer.data. A user's collected goods ids live in a collections array on the user object,
 * created on first use; collections gives an empty list when r.user() throws ApiError, so detail
 * still works logged out. comments walks the list backwards so the last added comes first, and
 * both lists are paged through Req.page.
 */
class GoodsApi {
	static void register() {
		ShopServer.route("detail/goods", GoodsApi::detail);
		ShopServer.route("detail/goods_web", r -> goods(r.need("goods_id")).optString("goods_desc"));
		ShopServer.route("goodsn2id", GoodsApi::sn2id);
		ShopServer.route("comment/list", GoodsApi::comments);
		ShopServer.route("collect/create", r -> collect(r, true));
		ShopServer.route("collect/delete", r -> collect(r, false));
		ShopServer.route("collect/list", GoodsApi::collectList);
	}

	/** The goods as ResponseGoodDetail reads it; collected when the request's user has it. */
	static Object detail(ShopServer.Req r) throws Exception {
		JSONObject g = goods(r.need("goods_id"));
		JSONObject d = new JSONObject();
		for (String k : new String[] { "id", "cat_id", "goods_sn", "goods_name", "market_price", "shop_price", "promote_price",
				"goods_number", "click_count", "integral", "goods_weight", "is_shipping", "promote_start_date",
				"promote_end_date", "brand_id" }) {
			d.put(k, g.optString(k));
		}
		d.put("formated_promote_price", price(g.optString("promote_price", "0")));
		d.put("collected", indexOf(collections(r), g.getString("id")) >= 0 ? "1" : "0");
		d.put("img", g.getJSONObject("img"));
		d.put("pictures", g.optJSONArray("pictures") == null ? new JSONArray() : g.getJSONArray("pictures"));
		d.put("specification", g.optJSONArray("specification") == null ? new JSONArray() : g.getJSONArray("specification"));
		d.put("properties", g.optJSONArray("properties") == null ? new JSONArray() : g.getJSONArray("properties"));
		d.put("rank_prices", g.optJSONArray("rank_prices") == null ? new JSONArray() : g.getJSONArray("rank_prices"));
		return d;
	}

	/** The ids the request's user collected; empty when logged out. */
	static JSONArray collections(ShopServer.Req r) throws JSONException {
		JSONObject u;
		try {
			u = r.user();
		} catch (ShopServer.ApiError e) {
			return new JSONArray();
		}
		if (!u.has("collections")) {
			u.put("collections", new JSONArray());
		}
		return u.getJSONArray("collections");
	}

	static Object sn2id(ShopServer.Req r) throws Exception {
		JSONObject g = ShopServer.find(ShopServer.data.getJSONArray("goods"), "goods_sn", r.need("goods_sn"));
		if (g == null) {
			throw new ShopServer.ApiError("13", "商品不存在");
		}
		return new JSONArray().put(new JSONObject().put("goods_id", g.getString("id")));
	}

	/** The goods' comments, newest (last added) first, a page as asked. */
	static Object comments(ShopServer.Req r) throws Exception {
		String id = goods(r.need("goods_id")).getString("id");
		JSONArray all = ShopServer.data.getJSONArray("comments");
		JSONArray list = new JSONArray();
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject c = all.getJSONObject(i);
			if (id.equals(c.optString("goods_id"))) {
				list.put(new JSONObject().put("id", c.optString("id")).put("author", c.optString("author"))
						.put("create", c.optString("create")).put("content", c.optString("content"))
						.put("re_content", c.optString("re_content")).put("grade", c.optString("rank")));
			}
		}
		return r.page(list);
	}

	/** Adds the goods to the user's collections, or takes it out. */
	static Object collect(ShopServer.Req r, boolean add) throws Exception {
		r.user();
		String id = goods(r.need("goods_id")).getString("id");
		JSONArray c = collections(r);
		int at = indexOf(c, id);
		if (add && at < 0) {
			c.put(id);
		} else if (!add && at >= 0) {
			c.remove(at);
		}
		return null;
	}

	static int indexOf(JSONArray a, String v) {
		for (int i = 0; i < a.length(); i++) {
			if (v.equals(a.optString(i))) {
				return i;
			}
		}
		return -1;
	}

	/** The user's collected goods as ResponseCollectionList reads them, a page as asked. */
	static Object collectList(ShopServer.Req r) throws Exception {
		r.user();
		JSONArray ids = collections(r);
		JSONArray list = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			JSONObject g = goods(ids.getString(i));
			list.put(new JSONObject().put("rec_id", String.valueOf(i + 1)).put("goods_id", g.getString("id"))
					.put("name", g.optString("goods_name")).put("market_price", price(g.optString("market_price")))
					.put("shop_price", price(g.optString("shop_price"))).put("promote_price", price(g.optString("promote_price", "0")))
					.put("click_count", g.optString("click_count")).put("sales_num", g.optString("sales_num"))
					.put("img", g.getJSONObject("img")));
		}
		return r.page(list);
	}
}
