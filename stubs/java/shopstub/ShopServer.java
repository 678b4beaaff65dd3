/*
 * Stand-in for the shop server that the app calls (shop.example:8888), which can't be had here. A
 * small working replacement: it reads the app's requests (form fields, one per top-level key of
 * the request's JSON; nested objects as JSON text), keeps its state in memory, starting from the
 * data file stubs/shop.json, and answers in the envelope that CommonMethod.handleContent reads.
 */
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ShopServer {
	public static final int PORT = 8888;
	/** The address the app reaches it at; pictures are served under it. */
	public static final String BASE = "http://shop.example:" + PORT;

	/** The shop's state: the data file, changed by the requests. */
	public static JSONObject data;

	private static final Map<String, Api> ROUTES = new HashMap<>();
	private static HttpServer server;

	/** One function of the server: answers the data of the envelope, or throws ApiError. */
	public interface Api {
		Object handle(Req r) throws Exception;
	}

	public static void route(String path, Api api) {
		ROUTES.put(path, api);
	}

	/** Starts the server on host:8888 once; if something already listens there, it is reused. */
	public static synchronized void start(String host) throws Exception {
		if (server != null) {
			return;
		}
		reset();
		UserApi.register();
		HomeApi.register();
		SearchApi.register();
		GoodsApi.register();
		CartApi.register();
		OrderApi.register();
		HttpServer s;
		try {
			s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), PORT), 0);
		} catch (BindException e) {
			return;
		}
		s.createContext("/", ShopServer::serve);
		s.start();
		server = s;
	}

	/** Back to the data file's state (the tests' fresh start). */
	public static synchronized void reset() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/shop.json")), StandardCharsets.UTF_8));
		UserApi.SESSIONS.clear();
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : "127.0.0.1");
		System.out.println("shop server listening on port " + PORT);
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			answer(ex);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static void answer(HttpExchange ex) throws IOException, JSONException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/images/")) {
			send(ex, 200, "image/png", Files.readAllBytes(Paths.get("stubs/picture.png")));
			return;
		}
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		String func = query.getOrDefault("url", "").trim().replaceAll("^/+|/+$", "");
		Api api = ROUTES.get(func);
		if (!path.startsWith("/ecshop/ecmobile") || api == null) {
			send(ex, 404, "text/plain", ("no such function: " + func).getBytes(StandardCharsets.UTF_8));
			return;
		}
		JSONObject reply = new JSONObject();
		JSONObject status = new JSONObject();
		reply.put("status", status);
		String page = null;
		try {
			Map<String, String> fields = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
			query.forEach(fields::putIfAbsent); // a page's link carries its fields in the query
			Object out = api.handle(new Req(fields));
			status.put("succeed", 1);
			if (out instanceof Html) {
				page = out.toString();
			} else if (out instanceof Page) {
				reply.put("data", ((Page) out).items);
				reply.put("paginated", ((Page) out).paginated);
			} else {
				reply.put("data", out == null ? new JSONObject() : out);
			}
		} catch (ApiError e) {
			status.put("succeed", 0);
			status.put("error_code", e.code);
			status.put("error_desc", e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			status.put("succeed", 0);
			status.put("error_code", "500");
			status.put("error_desc", "服务器错误: " + e);
		}
		if (page != null) {
			send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> form(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw == null || raw.isEmpty()) {
			return m;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
			String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
			m.put(k, v);
		}
		return m;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** An error answered in the envelope's status. */
	public static class ApiError extends Exception {
		public final String code;

		public ApiError(String code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	/** A web page, answered as it is instead of in the envelope (for a link the app's WebView opens). */
	public static class Html {
		private final String text;

		public Html(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	/** A page of a list, with the paginated block beside the data. */
	public static class Page {
		final JSONArray items;
		final JSONObject paginated;

		Page(JSONArray items, JSONObject paginated) {
			this.items = items;
			this.paginated = paginated;
		}
	}

	/** A request's fields; keys are matched without regard to case, JSON text values parsed. */
	public static class Req {
		private final Map<String, Object> fields = new HashMap<>();

		Req(Map<String, String> form) {
			for (Map.Entry<String, String> e : form.entrySet()) {
				String v = e.getValue().trim();
				Object val = e.getValue();
				if (v.startsWith("{") || v.startsWith("[")) {
					try {
						val = new JSONTokener(v).nextValue();
					} catch (Exception ignored) {
						// plain text that starts like JSON
					}
				}
				fields.put(e.getKey().toLowerCase(), val);
			}
		}

		/** A text field, "" when absent. */
		public String get(String key) {
			Object v = fields.get(key.toLowerCase());
			return v == null ? "" : v.toString();
		}

		/** A field that must be given. */
		public String need(String key) throws ApiError {
			String v = get(key);
			if (v.isEmpty()) {
				throw new ApiError("101", "缺少参数: " + key);
			}
			return v;
		}

		/** An object field, empty when absent. */
		public JSONObject obj(String key) {
			Object v = fields.get(key.toLowerCase());
			return v instanceof JSONObject ? (JSONObject) v : new JSONObject();
		}

		/** The logged-in user of the request's session; error 100 when there is none. */
		public JSONObject user() throws ApiError, JSONException {
			JSONObject s = obj("session");
			String uid = UserApi.SESSIONS.get(s.optString("sid"));
			if (uid == null || !uid.equals(s.optString("uid"))) {
				throw new ApiError("100", "登录已失效，请重新登录");
			}
			return UserApi.byId(uid);
		}

		/** One page of a list, as the pagination field (page from 1, count) asks. */
		public Page page(JSONArray all) throws JSONException {
			JSONObject p = obj("pagination");
			int page = Math.max(1, p.optInt("page", 1));
			int count = Math.max(1, p.optInt("count", 10));
			JSONArray items = new JSONArray();
			for (int i = (page - 1) * count; i < Math.min(all.length(), page * count); i++) {
				items.put(all.get(i));
			}
			JSONObject pg = new JSONObject();
			pg.put("total", String.valueOf(all.length()));
			pg.put("count", String.valueOf(items.length()));
			pg.put("more", page * count < all.length() ? "1" : "0");
			return new Page(items, pg);
		}
	}

	/** The goods with the id; error 13 when the shop has none. */
	public static JSONObject goods(String id) throws Exception {
		JSONObject g = find(data.getJSONArray("goods"), "id", id);
		if (g == null) {
			throw new ApiError("13", "商品不存在");
		}
		return g;
	}

	/** An amount in the shop's currency format (config), e.g. "￥2599.00元". */
	public static String price(String amount) throws JSONException {
		return data.getJSONObject("config").optString("currency_format", "%s").replace("%s", amount);
	}

	/** The element of a data array whose key has the value, or null. */
	public static JSONObject find(JSONArray a, String key, String value) throws JSONException {
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (value.equals(o.optString(key))) {
				return o;
			}
		}
		return null;
	}
}
