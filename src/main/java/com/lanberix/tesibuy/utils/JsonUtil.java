/*
 * Wraps org.json lookups so that every parse failure surfaces as one generic Exception, with
 * defaults for null number and text fields.
 */
package com.lanberix.tesibuy.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

	public static int getInt(JSONObject json, String name) throws Exception {
		try {
			// isNull is true for an absent key as well as a JSON null, so both read as 0; a
			// present non-numeric value throws.
			return json.isNull(name) ? 0 : json.getInt(name);
		} catch (Exception e) {
			throw handleException(e, name);
		}

	}

	public static String getString(JSONObject json, String name)
			throws Exception {
		try {
			return json.isNull(name) ? "" : json.getString(name);
		} catch (Exception e) {
			throw handleException(e, name);
		}

	}

	public static double getDouble(JSONObject json, String name)
			throws Exception {
		try {
			return json.isNull(name) ? 0 : json.getDouble(name);
		} catch (Exception e) {
			throw handleException(e, name);
		}

	}

	public static JSONArray getJsonArray(JSONObject json, String name)
			throws Exception {
		try {
			// No default here: a missing or non-array field throws.
			return json.getJSONArray(name);
		} catch (Exception e) {
			throw handleException(e, name);
		}
	}

	public static JSONArray getJsonArray(String jsonStr) throws Exception {
		try {
			return new JSONArray(jsonStr);
		} catch (Exception e) {
			throw handleException(e, jsonStr);
		}
	}

	public static boolean getBoolean(JSONObject json, String name)
			throws Exception {
		try {
			// Compares the string form with "true"; a missing or null field reads as "" and so
			// gives false.
			return getString(json, name).equals("true") ? true : false;
		} catch (Exception e) {
			throw handleException(e, name);
		}
	}

	public static JSONObject getJsonObject(String str) throws Exception {
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			throw handleException(e, str);
		}
	}

	public static JSONObject getJsonObject(JSONObject json, String name)
			throws Exception {
		try {
			return json.getJSONObject(name);
		} catch (Exception e) {
			throw handleException(e, name);
		}
	}

	private static Exception handleException(Exception e, String name) {
		// Builds a fresh exception with a fixed message; the original cause and the given name are
		// not attached.
		return new Exception("数据解析错误");
	}
}
