/* Stand-in for the shop server (see ShopServer): users, sessions and login. */
package shopstub;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserApi {
	/** sid -> uid of the sessions given at login. */
	static final Map<String, String> SESSIONS = new HashMap<>();

	static void register() {
		ShopServer.route("login", UserApi::login);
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
}
