package com.lanberix.tesibuy.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Context context, String msg, boolean isLenth) {
		Toast toast = Toast.makeText(context, msg, isLenth ? 1 : 0);
		toast.show();
	}

	public static void show(Context context, int msgId, boolean isLenth) {
		Toast toast = Toast.makeText(context, msgId, isLenth ? 1 : 0);
		toast.show();
	}
}
