/* Stand-in for the shop server (see ShopServer): home ads, hots, live goods, config, TV. */
package shopstub;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeApi {
	static void register() {
		ShopServer.route("home/ad", HomeApi::ads);
		ShopServer.route("home/hots", r -> goodsList(ShopServer.data.getJSONArray("hots")));
		ShopServer.route("home/live", HomeApi::live);
		ShopServer.route("home/config", r -> new JSONObject(ShopServer.data.getJSONObject("config").toString()));
		ShopServer.route("tv/live", HomeApi::tv);
	}

	/** The ads: a goods ad carries its goods id (type GOODS), any other its web address (type URL). */
	static Object ads(ShopServer.Req r) throws JSONException {
		JSONArray ads = ShopServer.data.getJSONArray("ads");
		JSONArray out = new JSONArray();
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			boolean goods = !ad.optString("goods_id").isEmpty();
			out.put(new JSONObject().put("type", goods ? "GOODS" : "URL")
					.put("content", goods ? ad.getString("goods_id") : ad.optString("url"))
					.put("pict", ad.getJSONObject("pict")));
		}
		return out;
	}

	/** The previous, live and next goods of the live list, each with its programme's times, at most limit each. */
	static Object live(ShopServer.Req r) throws JSONException {
		JSONObject live = ShopServer.data.getJSONObject("live");
		int limit = r.get("limit").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(r.get("limit"));
		JSONObject out = new JSONObject();
		for (String slot : new String[] { "prev", "live", "next" }) {
			JSONArray items = new JSONArray();
			for (String id : live.optString(slot).split(",")) {
				JSONObject prog = programmeOf(id);
				JSONObject g = goodsItem(id);
				if (g == null || items.length() >= limit) {
					continue;
				}
				String start = prog == null ? "" : prog.getString("start_time");
				String end = prog == null ? "" : prog.getString("end_time");
				items.put(g.put("start_time", start).put("end_time", end)
						.put("start_time_hms", start.isEmpty() ? "" : start + ":00")
						.put("end_time_hms", end.isEmpty() ? "" : end + ":00"));
			}
			out.put(slot, items);
		}
		return out;
	}

	/** Today's programmes' goods; flag 0 before the programme of the live goods, 1 in it, 2 after. */
	static Object tv(ShopServer.Req r) throws JSONException {
		JSONArray tv = ShopServer.data.getJSONArray("tv");
		JSONObject onAir = programmeOf(ShopServer.data.getJSONObject("live").optString("live"));
		int flag = 0;
		JSONArray goods = new JSONArray();
		for (int i = 0; i < tv.length(); i++) {
			JSONObject prog = tv.getJSONObject(i);
			if (onAir == null) {
				flag = 2;
			} else if (prog.getString("id").equals(onAir.getString("id"))) {
				flag = 1;
			}
			JSONArray ids = prog.getJSONArray("goods");
			for (int j = 0; j < ids.length(); j++) {
				JSONObject g = goodsItem(ids.getString(j));
				if (g != null) {
					goods.put(g.put("start_time", prog.getString("start_time")).put("end_time", prog.getString("end_time"))
							.put("flag", String.valueOf(flag)));
				}
			}
			if (flag == 1) {
				flag = 2;
			}
		}
		return new JSONObject().put("cur_date", LocalDate.now().toString()).put("goods", goods);
	}

	static JSONArray goodsList(JSONArray ids) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			JSONObject g = goodsItem(ids.getString(i));
			if (g != null) {
				out.put(g);
			}
		}
		return out;
	}

	/** A goods as the home lists show it, prices in the shop's currency format; null if there is none. */
	static JSONObject goodsItem(String id) throws JSONException {
		JSONObject g = ShopServer.find(ShopServer.data.getJSONArray("goods"), "id", id);
		if (g == null) {
			return null;
		}
		JSONObject config = ShopServer.data.getJSONObject("config");
		JSONObject img = g.getJSONObject("img");
		return new JSONObject().put("id", id).put("name", g.getString("goods_name"))
				.put("short_name", g.getString("goods_name")).put("short_style_name", g.getString("goods_name"))
				.put("brief", g.optString("goods_brief")).put("brand_name", g.optString("brand_name"))
				.put("market_price", ShopServer.price(g.getString("market_price")))
				.put("shop_price", ShopServer.price(g.getString("shop_price")))
				.put("promote_price", g.optString("promote_price", "0"))
				.put("thumb", img.getString("thumb")).put("goods_img", img.getString("url"))
				.put("original_img", img.getString("url")).put("url", config.optString("goods_url") + id);
	}

	/** The TV programme that shows the goods, or null. */
	static JSONObject programmeOf(String goodsId) throws JSONException {
		JSONArray tv = ShopServer.data.getJSONArray("tv");
		for (int i = 0; i < tv.length(); i++) {
			JSONArray ids = tv.getJSONObject(i).getJSONArray("goods");
			for (int j = 0; j < ids.length(); j++) {
				if (ids.getString(j).equals(goodsId)) {
					return tv.getJSONObject(i);
				}
			}
		}
		return null;
	}
}
