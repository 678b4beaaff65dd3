/*
 * Thin wrappers over android.util.Log. The one-argument d logs under the shared "ecsapp" tag, and
 * the others under the caller's tag.
 */
package com.lanberix.tesibuy.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "ecsapp";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
