/*
 * Reads and writes strings in the private "ecsapp" preferences of the application held in
 * Common.app.
 */
package com.lanberix.tesibuy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanberix.tesibuy.common.Common;

/** Strings kept in the app's preferences. */
public class SharedPreferenceUtil {
	private static final String NAME = "ecsapp";

	private static SharedPreferences prefs() {
		// Looked up on every call, so Common.app must be set before any read or write.
		return Common.app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String def) {
		return prefs().getString(key, def);
	}

	public static boolean setString(String key, String value) {
		// commit writes synchronously and returns whether the write succeeded.
		return prefs().edit().putString(key, value).commit();
	}
}
