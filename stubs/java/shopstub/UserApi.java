/*
 * Stand-in for the shop server (see ShopServer): users, sessions, login, register, SMS codes and help.
 * The SMS gateway is a plain stand-in too: a code is printed on the console, not sent.
 */
package shopstub;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserApi {
	/** sid -> uid of the sessions given at login. */
	static final Map<String, String> SESSIONS = new HashMap<>();

	static void register() {
		ShopServer.route("login", UserApi::login);
		ShopServer.route("register", UserApi::register);
		ShopServer.route("sms/code", UserApi::smsCode);
		ShopServer.route("help/new", r -> ShopServer.data.getString("help"));
		ShopServer.route("help/page", r -> new ShopServer.Html(ShopServer.data.getString("help")));
	}

	static JSONArray users() throws JSONException {
		return ShopServer.data.getJSONArray("users");
	}

	static JSONObject byId(String uid) throws JSONException {
		return ShopServer.find(users(), "id", uid);
	}

	/** The user as the app stores it at login, with its order counts from the orders. */
	static JSONObject userInfo(JSONObject u) throws JSONException {
		JSONObject info = new JSONObject();
		for (String k : new String[] { "id", "name", "email", "rank_level", "rank_name", "reg_time", "pay_points" }) {
			info.put(k, u.optString(k));
		}
		info.put("collection_num", String.valueOf(u.optJSONArray("collections") == null ? 0 : u.getJSONArray("collections").length()));
		JSONObject num = new JSONObject();
		for (String state : new String[] { "await_pay", "await_ship", "shipped", "finished", "in_service" }) {
			num.put(state, "0");
		}
		int active = 0;
		JSONArray orders = ShopServer.data.getJSONArray("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			if (o.optString("uid").equals(u.optString("id"))) {
				String state = o.optString("state");
				num.put(state, String.valueOf(Integer.parseInt(num.optString(state, "0")) + 1));
				if (!state.equals("finished")) {
					active++;
				}
			}
		}
		num.put("active", String.valueOf(active));
		info.put("order_num", num);
		return info;
	}

	static Object login(ShopServer.Req r) throws Exception {
		JSONObject u = ShopServer.find(users(), "phone", r.need("phone_number"));
		if (u == null || !u.optString("password").equals(r.get("password"))) {
			throw new ShopServer.ApiError("102", "手机号或密码错误");
		}
		String sid = UUID.randomUUID().toString().replace("-", "");
		SESSIONS.put(sid, u.getString("id"));
		JSONObject session = new JSONObject().put("uid", u.getString("id")).put("sid", sid);
		return new JSONObject().put("session", session).put("user", userInfo(u));
	}

	/** The codes sent per phone, kept in the state ("sms_codes"). */
	static JSONObject smsCodes() throws JSONException {
		if (!ShopServer.data.has("sms_codes")) {
			ShopServer.data.put("sms_codes", new JSONObject());
		}
		return ShopServer.data.getJSONObject("sms_codes");
	}

	/** Makes a code for the phone and "sends" it: printed on the console, in place of an SMS gateway. */
	static Object smsCode(ShopServer.Req r) throws Exception {
		String phone = r.need("phone_number");
		String code = String.format("%06d", new Random().nextInt(1000000));
		smsCodes().put(phone, code);
		System.out.println("SMS code for " + phone + ": " + code);
		return null;
	}

	/** Creates a user, or with resetpasswd "1" sets an existing user's password; both need the phone's code. */
	static Object register(ShopServer.Req r) throws Exception {
		String phone = r.need("phone_number");
		String password = r.need("password");
		if (!r.need("sm_code").equals(smsCodes().optString(phone, null))) {
			throw new ShopServer.ApiError("103", "验证码错误");
		}
		JSONObject u = ShopServer.find(users(), "phone", phone);
		if ("1".equals(r.get("resetpasswd"))) {
			if (u == null) {
				throw new ShopServer.ApiError("104", "该手机号尚未注册");
			}
		} else {
			if (u != null) {
				throw new ShopServer.ApiError("105", "该手机号已注册");
			}
			int id = 0;
			for (int i = 0; i < users().length(); i++) {
				id = Math.max(id, users().getJSONObject(i).optInt("id"));
			}
			u = new JSONObject().put("id", String.valueOf(id + 1)).put("phone", phone).put("name", phone)
					.put("email", "").put("rank_level", "1").put("rank_name", "普通会员")
					.put("reg_time", LocalDate.now().toString()).put("pay_points", "0").put("collections", new JSONArray());
			users().put(u);
		}
		u.put("password", password);
		smsCodes().remove(phone);
		return new JSONObject().put("user", userInfo(u));
	}
}
