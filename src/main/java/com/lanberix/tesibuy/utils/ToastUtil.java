/*
 * Shows a toast from either text or a string resource id, choosing long or short duration from the
 * flag.
 */
package com.lanberix.tesibuy.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Context context, String msg, boolean isLong) {
		Toast toast = Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void show(Context context, int msgId, boolean isLong) {
		Toast toast = Toast.makeText(context, msgId, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
	}
}
