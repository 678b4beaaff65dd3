/* Stand-in for the shop server (see ShopServer): cart, order check, fee, bonus, order done, addresses, regions. */
package shopstub;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static shopstub.ShopServer.goods;

import shopstub.ShopServer.ApiError;
import shopstub.ShopServer.Req;

/**
 * Routes cart, checkout, bonus, address and region requests to handlers that read and change the
 * shared ShopServer.data JSON object, failing with ApiError codes. Cart lines keep sorted spec
 * ids, so adding the same goods and spec again adds to the existing line, while one_step_buy
 * instead parks one line that the next checkout buys alone. view prices each line at promote price
 * when positive, else shop price, plus spec extras. fee takes goods plus shipping, less points
 * over points_rate (default 100), voucher and bonus, never below zero; orderDone then records the
 * order, marks the bonus used, lowers pay points and empties the one-key line or else the cart.
 */
class CartApi {
	static void register() {
		ShopServer.route("cart/create", CartApi::cartCreate);
		ShopServer.route("cart/list", CartApi::cartList);
		ShopServer.route("cart/update", CartApi::cartUpdate);
		ShopServer.route("cart/delete", r -> {
			JSONArray lines = cart(r.user().getString("id"));
			lines.remove(indexOfLine(lines, r.need("rec_id")));
			return null;
		});
		ShopServer.route("order/check", CartApi::orderCheck);
		ShopServer.route("get/fee_info", CartApi::feeInfo);
		ShopServer.route("validate/hongbao", CartApi::validateBonus);
		ShopServer.route("order/done", CartApi::orderDone);
		ShopServer.route("address/list", CartApi::addressList);
		ShopServer.route("address/info", r -> addressView(ownAddress(r)));
		ShopServer.route("address/add", CartApi::addressAdd);
		ShopServer.route("address/update", CartApi::addressUpdate);
		ShopServer.route("address/delete", CartApi::addressDelete);
		ShopServer.route("address/set_default", r -> {
			setDefault(ownAddress(r));
			return null;
		});
		ShopServer.route("region", CartApi::region);
	}

	static JSONObject data() {
		return ShopServer.data;
	}

