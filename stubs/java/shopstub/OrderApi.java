/* Stand-in for the shop server (see ShopServer): order list, order pay (its page says unpaid) and comment add. */
package shopstub;

import static shopstub.ShopServer.price;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderApi {
	/** The order states, as CommonDefine.OrderState names them; "active" is every one but finished. */
	private static final String[] STATES = { "active", "await_pay", "await_ship", "shipped", "in_service", "finished" };

	static void register() {
		ShopServer.route("order/list", OrderApi::list);
		ShopServer.route("order/pay", OrderApi::pay);
		ShopServer.route("order/pay_page", OrderApi::payPage);
		ShopServer.route("comment/add", OrderApi::addComment);
	}

	/** The user's orders in the state asked for, newest first, one page. */
	static Object list(ShopServer.Req r) throws Exception {
		JSONObject u = r.user();
		String type = r.need("type");
		if (!Arrays.asList(STATES).contains(type)) {
			throw new ShopServer.ApiError("101", "订单状态错误: " + type);
		}
		JSONArray orders = ShopServer.data.getJSONArray("orders");
		JSONArray all = new JSONArray();
		for (int i = orders.length() - 1; i >= 0; i--) {
			JSONObject o = orders.getJSONObject(i);
			String state = o.optString("state");
			if (o.optString("uid").equals(u.optString("id"))
					&& (type.equals("active") ? !state.equals("finished") : state.equals(type))) {
				all.put(shape(o));
			}
		}
		return r.page(all);
	}

	/** An order entry of the data as ResponseOrderList reads it. */
	static JSONObject shape(JSONObject o) throws JSONException {
		JSONObject d = new JSONObject();
		for (String k : new String[] { "order_id", "order_sn", "order_time", "total_fee" }) {
			d.put(k, o.optString(k));
		}
		d.put("formated_shipping_fee", price(o.optString("shipping_fee")));
		d.put("formated_bonus", price(o.optString("bonus")));
		int rate = ShopServer.data.optInt("points_rate", 100);
		d.put("formated_integral_money", price(String.format("%.2f", o.optInt("integral") / (double) rate)));
		JSONArray goods = new JSONArray();
		StringBuilder subject = new StringBuilder();
		JSONArray gl = o.getJSONArray("goods_list");
		for (int i = 0; i < gl.length(); i++) {
			JSONObject g = gl.getJSONObject(i);
			JSONObject s = new JSONObject();
			for (String k : new String[] { "goods_id", "name", "goods_number", "subtotal" }) {
				s.put(k, g.optString(k));
			}
			s.put("formated_shop_price", price(g.optString("goods_price")));
			s.put("img", g.getJSONObject("img"));
			goods.put(s);
			subject.append(i == 0 ? "" : ",").append(g.optString("name"));
		}
		d.put("goods_list", goods);
		JSONObject payment = ShopServer.find(ShopServer.data.getJSONArray("payments"), "pay_id", o.optString("pay_id"));
		JSONObject info = new JSONObject();
		info.put("order_id", o.optString("order_id"));
		info.put("order_sn", o.optString("order_sn"));
		info.put("order_amount", o.optString("total_fee"));
		info.put("pay_code", payment == null ? "" : payment.optString("pay_code"));
		info.put("desc", o.optString("shipping_name"));
		info.put("subject", subject.toString());
		d.put("order_info", info);
		return d;
	}

	/** The user's order of the request's order_id. */
	static JSONObject order(ShopServer.Req r, JSONObject u) throws Exception {
		JSONObject o = ShopServer.find(ShopServer.data.getJSONArray("orders"), "order_id", r.need("order_id"));
		if (o == null || !o.optString("uid").equals(u.optString("id"))) {
			throw new ShopServer.ApiError("301", "订单不存在");
		}
		return o;
	}

	/**
	 * Payment is a billing service that is not here: the answer is the address of this server's pay
	 * page, and the order stays awaiting payment.
	 */
	static Object pay(ShopServer.Req r) throws Exception {
		JSONObject o = order(r, r.user());
		if (!o.optString("state").equals("await_pay")) {
			throw new ShopServer.ApiError("302", "该订单无需支付");
		}
		String url = ShopServer.BASE + "/ecshop/ecmobile/?url=order/pay_page&order_id=" + o.optString("order_id");
		return new JSONObject().put("pay_wap", url).put("pay_online", url);
	}

	/** The pay page: it tells the order's amount and that it is unpaid; it changes nothing. */
	static Object payPage(ShopServer.Req r) throws Exception {
		JSONObject o = ShopServer.find(ShopServer.data.getJSONArray("orders"), "order_id", r.get("order_id"));
		String body = o == null ? "订单不存在"
				: "订单号：" + o.optString("order_sn") + "<br>应付金额：" + price(o.optString("total_fee"))
						+ "<br>" + (o.optString("state").equals("await_pay") ? "在线支付暂未开通，订单未支付。" : "该订单无需支付。");
		return new ShopServer.Html("<html><head><meta charset=\"utf-8\"><title>支付</title></head><body><p>" + body + "</p></body></html>");
	}

	/** A comment of the user on a goods; the content comes URL-encoded. */
	static Object addComment(ShopServer.Req r) throws Exception {
		JSONObject u = r.user();
		String goodsId = r.need("goods_id");
		ShopServer.goods(goodsId);
		JSONObject c = r.obj("contents");
		String content = URLDecoder.decode(c.optString("content"), StandardCharsets.UTF_8).trim();
		if (content.isEmpty()) {
			throw new ShopServer.ApiError("101", "评价内容不能为空");
		}
		JSONArray comments = ShopServer.data.getJSONArray("comments");
		int id = 0;
		for (int i = 0; i < comments.length(); i++) {
			id = Math.max(id, comments.getJSONObject(i).optInt("id"));
		}
		JSONObject n = new JSONObject();
		n.put("id", String.valueOf(id + 1));
		n.put("goods_id", goodsId);
		n.put("author", u.optString("name"));
		n.put("content", content);
		n.put("rank", String.valueOf(Math.round(c.optDouble("comment_rank", 0))));
		n.put("create", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		comments.put(n);
		return null;
	}
}
