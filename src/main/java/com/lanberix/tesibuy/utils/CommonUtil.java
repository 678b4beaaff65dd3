package com.lanberix.tesibuy.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class CommonUtil {

	private static final Pattern PHONE_NO = Pattern.compile("^1[3-9]\\d{9}$");

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isPhoneNo(String phone) {
		return phone != null && PHONE_NO.matcher(phone).matches();
	}

	/** Typed (Chinese) text as it is sent to the server: URL-encoded in UTF-8. */
	public static String cnTrans(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/** The app's folder on the external storage, ending with a separator; made if missing. */
	public static String getProjectDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "ecsapp");
		if (!dir.exists()) {
			dir.mkdirs();
			extFolderPermision(dir.getAbsolutePath());
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/** Opens a folder to every user, so that other apps can read the files in it. */
	public static boolean extFolderPermision(String absPath) {
		File f = new File(absPath);
		return f.setReadable(true, false) && f.setWritable(true, false) && f.setExecutable(true, false);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
