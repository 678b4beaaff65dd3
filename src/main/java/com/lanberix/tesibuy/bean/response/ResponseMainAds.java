/*
 * Holds one ad entry's content, type and picture, with the picture's small, url and thumb strings.
 * There is no parsing logic, and unlike its siblings it does not extend BaseResponse.
 */
package com.lanberix.tesibuy.bean.response;

public class ResponseMainAds {
	public static final String KEY_CONTENT = "content";
	public static final String KEY_TYPE = "type";
	public static final String KEY_PICT = "pict";

	public String content;
	public String type;

	public Pict pict;

	public static class Pict {
		public static final String KEY_SMALL = "small";
		public static final String KEY_URL = "url";
		public static final String KEY_THUMB = "thumb";

		public String small;
		public String url;
		public String thumb;
	}

}