	/** An object of the data, made empty when missing. */
	static JSONObject dataObj(String key) throws JSONException {
		if (data().optJSONObject(key) == null) {
			data().put(key, new JSONObject());
		}
		return data().getJSONObject(key);
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	/** A price in the shop's currency format, "￥2599.00元". */
	static String fmt(double v) throws JSONException {
		return ShopServer.price(money(v));
	}

	// ---- cart ----

	/** The user's cart lines {rec_id, goods_id, number, spec (sorted value ids)}, data "carts" by uid. */
	static JSONArray cart(String uid) throws JSONException {
		JSONObject carts = dataObj("carts");
		if (carts.optJSONArray(uid) == null) {
			carts.put(uid, new JSONArray());
		}
		return carts.getJSONArray(uid);
	}

	static int indexOfLine(JSONArray lines, String recId) throws Exception {
		for (int i = 0; i < lines.length(); i++) {
			if (lines.getJSONObject(i).optString("rec_id").equals(recId)) {
				return i;
			}
		}
		throw new ApiError("204", "购物车中没有该商品");
	}

	/** The chosen spec values {name, value, price, id} of the goods, from "101,104". */
	static JSONArray attrs(JSONObject g, String spec) throws Exception {
		TreeSet<String> ids = new TreeSet<>(Arrays.asList(spec.split(",")));
		ids.remove("");
		JSONArray out = new JSONArray();
		JSONArray groups = g.optJSONArray("specification") == null ? new JSONArray() : g.getJSONArray("specification");
		for (int i = 0; i < groups.length(); i++) {
			JSONArray values = groups.getJSONObject(i).getJSONArray("value");
			for (int j = 0; j < values.length(); j++) {
				JSONObject v = values.getJSONObject(j);
				if (ids.remove(v.optString("id"))) {
					out.put(new JSONObject().put("name", groups.getJSONObject(i).optString("name"))
							.put("value", v.optString("label")).put("price", v.optString("price")).put("id", v.optString("id")));
				}
			}
		}
		if (!ids.isEmpty()) {
			throw new ApiError("203", "商品规格不存在");
		}
		return out;
	}

	static String specIds(JSONArray attrs) throws JSONException {
		TreeSet<String> ids = new TreeSet<>();
		for (int i = 0; i < attrs.length(); i++) {
			ids.add(attrs.getJSONObject(i).getString("id"));
		}
		return String.join(",", ids);
	}

	static Object cartCreate(Req r) throws Exception {
		String uid = r.user().getString("id");
		JSONObject g = goods(r.need("goods_id"));
		String spec = specIds(attrs(g, r.get("spec")));
		int number = Math.max(1, (int) num(r.get("number")));
		inStock(g.getString("id"), number); // before any line is stored
		JSONObject line = null;
		JSONArray lines = cart(uid);
		if ("1".equals(r.get("one_step_buy"))) {
			// one-key order: the next checkout buys this line alone, the cart stays as it is
			line = new JSONObject().put("rec_id", "0").put("goods_id", g.getString("id")).put("spec", spec).put("number", "0");
			dataObj("one_step").put(uid, line);
		} else {
			dataObj("one_step").remove(uid);
			for (int i = 0; i < lines.length(); i++) {
				JSONObject l = lines.getJSONObject(i);
				if (l.getString("goods_id").equals(g.getString("id")) && l.getString("spec").equals(spec)) {
					line = l;
				}
			}
			if (line == null) {
				int rec = data().optInt("next_rec_id", 1);
				data().put("next_rec_id", rec + 1);
				line = new JSONObject().put("rec_id", String.valueOf(rec)).put("goods_id", g.getString("id")).put("spec", spec).put("number", "0");
				lines.put(line);
			}
		}
		setNumber(line, line.getInt("number") + number);
		return null;
	}

	static void setNumber(JSONObject line, int n) throws Exception {
		if (n < 1) {
			throw new ApiError("205", "商品数量不正确");
		}
		inStock(line.getString("goods_id"), n);
		line.put("number", String.valueOf(n));
	}

	static void inStock(String goodsId, int n) throws Exception {
		if (n > goods(goodsId).optInt("goods_number")) {
			throw new ApiError("202", "库存不足");
		}
	}

	static Object cartUpdate(Req r) throws Exception {
		JSONArray lines = cart(r.user().getString("id"));
		setNumber(lines.getJSONObject(indexOfLine(lines, r.need("rec_id"))), (int) num(r.need("new_number")));
		return null;
	}

	/** The lines as shown, and their totals: amount, market, points (the most points they take). */
	static JSONObject view(JSONArray lines, String uid) throws Exception {
		JSONArray out = new JSONArray();
		double amount = 0, market = 0;
		int points = 0;
		for (int i = 0; i < lines.length(); i++) {
			JSONObject l = lines.getJSONObject(i);
			JSONObject g = goods(l.getString("goods_id"));
			JSONArray attrs = attrs(g, l.getString("spec"));
			double extra = 0;
			for (int j = 0; j < attrs.length(); j++) {
				extra += num(attrs.getJSONObject(j).getString("price"));
			}
			double price = (num(g.optString("promote_price")) > 0 ? num(g.optString("promote_price")) : num(g.optString("shop_price"))) + extra;
			double mprice = num(g.optString("market_price")) + extra;
			int n = l.getInt("number");
			amount += price * n;
			market += mprice * n;
			points += g.optInt("integral") * n;
			JSONObject o = new JSONObject();
			o.put("rec_id", l.getString("rec_id")).put("goods_id", g.getString("id")).put("goods_sn", g.optString("goods_sn"));
			o.put("goods_name", g.optString("goods_name")).put("goods_number", String.valueOf(n)).put("user_id", uid);
			o.put("goods_price", money(price)).put("formated_goods_price", fmt(price));
			o.put("market_price", money(mprice)).put("formated_market_price", fmt(mprice));
			o.put("subtotal", fmt(price * n)).put("formated_subtotal", fmt(price * n));
			o.put("goods_attr", attrs).put("goods_attr_id", specIds(attrs));
			o.put("is_real", "1").put("xtension_code", "").put("extension_code", "").put("parent_id", "0").put("rec_type", "0");
			o.put("is_gift", "0").put("is_shipping", g.optString("is_shipping", "0")).put("can_handsel", "0").put("pid", g.getString("id"));
			o.put("img", g.getJSONObject("img")).put("goods_img", g.getJSONObject("img").optString("url"))
					.put("original_img", g.getJSONObject("img").optString("url"));
			out.put(o);
		}
		return new JSONObject().put("lines", out).put("amount", amount).put("market", market).put("points", points);
	}

	static String discountDesc(JSONObject u) {
		return "您的会员等级为" + u.optString("rank_name") + "，购物享受会员价";
	}

	static Object cartList(Req r) throws Exception {
		JSONObject u = r.user();
		dataObj("one_step").remove(u.getString("id"));
		JSONObject v = view(cart(u.getString("id")), u.getString("id"));
		double amount = v.getDouble("amount"), market = v.getDouble("market");
		JSONObject total = new JSONObject().put("goods_price", fmt(amount)).put("market_price", fmt(market))
				.put("saving", fmt(market - amount)).put("save_rate", market > 0 ? Math.round((market - amount) * 100 / market) + "%" : "0%")
				.put("goods_amount", fmt(amount)).put("real_goods_count", String.valueOf(v.getJSONArray("lines").length()))
				.put("virtual_goods_count", "0");
		return new JSONObject().put("goods_list", v.getJSONArray("lines")).put("total", total)
				.put("ecshop_discount", new JSONObject().put("discount", "0").put("desc", discountDesc(u)));
	}

	// ---- checkout ----

	/** What a checkout buys: the one-key line if one is pending, else the whole cart; never empty. */
	static JSONArray checkoutLines(String uid) throws Exception {
		JSONObject one = dataObj("one_step").optJSONObject(uid);
		JSONArray lines = one != null ? new JSONArray().put(one) : cart(uid);
		if (lines.length() == 0) {
			throw new ApiError("301", "购物车中没有商品");
		}
		return lines;
	}

	static JSONObject shipping(String id) throws JSONException {
		JSONArray all = data().getJSONArray("shippings");
		JSONObject s = ShopServer.find(all, "shipping_id", id);
		return s != null ? s : all.getJSONObject(0);
	}

	/** The points the user can spend on these lines: own points, at most what the goods take. */
	static int usablePoints(JSONObject u, JSONObject v) throws JSONException {
		return Math.max(0, Math.min(u.optInt("pay_points"), v.getInt("points")));
	}

	static double voucher() throws JSONException {
		return num(dataObj("voucher").optString("value"));
	}

	/** The fee of an order of these lines: goods, shipping, less the points asked (at most the usable ones), voucher and bonus. */
	static JSONObject fee(JSONObject u, JSONObject v, JSONObject ship, int asked, boolean useVoucher, double bonus) throws JSONException {
		int points = Math.max(0, Math.min(asked, usablePoints(u, v)));
		double pointsMoney = points / Math.max(1, num(data().optString("points_rate", "100")));
		double discount = useVoucher ? voucher() : 0;
		double goods = v.getDouble("amount"), shipFee = num(ship.optString("shipping_fee"));
		double amount = Math.max(0, goods + shipFee - pointsMoney - discount - bonus);
		JSONObject f = new JSONObject();
		f.put("goods_amount", money(goods)).put("formated_goods_amount", fmt(goods));
		f.put("integral", String.valueOf(points)).put("formated_integral", "使用" + points + "个积分抵消" + money(pointsMoney) + "元");
		f.put("discount", money(discount)).put("formated_discount", fmt(discount));
		f.put("order_amount", money(amount)).put("formated_order_amount", fmt(amount));
		return f.put("shipping_fee", money(shipFee));
	}

	static Object orderCheck(Req r) throws Exception {
		JSONObject u = r.user();
		String uid = u.getString("id");
		JSONObject v = view(checkoutLines(uid), uid);
		JSONArray lines = v.getJSONArray("lines");
		for (int i = 0; i < lines.length(); i++) {
			lines.getJSONObject(i).put("subtotal", money(num(lines.getJSONObject(i).getString("goods_price")) * lines.getJSONObject(i).getInt("goods_number")));
		}
		JSONObject addr = defaultAddress(uid);
		JSONObject c = new JSONObject();
		c.put("goods_list", lines).put("consignee", addr == null ? new JSONObject() : addressView(addr));
		c.put("payment_list", data().getJSONArray("payments")).put("shipping_list", data().getJSONArray("shippings"));
		c.put("goods_price", fmt(v.getDouble("amount"))).put("actural_price", fee(u, v, shipping(""), 0, false, 0).getString("formated_order_amount"));
		c.put("your_integral", u.optString("pay_points", "0")).put("order_max_integral", String.valueOf(v.getInt("points")));
		c.put("integral", String.valueOf(usablePoints(u, v)));
		c.put("quarter_discount", new JSONObject().put("flag", voucher() > 0 ? "1" : "0").put("desc", "使用季度礼券抵扣" + fmt(voucher())));
		c.put("allow_use_bonus", "1").put("ecshop_discount", discountDesc(u)).put("inv_type_list", "").put("inv_content_list", "");
		return c;
	}

	static Object feeInfo(Req r) throws Exception {
		JSONObject u = r.user();
		JSONObject v = view(checkoutLines(u.getString("id")), u.getString("id"));
		return fee(u, v, shipping(""), "1".equals(r.get("use_integral")) ? usablePoints(u, v) : 0, "1".equals(r.get("use_quarter_discount")), 0);
	}

	/** A bonus of the data's "bonus" that this order may use: known, not used by an order yet, amount reached. */
	static JSONObject bonus(String sn, double amount) throws Exception {
		JSONObject b = ShopServer.find(data().getJSONArray("bonus"), "bonus_sn", sn);
		if (b == null) {
			throw new ApiError("401", "红包不存在");
		}
		if (b.has("order_id")) {
			throw new ApiError("402", "红包已被使用");
		}
		if (amount < num(b.optString("min_goods_amount"))) {
			throw new ApiError("403", "订单金额未达到红包使用条件");
		}
		return b;
	}

	static Object validateBonus(Req r) throws Exception {
		String uid = r.user().getString("id");
		JSONObject b = bonus(r.need("bonus_sn"), view(checkoutLines(uid), uid).getDouble("amount"));
		double m = num(b.optString("type_money"));
		return new JSONObject().put("bonus_id", b.getString("bonus_sn")).put("bonus", money(m)).put("bonus_formated", fmt(m));
	}

	static Object orderDone(Req r) throws Exception {
		JSONObject u = r.user();
		String uid = u.getString("id");
		JSONObject v = view(checkoutLines(uid), uid);
		JSONObject addr = defaultAddress(uid);
		if (addr == null) {
			throw new ApiError("302", "请先添加收货地址");
		}
		JSONObject pay = ShopServer.find(data().getJSONArray("payments"), "pay_id", r.get("pay_id"));
		if (pay == null) {
			throw new ApiError("303", "请选择支付方式");
		}
		JSONObject b = r.get("bonus_sn").isEmpty() ? null : bonus(r.get("bonus_sn"), v.getDouble("amount"));
		double bonus = b == null ? 0 : num(b.optString("type_money"));
		JSONObject ship = shipping(r.get("shipping_id"));
		JSONObject f = fee(u, v, ship, (int) num(r.get("integral")), "1".equals(r.get("quarter_discount")), bonus);
		JSONArray orders = data().getJSONArray("orders");
		int id = 0;
		for (int i = 0; i < orders.length(); i++) {
			id = Math.max(id, orders.getJSONObject(i).optInt("order_id"));
		}
		String oid = String.valueOf(id + 1);
		String sn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", id + 1);
		JSONArray goods = new JSONArray();
		JSONArray lines = v.getJSONArray("lines");
		for (int i = 0; i < lines.length(); i++) {
			JSONObject l = lines.getJSONObject(i);
			goods.put(new JSONObject().put("goods_id", l.getString("goods_id")).put("name", l.getString("goods_name"))
					.put("goods_number", l.getString("goods_number")).put("goods_price", l.getString("goods_price"))
					.put("subtotal", money(num(l.getString("goods_price")) * l.getInt("goods_number"))).put("img", l.getJSONObject("img")));
		}
		JSONObject o = new JSONObject();
		o.put("order_id", oid).put("order_sn", sn).put("uid", uid).put("state", "await_pay");
		o.put("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("goods_list", goods);
		o.put("shipping_fee", f.getString("shipping_fee")).put("integral", f.getString("integral")).put("bonus", money(bonus));
		o.put("goods_amount", f.getString("goods_amount")).put("total_fee", f.getString("order_amount"));
		o.put("pay_id", pay.getString("pay_id")).put("pay_name", pay.optString("pay_name"));
		o.put("shipping_name", ship.optString("shipping_name")).put("address_id", addr.getString("id"));
		orders.put(o);
		if (b != null) {
			b.put("order_id", oid);
		}
		u.put("pay_points", String.valueOf(u.optInt("pay_points") - f.getInt("integral")));
		if (dataObj("one_step").remove(uid) == null) {
			dataObj("carts").put(uid, new JSONArray());
		}
		String subject = goods.getJSONObject(0).getString("name") + (goods.length() > 1 ? "等" + goods.length() + "件商品" : "");
		JSONObject info = new JSONObject().put("order_id", oid).put("order_sn", sn).put("order_amount", f.getString("order_amount"))
				.put("desc", ship.optString("shipping_name")).put("pay_code", pay.optString("pay_code")).put("subject", subject);
		return new JSONObject().put("order_id", oid).put("order_sn", sn).put("order_info", info);
	}

	// ---- addresses and regions ----

	static JSONArray addresses() throws JSONException {
		return data().getJSONArray("addresses");
	}

	static JSONObject defaultAddress(String uid) throws JSONException {
		JSONArray all = addresses();
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.getJSONObject(i);
			if (a.optString("uid").equals(uid) && "1".equals(a.optString("default_address"))) {
				return a;
			}
		}
		return null;
	}

	/** The address of the request's address_id, which must be the user's. */
	static JSONObject ownAddress(Req r) throws Exception {
		JSONObject a = ShopServer.find(addresses(), "id", r.need("address_id"));
		if (a == null || !a.optString("uid").equals(r.user().getString("id"))) {
			throw new ApiError("501", "地址不存在");
		}
		return a;
	}

	static String regionName(String id) throws JSONException {
		JSONObject g = ShopServer.find(data().getJSONArray("regions"), "id", id);
		return g == null ? "" : g.optString("name");
	}

	/** An address as the app reads it: its fields with the region names. */
	static JSONObject addressView(JSONObject a) throws JSONException {
		JSONObject o = new JSONObject(a.toString());
		o.remove("uid");
		for (String k : new String[] { "country", "province", "city", "district" }) {
			o.put(k + "_name", regionName(a.optString(k)));
		}
		for (String k : new String[] { "sign_building", "best_time", "address_name" }) {
			o.put(k, a.optString(k));
		}
		return o;
	}

	static Object addressList(Req r) throws Exception {
		String uid = r.user().getString("id");
		JSONArray out = new JSONArray();
		for (int i = 0; i < addresses().length(); i++) {
			if (addresses().getJSONObject(i).optString("uid").equals(uid)) {
				out.put(addressView(addresses().getJSONObject(i)));
			}
		}
		return out;
	}

	static void setDefault(JSONObject a) throws JSONException {
		for (int i = 0; i < addresses().length(); i++) {
			JSONObject o = addresses().getJSONObject(i);
			if (o.optString("uid").equals(a.optString("uid"))) {
				o.put("default_address", o == a ? "1" : "0");
			}
		}
	}

	/** Copies the sent address fields; the name and the address text come URL-encoded (cnTrans). */
	static void fill(JSONObject a, JSONObject in) throws Exception {
		for (String k : new String[] { "email", "country", "province", "city", "district", "zipcode", "tel", "mobile", "sign_building", "best_time" }) {
			if (in.has(k)) {
				a.put(k, in.optString(k));
			}
		}
		String name = in.optString("consignee", in.optString("name"));
		a.put("consignee", URLDecoder.decode(name, StandardCharsets.UTF_8));
		a.put("address", URLDecoder.decode(in.optString("address"), StandardCharsets.UTF_8));
		if (a.optString("consignee").isEmpty() || a.optString("address").isEmpty() || regionName(a.optString("district")).isEmpty()) {
			throw new ApiError("502", "收货人、地区和详细地址不能为空");
		}
	}

	static Object addressAdd(Req r) throws Exception {
		String uid = r.user().getString("id");
		int id = 0;
		for (int i = 0; i < addresses().length(); i++) {
			id = Math.max(id, addresses().getJSONObject(i).optInt("id"));
		}
		JSONObject a = new JSONObject().put("id", String.valueOf(id + 1)).put("uid", uid);
		fill(a, r.obj("address"));
		a.put("default_address", defaultAddress(uid) == null ? "1" : "0");
		addresses().put(a);
		return new JSONObject().put("address_id", a.getString("id"));
	}

	static Object addressUpdate(Req r) throws Exception {
		JSONObject a = ownAddress(r);
		JSONObject changed = new JSONObject(a.toString());
		fill(changed, r.obj("address"));
		for (int i = 0; i < addresses().length(); i++) {
			if (addresses().getJSONObject(i) == a) {
				addresses().put(i, changed);
			}
		}
		return null;
	}

	static Object addressDelete(Req r) throws Exception {
		JSONObject a = ownAddress(r);
		for (int i = 0; i < addresses().length(); i++) {
			if (addresses().getJSONObject(i) == a) {
				addresses().remove(i);
			}
		}
		if (defaultAddress(a.optString("uid")) == null) {
			for (int i = 0; i < addresses().length(); i++) {
				if (addresses().getJSONObject(i).optString("uid").equals(a.optString("uid"))) {
					setDefault(addresses().getJSONObject(i));
					break;
				}
			}
		}
		return null;
	}

	static Object region(Req r) throws Exception {
		String parent = r.need("parent_id");
		JSONArray out = new JSONArray();
		JSONArray all = data().getJSONArray("regions");
		for (int i = 0; i < all.length(); i++) {
			JSONObject g = all.getJSONObject(i);
			if (g.optString("parent_id").equals(parent)) {
				out.put(new JSONObject().put("id", g.getString("id")).put("name", g.optString("name")).put("parent_id", parent));
			}
		}
		return new JSONObject().put("regions", out).put("more", "0");
	}
}
