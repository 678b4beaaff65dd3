/*
 * Parses a list of hot goods. CommonMethod.handleContent yields a JSON array, and each element
 * becomes one ResponseMainHots with thirteen string fields. Fields are read with org.json's
 * JSONObject.getString rather than JsonUtil.getString, and it throws when a key is missing. So one
 * incomplete element fails the whole call, and nothing is returned for the others. A null result
 * from handleContent gives an empty list instead of an exception.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance is one item of the list returned by parseJson, not a wrapper around the list.
 */
public class ResponseMainHots extends BaseResponse {
	public static final String KEY_ID = "id";
	public static final String KEY_PROMOTE_PRICE = "promote_price";
	public static final String KEY_NAME = "name";
	public static final String KEY_BRIEF = "brief";
	public static final String KEY_BRAND_NAME = "brand_name";
	public static final String KEY_SHORT_NAME = "short_name";
	public static final String KEY_MARKET_PRICE = "market_price";
	public static final String KEY_SHOP_PRICE = "shop_price";
	public static final String KEY_THUMB = "thumb";
	/**
	 * The field is goods_img, though the constant is named KEY_GOODS_IMAGE.
	 */
	public static final String KEY_GOODS_IMAGE = "goods_img";
	public static final String KEY_ORIGINAL_IMG = "original_img";
	public static final String KEY_URL = "url";
	public static final String KEY_SHORT_STYLE_NAME = "short_style_name";

	public String promote_price;
	public String id;
	public String name;
	public String brief;
	public String brand_name;
	public String short_name;
	public String market_price;
	public String shop_price;
	public String thumb;
	public String goods_img;
	public String original_img;
	public String url;
	public String short_style_name;

	/**
	 * Returns items in the same order as the array elements; an empty array gives an empty list.
	 */
	public static List<ResponseMainHots> parseJson(String content) throws Exception {
		String result = CommonMethod.handleContent(content);
		List<ResponseMainHots> hotsDatas = new ArrayList<ResponseMainHots>();
		// Skips parsing when handleContent returns null, so callers get an empty list rather than
		// a null pointer failure.
		if (result != null) {
			JSONArray data = JsonUtil.getJsonArray(result);
			for (int i = 0; i < data.length(); i++) {
				JSONObject jo = data.getJSONObject(i);
				ResponseMainHots rh = new ResponseMainHots();

				// Every one of the thirteen keys must be present in every element, since
				// JSONObject.getString throws JSONException on a missing key.
				rh.brand_name = jo.getString(ResponseMainHots.KEY_BRAND_NAME);
				rh.brief = jo.getString(ResponseMainHots.KEY_BRIEF);
				rh.goods_img = jo.getString(ResponseMainHots.KEY_GOODS_IMAGE);
				rh.id = jo.getString(ResponseMainHots.KEY_ID);
				rh.market_price = jo.getString(ResponseMainHots.KEY_MARKET_PRICE);
				rh.name = jo.getString(ResponseMainHots.KEY_NAME);
				rh.original_img = jo.getString(ResponseMainHots.KEY_ORIGINAL_IMG);
				rh.promote_price = jo.getString(ResponseMainHots.KEY_PROMOTE_PRICE);
				rh.shop_price = jo.getString(ResponseMainHots.KEY_SHOP_PRICE);
				rh.short_name = jo.getString(ResponseMainHots.KEY_SHORT_NAME);
				rh.short_style_name = jo.getString(ResponseMainHots.KEY_SHORT_STYLE_NAME);
				rh.thumb = jo.getString(ResponseMainHots.KEY_THUMB);
				rh.url = jo.getString(ResponseMainHots.KEY_URL);
				hotsDatas.add(rh);
			}
		}
		return hotsDatas;

	}

}
