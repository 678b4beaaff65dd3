/*
 * Parses a response with three lists of timed sale items under the keys live, prev and next. After
 * CommonMethod.handleContent, each key's value is read as a string and parsed again by
 * Item.parseJson. That parser stops at the first element it cannot read and keeps the items
 * already built, so a bad element shortens a list instead of failing the call. The array parse
 * itself sits outside that try, so an error there still propagates.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseMainLive extends BaseResponse {
	public List<Item> live;
	public List<Item> prev;
	public List<Item> next;

	/**
	 * One timed item: product fields plus start and end times, each also in an _hms form, all as
	 * strings.
	 */
	public static class Item implements Serializable {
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
		public String start_time;
		public String end_time;
		public String start_time_hms;
		public String end_time_hms;

		/**
		 * Reads elements in order and stops at the first exception. For example, if the array has
		 * three elements and the second is not an object, getJSONObject(1) throws and the list
		 * holds only the first item.
		 */
		public static List<Item> parseJson(String json) throws Exception {
			// This call is outside the try, so an unparsable array string throws out to the
			// caller.
			JSONArray ja = JsonUtil.getJsonArray(json);
			List<Item> result = new ArrayList<Item>();
			try {
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					Item item = new Item();
					item.promote_price = JsonUtil.getString(jo, "promote_price");
					item.id = JsonUtil.getString(jo, "id");
					item.name = JsonUtil.getString(jo, "name");
					item.brief = JsonUtil.getString(jo, "brief");
					item.brand_name = JsonUtil.getString(jo, "brand_name");
					item.short_name = JsonUtil.getString(jo, "short_name");
					item.market_price = JsonUtil.getString(jo, "market_price");
					item.shop_price = JsonUtil.getString(jo, "shop_price");
					item.thumb = JsonUtil.getString(jo, "thumb");
					item.goods_img = JsonUtil.getString(jo, "goods_img");
					item.original_img = JsonUtil.getString(jo, "original_img");
					item.url = JsonUtil.getString(jo, "url");
					item.short_style_name = JsonUtil.getString(jo, "short_style_name");
					item.start_time = JsonUtil.getString(jo, "start_time");
					item.end_time = JsonUtil.getString(jo, "end_time");
					item.start_time_hms = JsonUtil.getString(jo, "start_time_hms");
					item.end_time_hms = JsonUtil.getString(jo, "end_time_hms");
					result.add(item);
				}
			} catch (Exception e) {
			}
			return result;
		}

	}

	/**
	 * The three lists are parsed in the order live, prev, next. An exception in one array parse
	 * aborts the rest, while element errors only shorten the affected list.
	 */
	public static ResponseMainLive parseJson(String content) throws Exception {
		String json = CommonMethod.handleContent(content);
		JSONObject jo = JsonUtil.getJsonObject(json);
		ResponseMainLive result = new ResponseMainLive();
		result.live = Item.parseJson(JsonUtil.getString(jo, "live"));
		result.prev = Item.parseJson(JsonUtil.getString(jo, "prev"));
		result.next = Item.parseJson(JsonUtil.getString(jo, "next"));
		return result;

	}

}
